/*
 * Binds a list of orders to rows of an admin order list. Each row shows the buyer and address, an
 * order summary with price or commission, a shipment status line, a product image and two action
 * buttons. One order status string drives the tracking line, the text and visibility of both
 * buttons, and which screen or WhatsApp message each click opens, so the bind-time and click-time
 * branches must stay in step. The adapter keeps the full list and a filtered view. getFilter
 * narrows that view by a search query, and every row count, bind and row click reads the filtered
 * view. Row taps go to the ContactsAdapterListener given to the constructor.
 */
package com.app.lapakcod.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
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
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows are indexed into orderListFiltered, not orderList, so positions match what the user sees
 * after filtering.
 */
public class RecyclerAdapterOrderAdmin extends RecyclerView.Adapter<RecyclerAdapterOrderAdmin.MyViewHolder> implements Filterable {

    /**
     * Used to start every activity that the buttons and tracking line open, and to load images.
     */
    private Context context;
    /**
     * Full, unfiltered list. The filter always searches this one, so clearing the query restores
     * every order.
     */
    private List<Order> orderList;
    /**
     * The list currently shown. It starts as the same object as orderList and is replaced by
     * publishResults.
     */
    private List<Order> orderListFiltered;
    /**
     * Receives the order of a tapped row.
     */
    private ContactsAdapterListener listener;

    /**
     * Holds the views of one item_order row. batal is bound to the view with id pengembalian, and
     * tracking to the view with id showkirim.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView image;
        public TextView orderall, address;
        public TextView wa, batal, resi, phone, date_time, code, resi_status;
        private LinearLayout tracking;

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

            // Set once per holder, so it reads the position at click time rather than keeping one
            // from creation.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // send selected contact in callback; no row while the list changes
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onContactSelected(orderListFiltered.get(position));
                    }
                }
            });
        }
    }

    /**
     * Both list fields start pointing at the caller's list, so until a filter publishes, changes
     * the caller makes to that list show up here after a notify.
     */
    public RecyclerAdapterOrderAdmin(Context context, List<Order> orderList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.orderList = orderList;
        this.orderListFiltered = orderList;
    }

