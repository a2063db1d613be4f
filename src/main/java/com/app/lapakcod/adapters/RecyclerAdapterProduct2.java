/*
 * Shows a product grid without paging, narrows it by product name and passes the tapped product to
 * ContactsAdapterListener. It keeps the caller's productList and a shown list,
 * productListFiltered, which starts as the same object. The Filter replaces the shown list, and
 * counts, binds and taps all read it, so positions match what is on screen.
 */
package com.app.lapakcod.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.R;
import com.app.lapakcod.models.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Product grid without paging, with a name search. Cells are bound by RecyclerAdapterProduct.ItemHolder.
 */
public class RecyclerAdapterProduct2 extends RecyclerView.Adapter<RecyclerAdapterProduct.ItemHolder> implements Filterable {

    private Context context;
    private List<Product> productList;
    private List<Product> productListFiltered;
    private ContactsAdapterListener listener;

    public RecyclerAdapterProduct2(Context context, List<Product> productList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.productList = productList;
        // Shared, not copied, so until a search runs, changes the caller makes to productList
        // appear once the caller notifies the adapter.
        this.productListFiltered = productList;
    }

    @Override
    public RecyclerAdapterProduct.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_product must contain every view id that ItemHolder looks up, because bind writes to
        // each of them.
        final RecyclerAdapterProduct.ItemHolder holder = new RecyclerAdapterProduct.ItemHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false));
        // Set once per holder, and the row is resolved at click time, so the result stays right
        // after filtering or recycling.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // Taps while the row is being removed or laid out return NO_POSITION and are
                // ignored.
                if (position != RecyclerView.NO_POSITION) {
                    listener.onContactSelected(productListFiltered.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerAdapterProduct.ItemHolder holder, int position) {
        // Every entry must be a non-null product, since bind reads its fields directly.
        holder.bind(context, productListFiltered.get(position));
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
                // Runs off the main thread. Both sides are lower-cased for the comparison, so
                // "SHOE" and "shoe" match the same names.
                String charString = charSequence.toString();
                List<Product> result;
                if (charString.isEmpty()) {
                    // An empty query returns the full list itself, which restores the original
                    // object.
                    result = productList;
                } else {
                    List<Product> filteredList = new ArrayList<>();
                    for (Product row : productList) {
                        if (row.getProduct_name().toLowerCase().contains(charString.toLowerCase())) {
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
                // The cast holds because performFiltering stores only a List<Product>.
                productListFiltered = (List<Product>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface ContactsAdapterListener {
        void onContactSelected(Product product);
    }

}
