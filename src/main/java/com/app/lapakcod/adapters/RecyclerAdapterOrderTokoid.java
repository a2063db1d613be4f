/*
 * Binds Order records into item_order rows showing masked buyer details, the order text with the
 * supplier price, a tracking line and two action buttons whose labels and targets depend on the
 * order status string. Every bind reads one Order from orderListFiltered, which starts as the list
 * given to the constructor and is replaced by getFilter's results. getItemCount and row clicks
 * read that same field, so all three stay in step after a search. Button listeners are set again
 * on each bind and capture that row's Order, so a recycled holder acts on the order it now shows.
 * Button taps start other activities or open a chat link, and a whole-row tap goes to
 * ContactsAdapterListener.
 */
package com.app.lapakcod.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityKirimulang;
import com.app.lapakcod.activities.ActivityOrdercancel;
import com.app.lapakcod.activities.ActivityPengembalian;
import com.app.lapakcod.activities.ActivityPengembalian1;
import com.app.lapakcod.activities.ActivityPengembalian2;
import com.app.lapakcod.activities.ActivityTracking;
import com.app.lapakcod.activities.ActivityTrackingUpdate;
import com.app.lapakcod.activities.ActivityTransfer;
import com.app.lapakcod.activities.ActivityTransfer1;
import com.app.lapakcod.activities.ActivityUlasan;
import com.app.lapakcod.activities.ActivityWaCall;
import com.app.lapakcod.models.Order;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecyclerAdapterOrderTokoid extends RecyclerView.Adapter<RecyclerAdapterOrderTokoid.MyViewHolder> implements Filterable {

    private Context context;
    /**
     * Full data set that the filter searches; it is never changed here.
     */
    private List<Order> orderList;
    /**
     * Rows actually displayed. It starts as the same list object as orderList, and an empty search
     * points it back to that object.
     */
    private List<Order> orderListFiltered;
    private ContactsAdapterListener listener;

    /**
     * Receives the Order of a tapped row; it is called only from the whole-row click listener set
     * in MyViewHolder.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(Order order);
    }

    public RecyclerAdapterOrderTokoid(Context context, List<Order> orderList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.orderList = orderList;
        orderListFiltered = orderList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView image;
        public TextView orderall;
        public TextView address;
        public TextView wa;
        public TextView batal;
        public TextView date_time;
        public TextView phone;
        public TextView resi;
        public TextView code;
        public TextView resi_status;
        /**
         * Container of the tracking line; its visibility follows the status rules in
         * onBindViewHolder, and resi_status inside it is also clickable.
         */
        private final LinearLayout tracking;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            image = view.findViewById(R.id.image);
            orderall = view.findViewById(R.id.orderall);
            address = view.findViewById(R.id.address);
            wa = view.findViewById(R.id.wa);
            batal = view.findViewById(R.id.pengembalian);
            tracking = view.findViewById(R.id.showkirim);
            date_time = view.findViewById(R.id.date_time);
            code = view.findViewById(R.id.code);
            resi_status = view.findViewById(R.id.resi_status);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() is used instead of a captured position, so a click
                    // after a filter change resolves against the current filtered list. It is
                    // NO_POSITION (-1) while a layout is pending, and then the click does nothing.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onContactSelected(orderListFiltered.get(position));
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Order order = orderListFiltered.get(position);
        // batal, orderStatus and wa all hold the same status string. Every chain below compares it
        // with string literals such as "1" or "11", so the status must not be null.
        final String batal = order.getOrder_status();
        String orderStatus = order.getOrder_status();
        final String resi_view = order.getOrder_resi();
        final String wa = order.getOrder_status();
        holder.orderall.setText(order.getOrder_orderlist());
        holder.code.setText("CODE PESANAN : "+order.getOrder_code());
        holder.date_time.setText(order.getOrder_date_time());
        final Double price_ = order.getOrder_price();
        // Locale.GERMAN groups thousands with a dot and .0f drops decimals, so 150000.0 becomes
        // "150.000". price only goes to ActivityWaCall, while the row shows the supplier price.
        String price = String.format(Locale.GERMAN, "%1$,.0f", price_);
        Double supplier_price = order.getHarga_suplier();
        String supplier = String.format(Locale.GERMAN, "%1$,.0f", supplier_price);
        final String shipping = order.getShipping();
        // Bandingkan tgl untuk list pengembalian barang: batas 5 hari setelah tanggal resi
        String tanggal_terima = order.getOrder_resi_time();
        // Return deadline: the resi date is parsed as local midnight and five days are added, so a
        // resi on day D allows returns until midnight at the start of day D+5. If parsing fails,
        // the calendar keeps the current time and the deadline becomes five days from now.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(tanggal_terima));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(Calendar.DATE, 5);
        Date resultdate = new Date(calendar.getTimeInMillis());
        // Keeps the first and last character of the name and the first four and last two of the
        // phone: "Budi" and "08123456789" give "B******i - 0812******89". Names need at least one
        // character and phones at least four, or charAt or substring throws.
        holder.name.setText(order.getOrder_name().charAt(0) + "******" + order.getOrder_name().substring(order.getOrder_name().length()-1) + " - " + order.getOrder_phone().substring(0,4) + "******" + order.getOrder_phone().substring(order.getOrder_phone().length()-2));
        // Keeps the first four and last three characters of the street address, so it needs at
        // least four characters. District and city are appended unmasked.
        holder.address.setText("Alamat : " + "\n" + order.getOrder_address().substring(0, 4) + "************************" + order.getOrder_address().substring(order.getOrder_address().length()-3) + ", " + order.getOrder_kec() + " - " + order.getOrder_kota());
        // Lets long order text scroll inside its TextView instead of being cut at the view's edge.
        holder.orderall.setMovementMethod(new ScrollingMovementMethod());
        holder.orderall.setText(order.getOrder_orderlistinfo() + "\nHarga Produk : Rp " + supplier + "\nMetode : " + shipping);

        // Tracking line. For status "1", the text comes from the first empty value among resi and
        // resi status; "2" shows a fixed text; "3" appears only when a resi status exists; other
        // values hide it. The length() checks need non-null strings.
        if (orderStatus.equals("1")) {
            if (order.getOrder_resi().length() == 0) {
                holder.tracking.setVisibility(View.VISIBLE);
                holder.resi_status.setText("Paket sedang dikemas oleh penjual");
            } else if (order.getOrder_resi_status().length() == 0) {
                holder.tracking.setVisibility(View.VISIBLE);
                holder.resi_status.setText("Paket menunggu dipick up oleh ekspedisi");
            } else {
                holder.tracking.setVisibility(View.VISIBLE);
                holder.resi_status.setText(order.getOrder_resi_status());
            }
        } else if (orderStatus.equals("2")) {
            holder.tracking.setVisibility(View.VISIBLE);
            holder.resi_status.setText("DELIVERED");
        } else if (orderStatus.equals("3")) {
            if (order.getOrder_resi_status().length() == 0) {
                holder.tracking.setVisibility(View.GONE);
                holder.resi_status.setText("");
            } else {
                holder.tracking.setVisibility(View.VISIBLE);
                holder.resi_status.setText(order.getOrder_resi_status());
            }
        } else {
            holder.tracking.setVisibility(View.GONE);
            holder.resi_status.setText("");
        }

        // Acts only once a resi number exists. Status "1" opens ActivityTrackingUpdate and any
        // other status opens ActivityTracking, both with the order id and code.
        holder.resi_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order.getOrder_resi().length() != 0) {
                    if(batal.equals("1")) {
                        Intent intent = new Intent(v.getContext(), ActivityTrackingUpdate.class);
                        intent.putExtra("id", order.getOrder_id());
                        intent.putExtra("code", order.getOrder_code());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(v.getContext(), ActivityTracking.class);
                        intent.putExtra("id", order.getOrder_id());
                        intent.putExtra("code", order.getOrder_code());
                        context.startActivity(intent);
                    }
                }
            }
        });

        // Both buttons start visible, since holders are recycled; the branches below hide them.
        holder.batal.setVisibility(View.VISIBLE);
        holder.wa.setVisibility(View.VISIBLE);
        // Statuses 0, 2 before the deadline, 5, 6, 7, 8, 9 and 11 show a labelled button; 1, 3, 4
        // and unknown values hide it. The click handler below starts an activity for the same
        // values, so a label added here needs a matching branch there.
        if (batal.equals("0")) {
            holder.batal.setText("BATALKAN");
        } else if (batal.equals("1")) {

            holder.batal.setVisibility(View.GONE);
            holder.batal.setText("");
        } else if (batal.equals("2")) {

            // A negative compareTo means now is before the deadline; at or after it, the return
            // button is hidden.
            if (new Date().compareTo(resultdate) < 0) {

                holder.batal.setVisibility(View.VISIBLE);
                holder.batal.setText("PENGEMBALIAN");
            } else {
                holder.batal.setVisibility(View.GONE);
                holder.batal.setText("");
            }
        } else if (batal.equals("3")) {

            holder.batal.setVisibility(View.GONE);
            holder.batal.setText("");
        } else if (batal.equals("4")) {

            holder.batal.setVisibility(View.GONE);
            holder.batal.setText("");
        } else if (batal.equals("5")) {

            holder.batal.setText("TRANSFER DANA");
        } else if (batal.equals("6")) {

            holder.batal.setText("CEK TRANSAKSI");
        } else if (batal.equals("7")) {

            holder.batal.setText("CEK TRANSAKSI");
        } else if (batal.equals("8")) {

            holder.batal.setText("PENGEMBALIAN");
        } else if (batal.equals("9")) {

            holder.batal.setText("PENGEMBALIAN");
        } else if (batal.equals("11")) {

            holder.batal.setText("CALL WA");
        } else {

            holder.batal.setVisibility(View.GONE);
            holder.batal.setText("");
        }


        // Status "0" always shows the button. "1" shows it only once a resi exists, because its
        // message carries the resi number. "2" shows it while the order is unrated (rate empty or
        // "0"). "3" always shows it, and other values hide it.
        if (wa.equals("0")) {
            holder.wa.setText("KIRIM INFO");

        } else if (wa.equals("1")) {
            if (TextUtils.isEmpty(resi_view)) {
                holder.wa.setVisibility(View.GONE);
                holder.wa.setText("");

            } else {
                holder.wa.setVisibility(View.VISIBLE);
                holder.wa.setText("KIRIM RESI");
            }
        } else if (wa.equals("2")) {
            final String order_rate = order.getOrder_rate();
            if (TextUtils.isEmpty(order_rate)) {
                holder.wa.setVisibility(View.VISIBLE);
                holder.wa.setText("BERIKAN ULASAN");
            } else if (order_rate.equals("0")) {
                holder.wa.setVisibility(View.VISIBLE);
                holder.wa.setText("BERIKAN ULASAN");
            } else {
                holder.wa.setVisibility(View.GONE);
                holder.wa.setText("");
            }
        } else if (wa.equals("3")) {

            holder.wa.setText("CEK PENOLAKAN");
        } else {

            holder.wa.setVisibility(View.GONE);
            holder.wa.setText("");
        }


        // Branches mirror the label rules above. The two chat branches build a WhatsApp send link
        // with the buyer phone and order text in its query string.
        holder.wa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wa.equals("0")) {
                    try {
                        // ACTION_VIEW on a web link lets the system choose which installed app
                        // handles it.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + order.getOrder_phone() + "&text=Terima kasih telah berbelanja di toko kami, pesanan anda : " + (order.getOrder_orderlistinfo()) + " dalam proses pengiriman. Kurir akan menghubungi melalui WA saat barang akan diantar ke rumah anda.")));

                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + order.getOrder_phone() + "&text=Terima kasih telah berbelanja di toko kami, pesanan anda : " + (order.getOrder_orderlistinfo()) + " dalam proses pengiriman. Kurir akan menghubungi melalui WA saat barang akan diantar ke rumah anda.")));

                    }
                }

                if (wa.equals("1")) {
                    // Repeats the visibility rule, so with an empty resi a tap starts nothing.
                    if (!TextUtils.isEmpty(resi_view)) {

                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + order.getOrder_phone() + "&text=Terima kasih telah berbelanja di toko kami, pesanan anda : " + (order.getOrder_orderlistinfo()) + " dalam proses pengiriman dengan no. resi https://resicek.in/?resi=" + order.getOrder_resi() + " . Kurir akan menghubungi melalui WA saat barang akan diantar ke rumah anda.")));

                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + order.getOrder_phone() + "&text=Terima kasih telah berbelanja di toko kami, pesanan anda : " + (order.getOrder_orderlistinfo()) + " dalam proses pengiriman dengan no. resi https://resicek.in/?resi=" + order.getOrder_resi() + " . Kurir akan menghubungi melalui WA saat barang akan diantar ke rumah anda.")));

                        }
                    }
                }

                if (wa.equals("2")) {
                    String order_rate = order.getOrder_rate();
                    // Same unrated test as the label rule: an empty rate or "0" opens
                    // ActivityUlasan with the order id, and a tap on a rated order does nothing.
                    if (TextUtils.isEmpty(order_rate)) {
                        Intent intent = new Intent(v.getContext(), ActivityUlasan.class);
                        intent.putExtra("id", order.getOrder_id());
                        context.startActivity(intent);
                    } else if (order_rate.equals("0")) {
                        Intent intent = new Intent(v.getContext(), ActivityUlasan.class);
                        intent.putExtra("id", order.getOrder_id());
                        context.startActivity(intent);
                    }
                }
                // ActivityKirimulang receives id, name, code, order text and phone, all unmasked.
                if (wa.equals("3")) {
                    Intent intent = new Intent(v.getContext(), ActivityKirimulang.class);
                    intent.putExtra("id", order.getOrder_id());
                    intent.putExtra("name", order.getOrder_name());
                    intent.putExtra("code", order.getOrder_code());
                    intent.putExtra("pesanan", order.getOrder_orderlistinfo());
                    intent.putExtra("phone", order.getOrder_phone());
                    context.startActivity(intent);
                }
            }
        });

        // One if per status value, with no else, so at most one branch matches a given string.
        // Values with no branch, such as "1", do nothing when tapped.
        holder.batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (batal.equals("0")) {
                    Intent intent = new Intent(view.getContext(), ActivityOrdercancel.class);
                    intent.putExtra("id", order.getOrder_id());
                    intent.putExtra("name", order.getOrder_name());
                    intent.putExtra("code", order.getOrder_code());
                    intent.putExtra("pesanan", order.getOrder_orderlistinfo());
                    context.startActivity(intent);
                }
                if (batal.equals("11")) {
                    // ActivityWaCall gets the full unmasked address and the German-formatted
                    // customer price computed above.
                    Intent intent = new Intent(view.getContext(), ActivityWaCall.class);
                    intent.putExtra("id", order.getOrder_id());
                    intent.putExtra("name", order.getOrder_name());
                    intent.putExtra("code", order.getOrder_code());
                    intent.putExtra("pesanan", order.getOrder_orderlistinfo());
                    intent.putExtra("address", order.getOrder_address());
                    intent.putExtra("price", price);
                    intent.putExtra("phone", order.getOrder_phone());
                    context.startActivity(intent);
                }
                // Opens ActivityPengembalian without rechecking the date; the deadline only
                // controls whether the button is visible.
                if (batal.equals("2")) {
                    Intent intent = new Intent(view.getContext(), ActivityPengembalian.class);
                    intent.putExtra("id", order.getOrder_id());
                    context.startActivity(intent);
                }
                if (batal.equals("5")) {
                    Intent intent = new Intent(view.getContext(), ActivityTransfer.class);
                    intent.putExtra("id", order.getOrder_id());
                    context.startActivity(intent);
                }
                // Statuses "6" and "7" share both the label and the target ActivityTransfer1.
                if (batal.equals("6")) {
                    Intent intent = new Intent(view.getContext(), ActivityTransfer1.class);
                    intent.putExtra("id", order.getOrder_id());
                    context.startActivity(intent);
                }
                if (batal.equals("7")) {
                    Intent intent = new Intent(view.getContext(), ActivityTransfer1.class);
                    intent.putExtra("id", order.getOrder_id());
                    context.startActivity(intent);
                }
                if (batal.equals("8")) {
                    // Statuses "8" and "9" have the same label but open different activities:
                    // ActivityPengembalian1 and ActivityPengembalian2.
                    Intent intent = new Intent(view.getContext(), ActivityPengembalian1.class);
                    intent.putExtra("id", order.getOrder_id());
                    context.startActivity(intent);
                }
                if (batal.equals("9")) {
                    Intent intent = new Intent(view.getContext(), ActivityPengembalian2.class);
                    intent.putExtra("id", order.getOrder_id());
                    context.startActivity(intent);
                }
            }

        });

        // Square corners rounded by 6dp, with no oval crop; built fresh on each bind.
        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(6)
                .oval(false)
                .build();
        // Loads the image by file name from the server's product upload folder and shows a
        // placeholder until it arrives. Each image is resized to 250x250 px and center-cropped
        // before rounding, so every thumbnail has the same square shape.
        Picasso.with(context)
                .load("https://app.shop.example/app1/upload/product/" + order.getOrder_image())
                .placeholder(R.drawable.ic_loading)
                .resize(250, 250)
                .centerCrop()
                .transform(transformation)
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return orderListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // Returns a new Filter on each call. Filter runs performFiltering on a worker thread and
        // publishResults on the main thread, so orderListFiltered is swapped only on the UI
        // thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                List<Order> result;
                // An empty query returns orderList itself, not a copy, which restores the full
                // list.
                if (charString.isEmpty()) {
                    result = orderList;
                } else {
                    List<Order> filteredList = new ArrayList<>();
                    for (Order row : orderList) {
                        // cocokkan nama pemesan atau daftar pesanan
                        if (row.getOrder_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        } else if (row.getOrder_orderlist().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // After the swap, notifyDataSetChanged rebinds every row; positions from before it
                // no longer apply, which is why row clicks read getAdapterPosition at tap time.
                orderListFiltered = (ArrayList<Order>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
