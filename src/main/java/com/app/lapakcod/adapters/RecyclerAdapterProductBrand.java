/*
 * Shows brands as rows of two images and narrows them by a name query. The list given to the
 * constructor stays the full source, while a second reference holds the rows on screen; binding,
 * item count and taps all read that second reference. getFilter builds the match list on a worker
 * thread, then on the UI thread swaps the reference and redraws, so a tap handed to
 * ContactsAdapterListener carries the brand in the tapped cell. Each row's main and preview images
 * come from the brand's file names appended to one upload path.
 */
package com.app.lapakcod.adapters;

import android.content.Context;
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
import com.app.lapakcod.models.Brand;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterProductBrand extends RecyclerView.Adapter<RecyclerAdapterProductBrand.MyViewHolder> implements Filterable {

    private Context context;
    private List<Brand> brandList;
    /**
     * Starts as the same list object as brandList, not a copy. Positions, item count and click
     * lookups all use this list, never the full one.
     */
    private List<Brand> brandListFiltered;
    private ContactsAdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView category_name, product_count;
        public ImageView brand_image, brand_image_preview;
        private LinearLayout category;

        /**
         * Binds the two image views once and sets one click listener per holder, so a recycled
         * view keeps that listener and looks up its brand only at tap time.
         */
        public MyViewHolder(View view) {
            super(view);
            brand_image = view.findViewById(R.id.brand_image);
            brand_image_preview = view.findViewById(R.id.brand_image_preview);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while the data has changed but is not
                    // yet laid out; skipping that case keeps get() from being called with -1.
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onContactSelected(brandListFiltered.get(position));
                    }
                }
            });
        }
    }


    /**
     * Stores the caller's list by reference, not a copy, and stores the listener, which every row
     * tap calls directly.
     */
    public RecyclerAdapterProductBrand(Context context, List<Brand> brandList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.brandList = brandList;
        this.brandListFiltered = brandList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_brand, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        Brand c = brandListFiltered.get(position);

        // Spaces in the stored file name become %20, so 'red logo.png' is requested as
        // 'red%20logo.png'; the placeholder shows until the download ends and also hides the image
        // left on a recycled holder.
        Picasso.with(context).load("https://shop.example/app1/upload/category/" + c.getBrand_image().replace(" ", "%20")).placeholder(R.drawable.ic_loading).into(holder.brand_image);
        Picasso.with(context).load("https://shop.example/app1/upload/category/" + c.getBrand_image_preview().replace(" ", "%20")).placeholder(R.drawable.ic_loading).into(holder.brand_image_preview);

    }

    @Override
    public int getItemCount() {
        return brandListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Brand> result;
                // An empty query hands back the full list object itself, so clearing the search
                // makes both fields point at one list again.
                if (charString.isEmpty()) {
                    result = brandList;
                } else {
                    List<Brand> filteredList = new ArrayList<>();
                    // Keeps the full list's order; the query 'ni' keeps both 'Anita' and 'Nina',
                    // since contains matches anywhere in the lowercased name.
                    for (Brand row : brandList) {

                        // case-insensitive match on the brand name
                        if (row.getBrand_name().toLowerCase().contains(charString.toLowerCase())) {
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
                // Assigns the field on the UI thread and redraws every row, because the
                // positions of surviving items can all shift.
                brandListFiltered = (ArrayList<Brand>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Callback given to the constructor; each row tap passes it the Brand shown in that row.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(Brand contact);
    }

}
