/*
 * Lists brands with a main image and a square preview and narrows them by a name query. The
 * constructor's list stays the full source; a second reference starts as the same object, holds
 * the visible rows, and is what binding, counting and taps read. The returned Filter builds
 * matches from the full list on a worker thread, then on the UI thread replaces that reference and
 * redraws every row, so each tap passed to ContactsAdapterListener names the brand in the tapped
 * cell.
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

public class RecyclerAdapterProductBrandAll extends RecyclerView.Adapter<RecyclerAdapterProductBrandAll.MyViewHolder> implements Filterable {

    private Context context;
    private List<Brand> brandList;
    private List<Brand> brandListFiltered;
    private ContactsAdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView category_name, product_count;
        public ImageView brand_image, brand_image_preview;
        private LinearLayout category;

        /**
         * Finds the two image views once per holder and attaches the click listener there, so
         * recycled views reuse it.
         */
        public MyViewHolder(View view) {
            super(view);
            brand_image = view.findViewById(R.id.brand_image);
            brand_image_preview = view.findViewById(R.id.brand_image_preview);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is resolved against the filtered list, so the listener gets the
                    // brand shown in the tapped cell; no cell while the list changes.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onContactSelected(brandListFiltered.get(position));
                    }
                }
            });
        }
    }


    /**
     * Keeps the caller's list by reference, not copied, and keeps the listener that every tap
     * calls.
     */
    public RecyclerAdapterProductBrandAll(Context context, List<Brand> brandList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.brandList = brandList;
        this.brandListFiltered = brandList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_brand_all, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        Brand c = brandListFiltered.get(position);

        // Spaces in the main image's file name become %20, so 'blue mark.png' is fetched as
        // 'blue%20mark.png'; the placeholder also covers the previous brand's image on a recycled
        // holder.
        Picasso.with(context).load("https://shop.example/app1/upload/category/" + c.getBrand_image().replace(" ", "%20")).placeholder(R.drawable.ic_loading).into(holder.brand_image);
        // The preview is scaled to 250 by 250 pixels and center-cropped, so it fills the square
        // and any overflow along the longer side is trimmed.
        Picasso.with(context).load("https://shop.example/app1/upload/category/" + c.getBrand_image_preview()).placeholder(R.drawable.ic_loading).resize(250, 250).centerCrop().into(holder.brand_image_preview);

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
                // An empty query returns the full list object itself rather than a copy, restoring
                // the unfiltered view.
                if (charString.isEmpty()) {
                    result = brandList;
                } else {
                    List<Brand> filteredList = new ArrayList<>();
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
                // Runs on the UI thread; all rows are redrawn since any item may now sit at a new
                // position.
                brandListFiltered = (ArrayList<Brand>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    public interface ContactsAdapterListener {
        void onContactSelected(Brand contact);
    }

}
