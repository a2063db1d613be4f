/*
 * Binds a list of Order records to order-row views in a RecyclerView and adds a text filter.
 * onBindViewHolder reads the current user id from default shared preferences and compares it with
 * each order's user id. On a match the row shows customer contact details, the full address,
 * totals and two action buttons whose labels and targets depend on the order status string.
 * Otherwise the row shows only the city and a referral fee. The filter swaps orderListFiltered,
 * which binding, counting and row clicks all index, while orderList keeps the full set.
 */
package com.app.lapakcod.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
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

public class RecyclerAdapterOrder2 extends RecyclerView.Adapter<RecyclerAdapterOrder2.MyViewHolder> implements Filterable {

    private Context context;
    /**
     * Full unfiltered set; performFiltering always searches this list, never the currently shown
     * one.
     */
    private List<Order> orderList;
    /**
     * The list on screen; every adapter position used by binding, getItemCount and row clicks is
     * an index into this list.
     */
    private List<Order> orderListFiltered;
    private ContactsAdapterListener listener;
    /**
     * Reassigned on every bind, only to read the stored myuserid value.
     */
    SharedPreferences prefs;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, phone,  orderall, address, wa, resi, batal , date_time, code, resi_status;
        public ImageView image;
        /**
         * Container for the shipment-status text, shown or hidden per order status in
         * onBindViewHolder.
         */
        private final LinearLayout tracking;


