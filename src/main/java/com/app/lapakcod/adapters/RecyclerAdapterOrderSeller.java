/*
 * Binds a list of seller orders into RecyclerView rows inflated from item_order, and filters them
 * by buyer name. The constructor stores a full list and a filtered list that start as the same
 * object; getItemCount, onBindViewHolder and row clicks all read the filtered list, which the
 * Filter replaces when it publishes. Each bind formats money amounts with dot grouping, labels
 * rows that have a receipt for tracking, and sends taps on the status label to a different screen
 * per order status. Taps on a whole row go to the ContactsAdapterListener given at construction.
 */
package com.app.lapakcod.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityOrdercancel;
import com.app.lapakcod.activities.ActivityPengembalian;
import com.app.lapakcod.activities.ActivityPengembalian1;
import com.app.lapakcod.activities.ActivityPengembalian2;
import com.app.lapakcod.activities.ActivityTrackingSeller;
import com.app.lapakcod.activities.ActivityTransfer;
import com.app.lapakcod.activities.ActivityTransfer1;
import com.app.lapakcod.models.Order;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter whose positions always index orderListFiltered, so the item count, binding and click
 * lookups stay consistent with whatever the last filter published.
 */
public class RecyclerAdapterOrderSeller extends RecyclerView.Adapter<RecyclerAdapterOrderSeller.MyViewHolder> implements Filterable {

    private Context context;
    /**
     * Unfiltered source list; the filter reads only this list, so narrowing the query never loses
     * rows that an earlier query removed.
     */
    private List<Order> orderList;
    /**
     * List currently shown; it is the same object as orderList until a filter result replaces it.
     */
    private List<Order> orderListFiltered;
    private ContactsAdapterListener listener;

    /**
     * Overwritten on every bind, so it holds only the receipt of the most recently bound row, not
     * of any particular visible row.
     */
    String resi;

    /**
     * Caches the row's views once per inflated layout so binds avoid repeated findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView tracking;
        public TextView phone;
        public TextView resi;
        public TextView code;
        public TextView orderall;
        public TextView date_time;
        public TextView address;
        public TextView wa;
        public TextView batal;

        public ImageView image;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            image = view.findViewById(R.id.image);
            orderall = view.findViewById(R.id.orderall);
            address = view.findViewById(R.id.address);
            wa = view.findViewById(R.id.wa);
            // The field named batal is the view with id pengembalian; onBindViewHolder uses it as
            // the status label that opens the status-specific screen.
            batal = view.findViewById(R.id.pengembalian);
            date_time = view.findViewById(R.id.date_time);
            code = view.findViewById(R.id.code);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // send selected contact in callback
                    int position = getAdapterPosition();
                    // The position can be NO_POSITION when the holder was just removed or the
                    // adapter has changed but layout has not run yet; the check avoids indexing
                    // the list with -1.
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onContactSelected(orderListFiltered.get(position));
                    }
                }
            });
        }
    }


    /**
     * The listener is called on every row tap, so it must be set before any row can be clicked.
     */
    public RecyclerAdapterOrderSeller(Context context, List<Order> orderList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.orderList = orderList;
        this.orderListFiltered = orderList;
    }

