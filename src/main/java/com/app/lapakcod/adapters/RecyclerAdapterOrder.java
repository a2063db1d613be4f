/*
 * Binds a list of Order objects to item_order rows in a RecyclerView, showing each order's buyer,
 * address, amounts, shipping status and up to two action buttons, and lets a text query narrow the
 * rows. The adapter keeps a full list and a filtered list. Binding, row clicks and the item count
 * all read the filtered list, which getFilter replaces whenever a query is published.
 * onBindViewHolder reads the order status string and the upline field to pick texts, visibility
 * and which activity each tap starts, passing order ids and details as Intent extras. Taps on a
 * whole row go to the ContactsAdapterListener given to the constructor.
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

/**
 * Implements Filterable so a search box can narrow the rows; the Filter built in getFilter writes
 * its result back into orderListFiltered.
 */
public class RecyclerAdapterOrder extends RecyclerView.Adapter<RecyclerAdapterOrder.MyViewHolder> implements Filterable {

    private Context context;
    private ContactsAdapterListener listener;
    /**
     * Unfiltered source list. The filter always searches this list, never the filtered result, so
     * each new query starts from all orders.
     */
    private List<Order> orderList;
    /**
     * List currently shown. It starts as the same object as orderList and is replaced, not
     * modified, by publishResults.
     */
    private List<Order> orderListFiltered;