    @Override
    public RecyclerAdapterOrderAdmin.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, because RecyclerView attaches the view
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order, parent, false);

        return new RecyclerAdapterOrderAdmin.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerAdapterOrderAdmin.MyViewHolder holder, int position) {
        // Every value below comes from the filtered list at this position.
        final Order order = orderListFiltered.get(position);
        // batal, order_status and wa all read the same status code. Each name is used by a
        // different block (action button, tracking line, second button), so all three follow one
        // status.
        final String batal = order.getOrder_status();
        final String order_status = order.getOrder_status();
        final String order_upline = order.getOrder_upline();
        final String order_resi = order.getOrder_resi();
        final String wa = order.getOrder_status();

        holder.code.setText("CODE PESANAN : " + order.getOrder_code());
        holder.date_time.setText(order.getOrder_date_time());
        // The German locale groups thousands with dots and the pattern drops decimals, so a fee of
        // 150000 becomes "150.000".
        String komisi = String.format(Locale.GERMAN,"%1$,.0f",order.getOrder_fee());
        // The referral commission is the fee minus the reseller's share. A fee of 20000 with 15000
        // for the reseller shows "5.000".
        String komisi_referral = String.format(Locale.GERMAN,"%1$,.0f", (order.getOrder_fee() - order.getOrder_fee_reseller()));
        final String order_price = String.format(Locale.GERMAN,"%1$,.0f", order.getOrder_price());

        // The parser reads a leading yyyy-MM-dd date, and DateFormat.parse accepts trailing text
        // after it.
        String strCurrentDate = order.getOrder_resi_time();

        // A date-only pattern parses to local midnight, so the deadline below also falls at
        // midnight.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Calendar c = Calendar.getInstance();
        // If parsing fails, the calendar keeps the current moment, so the deadline becomes five
        // days from now.
        try {
            c.setTime(format.parse(strCurrentDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // returns are allowed until five days after the receipt date
        c.add(Calendar.DATE, 5);
        // For a receipt date parsed to midnight of day D, the deadline is midnight at the start of
        // day D+5. The return button below shows only while now is before that instant.
        Date newDate = new Date(c.getTimeInMillis());

        if (order_upline.equals("0")) {
            holder.name.setText(order.getOrder_name() + " - " + order.getOrder_phone());
            holder.address.setText("Alamat : " + "\n" + order.getOrder_address() + ", " + order.getOrder_kec() + " - " + order.getOrder_kota());
        } else {
            holder.name.setText(order.getOrder_name() + " - " + order.getOrder_phone());
            holder.address.setText("Alamat : " + "\n" + order.getOrder_address() + ", " + order.getOrder_kec() + " - " + order.getOrder_kota());
        }


        // When upline is "0", the row shows the total paid and the full fee. Otherwise it shows
        // only the referral commission computed above, with an explanatory note.
        if (order_upline.equals("0")) {
            holder.orderall.setText(order.getOrder_orderlistinfo() + "\n" + "Total Pembayaran : Rp " + order_price + "\n" + "Komisi : Rp " + komisi);
        } else {
            holder.orderall.setText(order.getOrder_orderlistinfo() + "\n" + "Komisi referral : Rp " + komisi_referral + "\n" + "Ini adalah transaksi dari reseller yang anda undang melalui link refferal. Undang teman kalian dan dapatkan komisi referal dari setiap transaksi.");
        }

        // Status "1" picks one of three messages by whether a receipt number and a courier status
        // exist. "2" always reads DELIVERED, "3" shows the courier status only if there is one,
        // and any other code hides the row.
        if (order_status.equals("1")) {
            if (order.getOrder_resi().length() == 0) {
                holder.tracking.setVisibility(View.VISIBLE);
                holder.resi_status.setText("Paket sedang dikemas oleh penjual");
            } else {
                if (order.getOrder_resi_status().length() == 0) {
                    holder.tracking.setVisibility(View.VISIBLE);
                    holder.resi_status.setText("Paket menunggu dipick up oleh ekspedisi");
                } else {
                    holder.tracking.setVisibility(View.VISIBLE);
                    holder.resi_status.setText(order.getOrder_resi_status());
                }
            }
        } else if (order_status.equals("2")) {
            holder.tracking.setVisibility(View.VISIBLE);
            holder.resi_status.setText("DELIVERED");
        } else if (order_status.equals("3")) {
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

        // Both buttons start visible, since holders are recycled; the branches below hide them.
        holder.batal.setVisibility(View.VISIBLE);
        holder.wa.setVisibility(View.VISIBLE);
        // Status "0" keeps the button visible as a cancel action, and "5" to "9" and "11" keep it
        // with their own labels. "1", "3", "4" and unknown codes hide it.
        if (batal.equals("0")) {
            holder.batal.setText("BATALKAN");
        } else if (batal.equals("1")) {
            holder.batal.setVisibility(View.GONE);
            holder.batal.setText("");
        } else if (batal.equals("2")) {
            // Status "2" offers a return only before the deadline computed above; compareTo is
            // negative while now is earlier.
            Date dates = new Date();
            if (dates.compareTo(newDate) < 0) {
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

        // On the second button, "0" offers a shipping notice and "1" a receipt message, but only
        // once a receipt number exists. "2" shows a review prompt until a non-zero rating is
        // stored, and "3" a rejection check. Other codes hide it.
        if (wa.equals("0")) {
            holder.wa.setText("KIRIM INFO");
        } else if (wa.equals("1")) {
            if (TextUtils.isEmpty(order_resi)) {
                holder.wa.setVisibility(View.GONE);
                holder.wa.setText("");
            } else {
                holder.wa.setVisibility(View.VISIBLE);
                holder.wa.setText("KIRIM RESI");
            }
        } else if (wa.equals("2")) {
            String rate = order.getOrder_rate();
            if (TextUtils.isEmpty(rate)) {
                holder.wa.setVisibility(View.VISIBLE);
                holder.wa.setText("BERIKAN ULASAN");
            } else {
                // A rating of "0" counts as not yet reviewed, the same as an empty one.
                if (rate.equals("0")) {
                    holder.wa.setVisibility(View.VISIBLE);
                    holder.wa.setText("BERIKAN ULASAN");
                } else {
                    holder.wa.setVisibility(View.GONE);
                    holder.wa.setText("");
                }
            }
        } else if (wa.equals("3")) {
            holder.wa.setText("CEK PENOLAKAN");
        } else {
            holder.wa.setVisibility(View.GONE);
            holder.wa.setText("");
        }


        // Listeners are replaced on every bind and capture this order's final locals, so a
        // recycled holder never acts on the order it showed before.
        holder.resi_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens until a receipt number exists. Status "1" goes to the
                // tracking-update screen and every other status to the plain tracking screen; both
                // receive the order id and code.
                if (order.getOrder_resi().length() != 0) {
                    if (batal.equals("1")) {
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

        holder.wa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a WhatsApp send link as a view intent, with the buyer's phone and a
                // thank-you message that embeds the order list.
                if (wa.equals("0")) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + order.getOrder_phone() + "&text=" + "Terima kasih telah berbelanja di toko kami, pesanan anda : " + order.getOrder_orderlistinfo() + " dalam proses pengiriman. Kurir akan menghubungi melalui WA saat barang akan diantar ke rumah anda.")));
                    } catch (ActivityNotFoundException e1) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + order.getOrder_phone() + "&text=" + "Terima kasih telah berbelanja di toko kami, pesanan anda : " + order.getOrder_orderlistinfo() + " dalam proses pengiriman. Kurir akan menghubungi melalui WA saat barang akan diantar ke rumah anda.")));
                    }
                }

                if (wa.equals("1")) {
                    // Mirrors the bind step: with no receipt number the button is hidden and a
                    // click does nothing.
                    if (TextUtils.isEmpty(order_resi)) {
                    } else {
                        try {
                            // This message adds a receipt-lookup link built from the order's
                            // receipt number.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + order.getOrder_phone() + "&text=" + "Terima kasih telah berbelanja di toko kami, pesanan anda : " + order.getOrder_orderlistinfo() + " dalam proses pengiriman dengan no. resi https://resicek.in/?resi=" + order.getOrder_resi() + " . Kurir akan menghubungi melalui WA saat barang akan diantar ke rumah anda.")));
                        } catch (ActivityNotFoundException e1) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + order.getOrder_phone() + "&text=" + "Terima kasih telah berbelanja di toko kami, pesanan anda : " + order.getOrder_orderlistinfo() + " dalam proses pengiriman dengan no. resi https://resicek.in/?resi=" + order.getOrder_resi() + " . Kurir akan menghubungi melalui WA saat barang akan diantar ke rumah anda.")));
                        }
                    }
                }

                // Opens the review screen under the same empty-or-"0" rating rule that made the
                // button visible.
                if (wa.equals("2")) {
                    String rate = order.getOrder_rate();
                    if (TextUtils.isEmpty(rate)) {
                        Intent intent = new Intent(v.getContext(), ActivityUlasan.class);
                        intent.putExtra("id", order.getOrder_id());
                        context.startActivity(intent);
                    } else {
                        if (rate.equals("0")) {
                            Intent intent = new Intent(v.getContext(), ActivityUlasan.class);
                            intent.putExtra("id", order.getOrder_id());
                            context.startActivity(intent);
                        }
                    }
                }

                // Opens the resend screen with the buyer and order details it reads: id, name,
                // code, order list and phone.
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

        // Status codes with no branch here ("1", "3", "4" and unknown) do nothing on click. Their
        // button is hidden in the bind step.
        holder.batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" opens the cancel screen with id, name, code and order list.
                if (batal.equals("0")) {
                    Intent intent = new Intent(v.getContext(), ActivityOrdercancel.class);
                    intent.putExtra("id", order.getOrder_id());
                    intent.putExtra("name", order.getOrder_name());
                    intent.putExtra("code", order.getOrder_code());
                    intent.putExtra("pesanan", order.getOrder_orderlistinfo());
                    context.startActivity(intent);
                }

                // "11" passes the formatted price string, not the raw number, along with address
                // and phone.
                if (batal.equals("11")) {
                    Intent intent = new Intent(v.getContext(), ActivityWaCall.class);
                    intent.putExtra("id", order.getOrder_id());
                    intent.putExtra("name", order.getOrder_name());
                    intent.putExtra("code", order.getOrder_code());
                    intent.putExtra("pesanan", order.getOrder_orderlistinfo());
                    intent.putExtra("address", order.getOrder_address());
                    intent.putExtra("price", order_price);
                    intent.putExtra("phone", order.getOrder_phone());
                    context.startActivity(intent);
                }

                // There is no date check here. The "2" button is hidden once the return deadline
                // has passed, so a click only reaches this while the window is open.
                if (batal.equals("2")) {
                    Intent intent = new Intent(v.getContext(), ActivityPengembalian.class);
                    intent.putExtra("id", order.getOrder_id());
                    context.startActivity(intent);
                }

                if (batal.equals("5")) {
                    Intent intent = new Intent(v.getContext(), ActivityTransfer.class);
                    intent.putExtra("id", order.getOrder_id());
                    context.startActivity(intent);
                }

                // "6" and "7" open the same transfer screen, matching their shared label.
                if (batal.equals("6")) {
                    Intent intent = new Intent(v.getContext(), ActivityTransfer1.class);
                    intent.putExtra("id", order.getOrder_id());
                    context.startActivity(intent);
                }

                if (batal.equals("7")) {
                    Intent intent = new Intent(v.getContext(), ActivityTransfer1.class);
                    intent.putExtra("id", order.getOrder_id());
                    context.startActivity(intent);
                }

                // "8" and "9" share the return label but open different screens.
                if (batal.equals("8")) {
                    Intent intent = new Intent(v.getContext(), ActivityPengembalian1.class);
                    intent.putExtra("id", order.getOrder_id());
                    context.startActivity(intent);
                }

                if (batal.equals("9")) {
                    Intent intent = new Intent(v.getContext(), ActivityPengembalian2.class);
                    intent.putExtra("id", order.getOrder_id());
                    context.startActivity(intent);
                }
            }
        });


        // Loads the product image from the upload folder by the order's image name and shows a
        // loading drawable meanwhile. It scales the image to 250 by 250 with a center crop so rows
        // keep one size.
        Picasso.with(context)
                .load("https://app.shop.example/app1/upload/product/" + order.getOrder_image())
                .placeholder(R.drawable.ic_loading).resize(250, 250).centerCrop()
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so a search shrinks the list the RecyclerView shows.
        return orderListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. It keeps no state of its own and reads orderList on
        // each run.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query returns the full list itself rather than a copy.
                String charString = charSequence.toString();
                // The result stays local on this worker thread; publishResults shows it.
                List<Order> result;
                if (charString.isEmpty()) {
                    result = orderList;
                } else {
                    List<Order> filteredList = new ArrayList<>();
                    for (Order row : orderList) {

                        // match on customer name or order list
                        if (row.getOrder_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        } else {
                            if (row.getOrder_orderlist().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread. Swapping the shown list and notifying redraws every
                // row, and later binds and clicks read the new list.
                orderListFiltered = (ArrayList<Order>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Callback for row taps, given the Order at the tapped position.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(Order contact);
    }
}