    @Override
    public RecyclerAdapterOrderSeller.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order, parent, false);

        return new RecyclerAdapterOrderSeller.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerAdapterOrderSeller.MyViewHolder holder, final int position) {
        // Every view below is set on every bind, and both click listeners are replaced, because
        // recycled holders still carry the previous order's text and handlers.
        final Order order = orderListFiltered.get(position);
        holder.name.setText(order.getOrder_name() + " - " + order.getOrder_phone());
        holder.orderall.setText(order.getOrder_orderlist());

        // The German locale groups thousands with dots and the pattern drops decimals, so
        // 1234567.0 becomes "1.234.567"; any amount under 0.5 formats as "0".
        String komisi = String.format(Locale.GERMAN, "%1$,.0f", order.getOrder_fee_paidin());
        String subtotal = String.format(Locale.GERMAN, "%1$,.0f", order.getOrder_total());
        String ongkir = String.format(Locale.GERMAN, "%1$,.0f", order.getOrder_ongkir());
        String total = String.format(Locale.GERMAN, "%1$,.0f", order.getOrder_price());

        // Both upline branches build the same text; the layout depends only on whether the
        // formatted shipping amount is "0", in which case shipping and the grand total are left
        // out.
        if (order.getOrder_upline().equals("0")) {
            if (ongkir.equals("0")) {
                holder.orderall.setText(order.getOrder_orderlistinfo()+ "Total : Rp " + subtotal + "\nKomisi Nexora : Rp " + komisi);
            } else {
                holder.orderall.setText(order.getOrder_orderlistinfo() + "Total : Rp " + subtotal + ", Komisi Nexora : Rp " + komisi + "\nOngkir : Rp " + ongkir + "\nTotal Pembayaran : Rp " + total);
            }

        } else {
            if (ongkir.equals("0")) {
                holder.orderall.setText(order.getOrder_orderlistinfo()+ "Total : Rp " + subtotal + "\nKomisi Nexora : Rp " + komisi);
            } else {
                holder.orderall.setText(order.getOrder_orderlistinfo() + "Total : Rp " + subtotal + ", Komisi Nexora : Rp " + komisi + "\nOngkir : Rp " + ongkir + "\nTotal Pembayaran : Rp " + total);
            }
        }
        holder.code.setText("NO. PESANAN : " + order.getOrder_code_shopee());
        holder.date_time.setText(order.getOrder_date_time());
        // Shows the street address on its own line after the label, followed by district and city
        // joined as "kec - kota".
        holder.address.setText("Alamat : " + "\n" + order.getOrder_address() + ", " + order.getOrder_kec() + " - " + order.getOrder_kota());

        // Captured as final so the click listeners created below compare against this bind's
        // status, not a later one.
        final String res = order.getOrder_status();


        // Only statuses 8 and 9 have a return label; it is cleared first, as holders are recycled.
        holder.batal.setText("");
        if (res.equals("0")) {
        }
        else if (res.equals("1")){
        }
        else if (res.equals("2")){
        }

        else if (res.equals("3")){
        }
        else if (res.equals("5")){
        }
        else if (res.equals("6")){
        }
        if (res.equals("7")){
        }
        // Statuses 8 and 9 get the same label text, but the click handler below sends them to
        // different screens.
        if (res.equals("8")){
            holder.batal.setText("PENGEMBALIAN");
        }
        if (res.equals("9")){
            holder.batal.setText("PENGEMBALIAN");
        }

        holder.wa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The click opens tracking only when there is a receipt, as the label below shows.
              if (order.getOrder_resi().length() != 0) {
                  // Status 1 and every other status start the same tracking screen, passing the
                  // order id and code.
                  if (res.equals("1")) {
                      Intent intent = new Intent(view.getContext(), ActivityTrackingSeller.class);
                      intent.putExtra("id", order.getOrder_id());
                      intent.putExtra("code", order.getOrder_code());
                      context.startActivity(intent);
                  } else {
                      Intent intent = new Intent(view.getContext(), ActivityTrackingSeller.class);
                      intent.putExtra("id", order.getOrder_id());
                      intent.putExtra("code", order.getOrder_code());
                      context.startActivity(intent);
                  }
              }
            }
        });
        resi = order.getOrder_resi();
        // An empty receipt leaves the label blank, which matches the click handler doing nothing
        // for that row.
        if (resi.length() == 0) {
            holder.wa.setText("");
        } else {
            holder.wa.setText("TRACKING");
        }

        holder.batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status dispatch: 0 opens cancellation with id, name, code and item details; 1
                // and 2 open the return screen; 5 opens transfer; 6 and 7 share the second
                // transfer screen; 8 and 9 each have their own return screen; 3 and any other
                // value start nothing.
                if (res.equals("0")) {
                        Intent intent = new Intent(view.getContext(), ActivityOrdercancel.class);
                        intent.putExtra("id", order.getOrder_id());
                        intent.putExtra("name", order.getOrder_name());
                        intent.putExtra("code", order.getOrder_code());
                        intent.putExtra("pesanan", order.getOrder_orderlistinfo());
                        context.startActivity(intent);
                }
                if (res.equals("1")){
                        Intent intent = new Intent(view.getContext(), ActivityPengembalian.class);
                        intent.putExtra("id", order.getOrder_id());
                        context.startActivity(intent);
                }
                if (res.equals("2")) {
                        Intent intent = new Intent(view.getContext(), ActivityPengembalian.class);
                        intent.putExtra("id", order.getOrder_id());
                        context.startActivity(intent);
                }
                if (res.equals("5")) {
                    Intent intent = new Intent(view.getContext(), ActivityTransfer.class);
                    intent.putExtra("id", order.getOrder_id());
                    context.startActivity(intent);
                }

                if (res.equals("6")) {
                    Intent intent = new Intent(view.getContext(), ActivityTransfer1.class);
                    intent.putExtra("id", order.getOrder_id());
                    context.startActivity(intent);
                }

                if (res.equals("7")) {
                    Intent intent = new Intent(view.getContext(), ActivityTransfer1.class);
                    intent.putExtra("id", order.getOrder_id());
                    context.startActivity(intent);
                }

                if (res.equals("8")) {
                    Intent intent = new Intent(view.getContext(), ActivityPengembalian1.class);
                    intent.putExtra("id", order.getOrder_id());
                    context.startActivity(intent);
                }

                if (res.equals("9")) {
                    Intent intent = new Intent(view.getContext(), ActivityPengembalian2.class);
                    intent.putExtra("id", order.getOrder_id());
                    context.startActivity(intent);
                }

            }
        });

        // Corners are rounded by 6dp after Picasso resizes the image to 250 by 250 and
        // centre-crops it, so the radius applies to the cropped square.
        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(6)
                .oval(false)
                .build();
        // The loading drawable shows until the image arrives; targeting holder.image lets Picasso
        // drop an earlier pending load when the holder is reused.
        Picasso.with(context)
                .load("https://cdn.storefront.example/app1/upload/product/" + order.getOrder_image())
                .placeholder(R.drawable.ic_loading)
                .resize(250, 250)
                .centerCrop()
                .transform(transformation)
                .into(holder.image);

    }

    @Override
    public int getItemCount() {
        // Counting the filtered list keeps positions valid for the same list that onBindViewHolder
        // indexes.
        return orderListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching is a case-insensitive substring test on the buyer name only; for
                // example the query "ab" matches a name "Cabe" because "cabe" contains "ab".
                String charString = charSequence.toString();
                List<Order> result;
                if (charString.isEmpty()) {
                    // An empty query returns the full list object itself, so the display goes back
                    // to sharing orderList as it did after construction.
                    result = orderList;
                } else {
                    List<Order> filteredList = new ArrayList<>();
                    for (Order row : orderList) {

                        // name match condition
                        if (row.getOrder_name().toLowerCase().contains(charString.toLowerCase()) ) {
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
                // The list built on the worker thread is shown only here, on the main thread.
                orderListFiltered = (ArrayList<Order>) filterResults.values;
                // Notifies a full data change because the whole list object is swapped, so
                // positions from before cannot be mapped to the new ones.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Callback for row taps; it receives the Order at the tapped position in the list currently
     * shown.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(Order order);
    }


}