    /**
     * Holds the row views. The tracking block, the resi_status label and the batal and wa buttons
     * are shown, hidden or relabelled per order in onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView name, orderall, address, phone, wa, batal, resi, resi_status, code, date_time;
        public ImageView image;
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
                public void onClick(View v) {

                    // getAdapterPosition returns NO_POSITION while a row is being removed or the
                    // data has just changed; the check keeps the list from being indexed with -1.
                    // The index refers to orderListFiltered, so after filtering the listener gets
                    // the order the user actually sees.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onContactSelected(orderListFiltered.get(position));
                    }
                }
            });
        }
    }


    /**
     * Both list fields start as the same reference, so until a filter runs the adapter shows the
     * caller's list itself.
     */
    public RecyclerAdapterOrder(Context context, List<Order> orderList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.orderList = orderList;
        this.orderListFiltered = orderList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, because RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // batal, wa and status all hold the same order status string under three names, and each
        // drives a different part of the row. They are final so the click listeners below can
        // capture them.
        final Order order = orderListFiltered.get(position);
        final String batal = order.getOrder_status();
        final String wa = order.getOrder_status();
        final String upline = order.getOrder_upline();
        final String resi = order.getOrder_resi();
        final String status = order.getOrder_status();

        holder.orderall.setText(order.getOrder_orderlist());
        holder.code.setText("CODE PESANAN : "+order.getOrder_code());
        holder.date_time.setText(order.getOrder_date_time());

        // Locale.GERMAN groups thousands with dots, and the pattern drops the decimals, so
        // 1234567.0 shows as 1.234.567.
        String komisi = String.format(Locale.GERMAN,"%1$,.0f", order.getOrder_fee());
        // The referral commission is the order fee minus the reseller fee; for example, 15000 -
        // 10000 is formatted as 5.000.
        String refferal = String.format(Locale.GERMAN,"%1$,.0f", (order.getOrder_fee())-(order.getOrder_fee_reseller()));
        String total = String.format(Locale.GERMAN,"%1$,.0f", order.getOrder_price());

        // Works out the end of the return window from the receipt time. Only the yyyy-MM-dd prefix
        // is parsed, so the calendar lands on midnight of that day.
        String datetime = order.getOrder_resi_time();
        SimpleDateFormat userFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // If parsing fails, the exception is only logged and the calendar keeps the current time,
        // so the deadline becomes five days from now.
        try {
            calendar.setTime(userFormat.parse(datetime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // return window ends five days after the receipt date
        calendar.add(Calendar.DATE, 5);
        // For a receipt on day D, the deadline is midnight at the start of day D+5, so a return
        // stays offered during days D to D+4.
        Date returnDeadline = new Date(calendar.getTimeInMillis());

        // When upline is "0", the row shows full buyer details, the total and the commission. Any
        // other value shows only name and city, with the referral commission and a note, and hides
        // both action buttons further down.
        if (upline.equals("0")){
            holder.name.setText(order.getOrder_name()+" - "+order.getOrder_phone());
            holder.address.setText("Alamat : \n"+ order.getOrder_address() + ", " + order.getOrder_kec() + " - " + order.getOrder_kota());
        }else {
            holder.name.setText(order.getOrder_name());
            holder.address.setText("Alamat : \n"+ order.getOrder_kota());
        }
        if (upline.equals("0")){
            // Displaying price format
            holder.orderall.setText(order.getOrder_orderlistinfo()+
                    "\nTotal Pembayaran : Rp "+total+
                    "\nKomisi : Rp "+komisi);
        }else {
            holder.orderall.setText(order.getOrder_orderlistinfo()+
                    "\nKomisi referral : Rp "+refferal+
                    "\nIni adalah transaksi dari reseller yang anda undang melalui link refferal. Undang teman kalian dan dapatkan komisi referal dari setiap transaksi.");
        }

        // For status "1": with no resi, the parcel is described as being packed; with a resi but
        // no resi status, as waiting for pickup; otherwise the courier's status text is shown.
        // Each branch sets visibility and text explicitly, because recycled holders keep values
        // from earlier orders.
        if (status.equals("1")){
            if (order.getOrder_resi().length() ==0){
                holder.tracking.setVisibility(View.VISIBLE);
                holder.resi_status.setText("Paket sedang dikemas oleh penjual");
            }else {
                if (order.getOrder_resi_status().length() ==0){
                    holder.tracking.setVisibility(View.VISIBLE);
                    holder.resi_status.setText("Paket menunggu dipick up oleh ekspedisi");
                }else {
                    holder.tracking.setVisibility(View.VISIBLE);
                    holder.resi_status.setText(order.getOrder_resi_status());
                }
            }
        }else if (status.equals("2")){
            // Status "2" always shows the fixed label DELIVERED.
            holder.tracking.setVisibility(View.VISIBLE);
            holder.resi_status.setText("DELIVERED");
        }else if (status.equals("3")){
            // Status "3" shows the tracking block only when a resi status exists.
            if (order.getOrder_resi_status().length() ==0){
                holder.tracking.setVisibility(View.GONE);
                holder.resi_status.setText("");
            }else {
                holder.tracking.setVisibility(View.VISIBLE);
                holder.resi_status.setText(order.getOrder_resi_status());
            }
        }else {
            // Any other status hides the tracking block and clears its text.
            holder.tracking.setVisibility(View.GONE);
            holder.resi_status.setText("");
        }

        // Set on every row, even when the tracking block is hidden, but a tap does nothing until
        // the order has a resi. Orders still in status "1" open ActivityTrackingUpdate and all
        // others open ActivityTracking, both with id and code.
        holder.resi_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String resi = order.getOrder_resi();
                if (resi.length() !=0) {
                    if (batal.equals("1")) {
                        Intent intent = new Intent(view.getContext(), ActivityTrackingUpdate.class);
                        intent.putExtra("id", order.getOrder_id());
                        intent.putExtra("code", order.getOrder_code());
                        context.startActivity(intent);
                    }else {
                        Intent intent = new Intent(view.getContext(), ActivityTracking.class);
                        intent.putExtra("id", order.getOrder_id());
                        intent.putExtra("code", order.getOrder_code());
                        context.startActivity(intent);
                    }
                }
            }
        });
        if (upline.equals("0")) {
            // Both buttons are made visible first, so the status branches below that only change
            // text (5 to 11) stay shown on recycled rows.
            holder.batal.setVisibility(View.VISIBLE);
            holder.wa.setVisibility(View.VISIBLE);
            if (batal.equals("0")) {
                holder.batal.setText("BATALKAN");
            } else {
                if(batal.equals("1") ){
                    holder.batal.setVisibility(View.GONE);
                    holder.batal.setText("");
                }else if (batal.equals("2") ) {
                    // A return is offered only while the current time is before returnDeadline;
                    // from the deadline onward the button is hidden.
                    Date currentTime = Calendar.getInstance().getTime();
                    if (currentTime.compareTo(returnDeadline) < 0) {
                        holder.batal.setVisibility(View.VISIBLE);
                        holder.batal.setText("PENGEMBALIAN");
                    }else{
                        holder.batal.setVisibility(View.GONE);
                        holder.batal.setText("");
                    }
                }else if(batal.equals("3") ){
                    holder.batal.setVisibility(View.GONE);
                    holder.batal.setText("");
                }else if(batal.equals("4") ){
                    holder.batal.setVisibility(View.GONE);
                    holder.batal.setText("");
                }else if(batal.equals("5") ){
                    // Statuses 6 and 7 share a label, as do 8 and 9, but 8 and 9 open different
                    // activities in the batal click handler.
                    holder.batal.setText("TRANSFER DANA");
                }else if(batal.equals("6") ){
                    holder.batal.setText("CEK TRANSAKSI");
                }else if(batal.equals("7") ){
                    holder.batal.setText("CEK TRANSAKSI");
                }else if(batal.equals("8") ){
                    holder.batal.setText("PENGEMBALIAN");
                }else if(batal.equals("9") ){
                    holder.batal.setText("PENGEMBALIAN");
                }else if(batal.equals("11") ){
                    holder.batal.setText("CALL WA");
                } else{
                    holder.batal.setVisibility(View.GONE);
                    holder.batal.setText("");
                }
            }

            // The wa button reuses the same status: 0 sends info, 1 sends the resi once one
            // exists, 2 asks for a review until a nonzero rate is set, and 3 shows a rejection
            // check; any other value hides it.
            if (wa.equals("0")) {
                holder.wa.setText("KIRIM INFO");
            } else {
                if(wa.equals("1") ){
                    if (TextUtils.isEmpty(resi)) {
                        holder.wa.setVisibility(View.GONE);
                        holder.wa.setText("");
                    } else {
                        holder.wa.setVisibility(View.VISIBLE);
                        holder.wa.setText("KIRIM RESI");
                    }
                }else if(wa.equals("2") ){
                    // An empty rate or a rate of "0" counts as not yet reviewed; any other value
                    // hides the button.
                    String rate= order.getOrder_rate();
                    if (TextUtils.isEmpty(rate)) {
                        holder.wa.setVisibility(View.VISIBLE);
                        holder.wa.setText("BERIKAN ULASAN");
                    } else {
                        if( rate.equals("0")) {
                            holder.wa.setVisibility(View.VISIBLE);
                            holder.wa.setText("BERIKAN ULASAN");
                        }else {
                            holder.wa.setVisibility(View.GONE);
                            holder.wa.setText("");
                        }
                    }
                }else if(wa.equals("3") ){
                    holder.wa.setText("CEK PENOLAKAN");
                }else{
                    holder.wa.setVisibility(View.GONE);
                    holder.wa.setText("");
                }
            }
            // Each branch matches a label set above, so statuses that leave the button hidden
            // never reach an action here.
            holder.wa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens a WhatsApp send link to the buyer's phone, with a thank-you message
                    // that contains the order list info.
                    if (wa.equals("0")) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://api.whatsapp.com/send?phone=" + order.getOrder_phone() + "&text=Terima kasih telah berbelanja di toko kami, pesanan anda : " + order.getOrder_orderlistinfo() + " dalam proses pengiriman. Kurir akan menghubungi melalui WA saat barang akan diantar ke rumah anda.")));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://api.whatsapp.com/send?phone=" + order.getOrder_phone() + "&text=Terima kasih telah berbelanja di toko kami, pesanan anda : " + order.getOrder_orderlistinfo() + " dalam proses pengiriman. Kurir akan menghubungi melalui WA saat barang akan diantar ke rumah anda.")));
                        }

                    }
                    // With a resi, the message also carries a resi-check link built from the
                    // order's resi.
                    if (wa.equals("1")) {
                        if (TextUtils.isEmpty(resi)) {
                            // resi kosong
                        }else {
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://api.whatsapp.com/send?phone=" + order.getOrder_phone() + "&text=Terima kasih telah berbelanja di toko kami, pesanan anda : " + order.getOrder_orderlistinfo() + " dalam proses pengiriman dengan no. resi https://resicek.in/?resi=" + order.getOrder_resi() + " . Kurir akan menghubungi melalui WA saat barang akan diantar ke rumah anda.")));
                            } catch (ActivityNotFoundException e) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://api.whatsapp.com/send?phone=" + order.getOrder_phone() + "&text=Terima kasih telah berbelanja di toko kami, pesanan anda : " + order.getOrder_orderlistinfo() + " dalam proses pengiriman dengan no. resi https://resicek.in/?resi=" + order.getOrder_resi() + " . Kurir akan menghubungi melalui WA saat barang akan diantar ke rumah anda.")));
                            }
                        }
                    }
                    // Repeats the rate test from binding, so a rated order cannot open
                    // ActivityUlasan.
                    if (wa.equals("2")) {
                        String rate= order.getOrder_rate();
                        if (TextUtils.isEmpty(rate)) {
                            Intent intent = new Intent(view.getContext(), ActivityUlasan.class);
                            intent.putExtra("id", order.getOrder_id());
                            context.startActivity(intent);
                        } else {
                            if( rate.equals("0")) {
                                Intent intent = new Intent(view.getContext(), ActivityUlasan.class);
                                intent.putExtra("id", order.getOrder_id());
                                context.startActivity(intent);
                            }
                        }
                    }
                    // A rejected order opens ActivityKirimulang with the details needed to resend
                    // it: id, name, code, order list info and phone.
                    if (wa.equals("3")) {
                        Intent intent = new Intent(view.getContext(), ActivityKirimulang.class);
                        intent.putExtra("id", order.getOrder_id());
                        intent.putExtra("name", order.getOrder_name());
                        intent.putExtra("code", order.getOrder_code());
                        intent.putExtra("pesanan", order.getOrder_orderlistinfo());
                        intent.putExtra("phone", order.getOrder_phone());
                        context.startActivity(intent);
                    }
                }
            });

            // Starts the activity that matches the label chosen above. Statuses 1, 3 and 4, status
            // 2 after the deadline, and unknown values hide the button, so no action is reached
            // for them.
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
                        Intent intent = new Intent(view.getContext(), ActivityWaCall.class);
                        intent.putExtra("id", order.getOrder_id());
                        intent.putExtra("name", order.getOrder_name());
                        intent.putExtra("code", order.getOrder_code());
                        intent.putExtra("pesanan", order.getOrder_orderlistinfo());
                        intent.putExtra("address", order.getOrder_address());
                        // total is the already formatted price string, not a number; for example,
                        // 1.234.567.
                        intent.putExtra("price", total);
                        intent.putExtra("phone", order.getOrder_phone());
                        context.startActivity(intent);
                    }
                    // Reachable only before returnDeadline, since the button is hidden after it.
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
        }else {
            // Rows with any other upline value offer no actions. Clearing the text as well keeps a
            // recycled row from showing an old label.
            holder.batal.setVisibility(View.GONE);
            holder.wa.setVisibility(View.GONE);
            holder.batal.setText("");
            holder.wa.setText("");
        }

        // Rounds the image corners by 6dp without making it an oval; a new Transformation is built
        // on every bind.
        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(6)
                .oval(false)
                .build();
        // The product image name is appended to a fixed upload path. Picasso shows ic_loading
        // until the 250x250 center-cropped image arrives, and loading into a recycled ImageView
        // replaces any earlier pending load for that view.
        Picasso.with(context)
                .load("https://app.backend.example/app1/upload/product/"+order.getOrder_image())
                .placeholder(R.drawable.ic_loading)
                .resize(250, 250)
                .centerCrop()
                .transform(transformation)
                .into(holder.image);

    }


    @Override
    public int getItemCount() {
        // Counts the filtered list, which matches the positions used by onBindViewHolder and by
        // the row click.
        return orderListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // Returns a new Filter on each call. Filter runs performFiltering on a worker thread and
        // publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Order> result;
                // An empty query restores the full list object itself rather than a copy.
                if (charString.isEmpty()) {
                    result = orderList;
                } else {
                    List<Order> filteredList = new ArrayList<>();
                    // Case-insensitive substring match on the name, then on the order list. The
                    // else-if adds a row at most once even when both fields match, and the source
                    // order is kept; for example, the query "ab" matches the name "Abi".
                    for (Order row : orderList) {
                        // match on customer name or order list
                        if (row.getOrder_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }else if (row.getOrder_orderlist().toLowerCase().contains(charString.toLowerCase())) {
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
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swapping the list and calling notifyDataSetChanged redraws every row, so
                // positions taken before the swap no longer match.
                orderListFiltered = (ArrayList<Order>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Callback for taps on a whole row; it receives the Order shown at that position in the
     * filtered list.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(Order order);
    }
}
