/*
 * Binds each product of the caller's list into a cell through RecyclerAdapterProduct.ItemHolder
 * and reports taps through ContactsAdapterListenerTerlaris. There is no search or paging here, so
 * list positions are the same as screen positions.
 */
package com.app.lapakcod.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.R;
import com.app.lapakcod.models.Product;

import java.util.List;

/**
 * Best sellers row of the home tab (fixed-width cells in a horizontal grid).
 */
public class RecyclerAdapterProductTerlaris extends RecyclerView.Adapter<RecyclerAdapterProduct.ItemHolder> {

    private Context context;
    private List<Product> productList;
    private ContactsAdapterListenerTerlaris listener;

    public RecyclerAdapterProductTerlaris(Context context, List<Product> productList, ContactsAdapterListenerTerlaris listener) {
        this.context = context;
        this.listener = listener;
        this.productList = productList;
    }

    @Override
    public RecyclerAdapterProduct.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_product_terlaris must contain every view id that ItemHolder looks up, because bind
        // writes to each of those views.
        final RecyclerAdapterProduct.ItemHolder holder = new RecyclerAdapterProduct.ItemHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_terlaris, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, and NO_POSITION taps, which occur during a
                // removal or a pending layout, are dropped.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onContactSelected(productList.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerAdapterProduct.ItemHolder holder, int position) {
        // Entries must be non-null products, and price, sold count and image follow
        // ItemHolder.bind.
        holder.bind(context, productList.get(position));
    }

    @Override
    public int getItemCount() {
        // The caller owns this list and must notify the adapter after changing it.
        return productList.size();
    }

    public interface ContactsAdapterListenerTerlaris {
        void onContactSelected(Product product);
    }

}