        public MyViewHolder(final View view) {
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
                    // getAdapterPosition returns NO_POSITION while the item is being removed or
                    // rebound, so the check keeps an index of -1 out of orderListFiltered.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Because the index is into the filtered list, a tap on a filtered row
                        // reports the order actually shown there.
                        listener.onContactSelected(orderListFiltered.get(position));
                    }
                }
            });
        }
    }



    /**
     * orderListFiltered starts as the same list instance as orderList, so the whole list shows
     * until a filter publishes a result.
     */
    public RecyclerAdapterOrder2(Context context, List<Order> orderList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.orderList = orderList;
        this.orderListFiltered = orderList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The listeners set below capture this order and the final status strings, so each tap
        // acts on the order bound at that moment.
        final Order order = orderListFiltered.get(position);

        // batal, order_status and wa all hold the same status string; the tracking block and each
        // button block branch on their own copy.
        final String batal = order.getOrder_status();
        final String order_status = order.getOrder_status();
        final String order_userid = order.getOrder_userid();
        final String order_resi = order.getOrder_resi();
        final String wa = order.getOrder_status();

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // If no id was stored this is null, equals then returns false, and every row gets the
        // restricted non-owner view.
        final String myuserid = prefs.getString("myuserid", null);



        holder.orderall.setText(order.getOrder_orderlist());
        holder.code.setText("CODE PESANAN : " + order.getOrder_code());
        holder.date_time.setText(order.getOrder_date_time());


        // The German locale uses '.' for grouping and the pattern drops decimals, so 150000.0 is
        // shown as "150.000".
        String komisi = String.format(Locale.GERMAN, "%1$,.0f", order.getOrder_fee_reseller());
        String harga = String.format(Locale.GERMAN, "%1$,.0f", order.getOrder_price());
        // The referral fee is the total fee minus the reseller's share, for example 20000 minus
        // 15000 gives "5.000".
        String fee_ref = String.format(Locale.GERMAN, "%1$,.0f", (order.getOrder_fee() - order.getOrder_fee_reseller()));

        // The shipping-number time is parsed as a plain day, so the calendar starts at midnight of
        // that day.
        String start_date = order.getOrder_resi_time();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(start_date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar rolls the month and year over as needed, so the cutoff is always five calendar
        // days after that midnight.
        c.add(Calendar.DATE, 5);
        Date newDate = new Date(c.getTimeInMillis());


        // Only the owner of the order sees the customer's phone; other users see the name alone.
        if(order_userid.equals(myuserid)){
            holder.name.setText(order.getOrder_name() + " - " + order.getOrder_phone());
        }else{
            holder.name.setText(order.getOrder_name());
        }

        if(order_userid.equals(myuserid)){
            holder.address.setText("Alamat : " + "\n" + order.getOrder_address() + ", " + order.getOrder_kec() + " - " + order.getOrder_kota() );
        }else{
            holder.address.setText("Alamat : " + "\n" + order.getOrder_kota());
        }

        if(order_userid.equals(myuserid)){
            holder.orderall.setText(order.getOrder_orderlistinfo() + "\nTotal Pembayaran : Rp " + harga + "\nKomisi : Rp " + komisi);
        }else{
            holder.orderall.setText(order.getOrder_orderlistinfo() + "\nKomisi referral : Rp " + fee_ref + "\nIni adalah transaksi dari reseller yang anda undang melalui link refferal. Undang teman kalian dan dapatkan komisi referal dari setiap transaksi.");
        }

        // For status "1" the text moves through three stages: no shipping number yet, a number
        // without a courier status, then the courier status text itself.
        if(order_status.equals("1")){
            if(order.getOrder_resi().length() == 0){
                holder.tracking.setVisibility(View.VISIBLE);
                holder.resi_status.setText("Paket sedang dikemas oleh penjual");
            } else if (order.getOrder_resi_status().length() == 0 ){
                holder.tracking.setVisibility(View.VISIBLE);
                holder.resi_status.setText("Paket menunggu dipick up oleh ekspedisi");
            } else {
                holder.tracking.setVisibility(View.VISIBLE);
                holder.resi_status.setText(order.getOrder_resi_status());
            }

        } else if(order_status.equals("2")){
            holder.tracking.setVisibility(View.VISIBLE);
            holder.resi_status.setText("DELIVERED");

        }else if (order_status.equals("3")){
            // Status "3" shows the tracking panel only once a courier status exists.
            if(order.getOrder_resi_status().length() == 0){
                holder.tracking.setVisibility(View.GONE);
                holder.resi_status.setText("");
            } else {
                holder.tracking.setVisibility(View.VISIBLE);
                holder.resi_status.setText(order.getOrder_resi_status());
            }

        }
        else{
            // Any other status, including unknown ones, hides the panel and clears its text so a
            // recycled row shows nothing stale.
            holder.tracking.setVisibility(View.GONE);
            holder.resi_status.setText("");

        }

/////////////////////////////////////////////////////=========================== BUTTON TRANSACTION ========================/////////////////////////////////////////////////////////////////


        if(order_userid.equals(myuserid)){
            // recycled holders may still have the buttons hidden from an earlier binding
            holder.batal.setVisibility(View.VISIBLE);
            holder.wa.setVisibility(View.VISIBLE);

            // Branches that only set the text, such as "0", "5" or "11", rely on the button having
            // been made visible just above.
            if(batal.equals("0")){
                holder.batal.setText("BATALKAN");

            }else if(batal.equals("1")){
                holder.batal.setVisibility(View.GONE);
                holder.batal.setText("");

            }else if(batal.equals("2")){
                // compareTo is negative only while the current time is strictly before the cutoff,
                // so the return button disappears from the start of the fifth day after the
                // shipping day.
                if(new Date().compareTo(newDate) < 0){
                    holder.batal.setVisibility(View.VISIBLE);
                    holder.batal.setText("PENGEMBALIAN");

                }else{
                    holder.batal.setVisibility(View.GONE);
                    holder.batal.setText("");

                }
            }else if(batal.equals("3")){
                holder.batal.setVisibility(View.GONE);
                holder.batal.setText("");

            }else if(batal.equals("4")){
                holder.batal.setVisibility(View.GONE);
                holder.batal.setText("");

            }else if(batal.equals("5")){
                holder.batal.setText("TRANSFER DANA");

            }else if(batal.equals("6")){
                holder.batal.setText("CEK TRANSAKSI");

            }else if(batal.equals("7")){
                holder.batal.setText("CEK TRANSAKSI");

            }else if(batal.equals("8")){
                holder.batal.setText("PENGEMBALIAN");

            }else if(batal.equals("9")){
                holder.batal.setText("PENGEMBALIAN");

            }else if(batal.equals("11")){
                holder.batal.setText("CALL WA");

            }else{
                holder.batal.setVisibility(View.GONE);
                holder.batal.setText("");

            }

            // The second button's label also follows the status; its tap handler below repeats the
            // same conditions.
            if(wa.equals("0")){
                holder.wa.setText("KIRIM INFO");

            }else if(wa.equals("1")){
                // With status "1" the button is offered only once a shipping number exists.
                if(TextUtils.isEmpty(order_resi)){
                    holder.wa.setVisibility(View.GONE);
                    holder.wa.setText("");

                }else{
                    holder.wa.setVisibility(View.VISIBLE);
                    holder.wa.setText("KIRIM RESI");

                }


            }else if(wa.equals("2")){
                // A review is offered when the rating is empty or "0"; any other rating hides the
                // button.
                String rate = order.getOrder_rate();

                if (TextUtils.isEmpty(rate)) {
                    holder.wa.setVisibility(View.VISIBLE);
                    holder.wa.setText("BERIKAN ULASAN");

                }else if(rate.equals("0")){
                    holder.wa.setVisibility(View.VISIBLE);
                    holder.wa.setText("BERIKAN ULASAN");

                }else{
                    holder.wa.setVisibility(View.GONE);
                    holder.wa.setText("");

                }

            }else if(wa.equals("3")){
                holder.wa.setText("CEK PENOLAKAN");

            }else{
                holder.wa.setVisibility(View.GONE);
                holder.wa.setText("");

            }

            // Tapping the status text opens a tracking screen with the order id and code.
            holder.resi_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a shipping number the tap does nothing, even though the packing
                    // message is shown for status "1".
                    if(order.getOrder_resi().length() == 0){

                    }else{
                        // Status "1" opens the update-tracking screen; every other status opens
                        // the read-only tracking screen.
                        if (batal.equals("1")) {
                            Intent intent = new Intent(view.getContext(), ActivityTrackingUpdate.class);
                            intent.putExtra("id", order.getOrder_id());
                            intent.putExtra("code", order.getOrder_code());
                            context.startActivity(intent);
                        }else{
                            Intent intent = new Intent(view.getContext(), ActivityTracking.class);
                            intent.putExtra("id", order.getOrder_id());
                            intent.putExtra("code", order.getOrder_code());
                            context.startActivity(intent);
                        }

                    }
                }
            });



            // Each status check below matches a label set above, so a status whose button was
            // hidden has no action.
            holder.wa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens a WhatsApp send link with the customer's phone and a prefilled message
                    // through ACTION_VIEW.
                    if (wa.equals("0")) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + order.getOrder_phone() + "&text=" + "Terima kasih telah berbelanja di toko kami, pesanan anda : " + order.getOrder_orderlistinfo() + " dalam proses pengiriman. Kurir akan menghubungi melalui WA saat barang akan diantar ke rumah anda.")));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + order.getOrder_phone() + "&text=" + "Terima kasih telah berbelanja di toko kami, pesanan anda : " + order.getOrder_orderlistinfo() + " dalam proses pengiriman. Kurir akan menghubungi melalui WA saat barang akan diantar ke rumah anda.")));
                        }
                    }



                    // Same message, with a tracking link built from the shipping number, sent only
                    // when that number is set.
                    if (wa.equals("1")) {
                        if(TextUtils.isEmpty(order_resi)){

                        }else{
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + order.getOrder_phone() + "&text=" + "Terima kasih telah berbelanja di toko kami, pesanan anda : " + order.getOrder_orderlistinfo() + " dalam proses pengiriman dengan no. resi https://resicek.in/?resi=" +  order.getOrder_resi() + " . Kurir akan menghubungi melalui WA saat barang akan diantar ke rumah anda.")));
                            } catch (ActivityNotFoundException e) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + order.getOrder_phone() + "&text=" + "Terima kasih telah berbelanja di toko kami, pesanan anda : " + order.getOrder_orderlistinfo() + " dalam proses pengiriman dengan no. resi https://resicek.in/?resi=" +  order.getOrder_resi() + " . Kurir akan menghubungi melalui WA saat barang akan diantar ke rumah anda.")));
                            }

                        }
                    }

                    // Opens the review screen under the same empty-or-"0" rating rule that decides
                    // whether the button is shown.
                    if (wa.equals("2")) {
                        String rate = order.getOrder_rate();

                        if (TextUtils.isEmpty(rate)) {
                            Intent intent = new Intent(view.getContext(), ActivityUlasan.class);
                            intent.putExtra("id", order.getOrder_id());
                            context.startActivity(intent);

                        }else if(rate.equals("0")){
                            Intent intent = new Intent(view.getContext(), ActivityUlasan.class);
                            intent.putExtra("id", order.getOrder_id());
                            context.startActivity(intent);

                        }

                    }

                    // Opens the resend screen with the id, name, code, order info and phone.
                    if (wa.equals("3")) {
                        Intent intent = new Intent(view.getContext(), ActivityKirimulang.class);
                        intent.putExtra("id", order.getOrder_id());
                        intent.putExtra("name", order.getOrder_name());
                        intent.putExtra("code", order.getOrder_code());
                        intent.putExtra("pesanan", order.getOrder_orderlistinfo());
                        intent.putExtra("phone",order.getOrder_phone());
                        context.startActivity(intent);

                    }




                }
            });


            // Maps each status that has a visible label to its screen; "6" and "7" both open the
            // same transfer-check screen.
            holder.batal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(batal.equals("0")){
                        Intent intent = new Intent(view.getContext(), ActivityOrdercancel.class);
                        intent.putExtra("id", order.getOrder_id());
                        intent.putExtra("name", order.getOrder_name());
                        intent.putExtra("code", order.getOrder_code());
                        intent.putExtra("pesanan", order.getOrder_orderlistinfo());
                        context.startActivity(intent);

                    }

                    if(batal.equals("11")){
                        Intent intent = new Intent(view.getContext(), ActivityWaCall.class);
                        intent.putExtra("id", order.getOrder_id());
                        intent.putExtra("name", order.getOrder_name());
                        intent.putExtra("code", order.getOrder_code());
                        intent.putExtra("pesanan", order.getOrder_orderlistinfo());
                        intent.putExtra("address", order.getOrder_address());
                        // The price is passed as the already formatted German-style string, not as
                        // a number.
                        intent.putExtra("price", harga);
                        intent.putExtra("phone",order.getOrder_phone());
                        context.startActivity(intent);
                    }

                    // Reachable only before the five-day cutoff, because the button is hidden
                    // after it.
                    if(batal.equals("2")){
                        Intent intent = new Intent(view.getContext(), ActivityPengembalian.class);
                        intent.putExtra("id", order.getOrder_id());
                        context.startActivity(intent);
                    }

                    if(batal.equals("5")){
                        Intent intent = new Intent(view.getContext(), ActivityTransfer.class);
                        intent.putExtra("id", order.getOrder_id());
                        context.startActivity(intent);
                    }

                    if(batal.equals("6")){
                        Intent intent = new Intent(view.getContext(), ActivityTransfer1.class);
                        intent.putExtra("id", order.getOrder_id());
                        context.startActivity(intent);
                    }

                    if(batal.equals("7")){
                        Intent intent = new Intent(view.getContext(), ActivityTransfer1.class);
                        intent.putExtra("id", order.getOrder_id());
                        context.startActivity(intent);
                    }

                    if(batal.equals("8")){
                        Intent intent = new Intent(view.getContext(), ActivityPengembalian1.class);
                        intent.putExtra("id", order.getOrder_id());
                        context.startActivity(intent);
                    }

                    if(batal.equals("9")){
                        Intent intent = new Intent(view.getContext(), ActivityPengembalian2.class);
                        intent.putExtra("id", order.getOrder_id());
                        context.startActivity(intent);
                    }




                }
            });

        }else{
            // Non-owners get no action buttons. Their click listeners from an earlier binding stay
            // attached but cannot be reached while the buttons are hidden. The tracking text stays
            // shown, so its tap from an earlier binding is cleared.
            holder.resi_status.setOnClickListener(null);
            holder.batal.setVisibility(View.GONE);
            holder.wa.setVisibility(View.GONE);
            holder.batal.setText("");
            holder.wa.setText("");

        }

        //loading product image with rounded corners using Picasso
        RoundedTransformationBuilder builder = new RoundedTransformationBuilder()
                .cornerRadiusDp(6)
                .oval(false);
        Transformation transformation = builder.build();
        // Picasso's centerCrop needs a target size, so resize to 250 by 250 must come first; the
        // placeholder shows until the download finishes.
        Picasso.with(context)
                .load("https://app.store.example/app1/upload/product/" + order.getOrder_image())
                .placeholder(R.drawable.ic_loading)
                .resize(250, 250)
                .centerCrop()
                .transform(transformation)
                .into(holder.image);


    }

    @Override
    public int getItemCount() {
        // Counts the filtered list so the item count matches the positions used in binding and
        // clicks.
        return orderListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // Filtering runs off the main thread and only builds the result; publishResults shows it
        // and refreshes the list on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Order> result;
                // An empty query restores the full list itself rather than a copy.
                if (charString.isEmpty()) {
                    result = orderList;
                } else {
                    List<Order> filteredList = new ArrayList<>();
                    for (Order row : orderList) {

                        // match on customer name or order list
                        if (row.getOrder_name().toLowerCase().contains(charString.toLowerCase()) || row.getOrder_orderlist().toLowerCase().contains(charString.toLowerCase())) {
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
                // Replacing the shown list and calling notifyDataSetChanged redraws every row,
                // since no per-item changes are computed.
                orderListFiltered = (ArrayList<Order>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Receives the Order under a tapped row; the adapter calls it from each row's click handler.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(Order contact);
    }
}
