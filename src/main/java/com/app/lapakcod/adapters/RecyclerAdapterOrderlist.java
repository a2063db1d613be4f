/*
 * Shows Orderlist entries in item_orderlist rows, each with a name, a count and an icon loaded by
 * Picasso, and lets a text query narrow them by name. orderlistListFiltered drives binding, item
 * count and row clicks. It starts as the constructor's list and getFilter swaps it for the
 * matching rows, so all three stay consistent. A row tap passes its Orderlist to
 * ContactsAdapterListener.
 */
package com.app.lapakcod.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.R;
import com.app.lapakcod.models.Orderlist;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterOrderlist extends RecyclerView.Adapter<RecyclerAdapterOrderlist.MyViewHolder> implements Filterable {

    private Context context;
    private List<Orderlist> orderlistList;
    /**
     * Displayed rows; the same object as orderlistList until a non-empty search replaces it.
     */
    private List<Orderlist> orderlistListFiltered;
    private ContactsAdapterListener listener;

    public interface ContactsAdapterListener {
        void onContactSelected(Orderlist orderlist);
    }

    public RecyclerAdapterOrderlist(Context context, List<Orderlist> orderlistList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.orderlistList = orderlistList;
        orderlistListFiltered = orderlistList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_orderlist, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView orderlist_name,order_count_fee;
        public TextView order_count;
        public ImageView orderlist_icon;

        public MyViewHolder(View view) {
            super(view);
            orderlist_name = view.findViewById(R.id.orderlist_name);
            order_count = view.findViewById(R.id.order_count);
            orderlist_icon = view.findViewById(R.id.icon);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so it indexes the filtered list currently
                    // shown.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onContactSelected(orderlistListFiltered.get(position));
                    }
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Orderlist orderlist = orderlistListFiltered.get(position);
        holder.orderlist_name.setText(orderlist.getOrderlist_name());
        holder.order_count.setText(orderlist.getOrder_count());
        // Icon file name is appended to the server's process upload folder, then resized to
        // 250x250 px and center-cropped, with a loading placeholder until it arrives.
        Picasso.with(context)
                .load("https://app.shop.example/app1/upload/proses/" + orderlist.getOrderlist_icon())
                .placeholder(R.drawable.ic_loading)
                .resize(250, 250)
                .centerCrop()
                .into(holder.orderlist_icon);
    }

    @Override
    public int getItemCount() {
        return orderlistListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                List<Orderlist> result;
                // An empty query restores the full list object. Otherwise names are matched by
                // case-insensitive substring, so "kir" matches "Dikirim".
                if (charString.isEmpty()) {
                    result = orderlistList;
                } else {
                    List<Orderlist> filteredList = new ArrayList<>();
                    for (Orderlist row : orderlistList) {

                        // cocokkan nama daftar pesanan
                        if (row.getOrderlist_name().toLowerCase().contains(charString.toLowerCase())) {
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
                // Runs on the main thread; the filtered list is replaced and every row is rebound.
                orderlistListFiltered = (ArrayList<Orderlist>) results.values;
                notifyDataSetChanged();
            }
        };
    }


}
