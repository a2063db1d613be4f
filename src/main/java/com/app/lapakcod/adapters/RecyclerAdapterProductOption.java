/*
 * Lists Product entries as selectable option labels, each showing the warna value and, if present,
 * ' - ' plus the ukuran value, and highlights the one last picked. row_index remembers the picked
 * position and is read on every bind to choose colors. The list given to the constructor stays the
 * full source; a second reference holds the visible rows and is replaced by the name filter. Taps
 * on the label or on the row both report the Product through ContactsAdapterListener, but only a
 * label tap changes the highlight.
 */
package com.app.lapakcod.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.R;
import com.app.lapakcod.models.Product;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterProductOption extends RecyclerView.Adapter<RecyclerAdapterProductOption.MyViewHolder> implements Filterable {

    private Context context;
    private List<Product> productList;
    private List<Product> productListFiltered;
    private ContactsAdapterListener listener;
    /**
     * Position of the last picked label, or -1 when none is picked; it is a position in the
     * visible list, not a product identity.
     */
    int row_index=-1;



    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView product_name, rate_count, product_price, product_price_discount, product_discount;
        public TextView product_fee,option;
        public ImageView product_image;
        private AppCompatRatingBar ratingbar;


        /**
         * Only the option label is looked up; the row-wide listener reports a tap without changing
         * the highlight.
         */
        public MyViewHolder(View view) {
            super(view);


            option = view.findViewById(R.id.option);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onContactSelectedOption(productListFiltered.get(position));
                    }
                }
            });
        }
    }


    public RecyclerAdapterProductOption(Context context , List<Product> productList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.productList = productList;
        this.productListFiltered = productList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_productoption, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        Product product = productListFiltered.get(position);

        // TextUtils.isEmpty treats null and an empty string alike, so such a product shows only
        // its warna value; with an ukuran value of 'XL' it reads warna + ' - XL'.
        if (TextUtils.isEmpty(product.getProduct_ukuran())) {
            holder.option.setText(product.getProduct_warna());
        } else {
            holder.option.setText(product.getProduct_warna()+" - " + product.getProduct_ukuran());
        }
        // Set on every bind, so the listener captures this bind's position; a tap stores it,
        // reports the product, then redraws all rows so the old highlight is cleared and the new
        // one drawn.
        holder.option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row_index=position;
                listener.onContactSelectedOption(productListFiltered.get(position));
                notifyDataSetChanged();
            }
        });


        // highlight the selected option
        if(row_index==position){
            holder.option.setBackgroundColor(Color.parseColor("#8E8C8C"));
            holder.option.setTextColor(Color.parseColor("#ffffff"));
        }else {
            holder.option.setBackgroundColor(Color.parseColor("#e7e7e7"));
            holder.option.setTextColor(Color.parseColor("#8E8C8C"));
        }

    }

    @Override
    public int getItemCount() {
        return productListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Product> result;
                // An empty query returns the full list object, so both fields refer to it again.
                if (charString.isEmpty()) {
                    result = productList;
                } else {
                    List<Product> filteredList = new ArrayList<>();
                    for (Product row : productList) {

                        // case-insensitive match on the product name
                        if (row.getProduct_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    // The filtered list is built on the worker thread and assigned when
                    // published.
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread and redraws every row, as positions may all change.
                productListFiltered = (ArrayList<Product>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Callback from the constructor, called with the Product behind a tapped label or row.
     */
    public interface ContactsAdapterListener {
        void onContactSelectedOption(Product contact);
    }

}
