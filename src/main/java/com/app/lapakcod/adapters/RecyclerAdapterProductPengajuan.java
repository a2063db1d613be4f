/*
 * Lists Pengajuan entries by name and image and narrows them by a name query. The constructor's
 * list is the full source; a second reference starts as the same object and holds the visible rows
 * that binding, item count and taps read. The returned Filter matches on a worker thread, then on
 * the UI thread replaces that reference and redraws all rows, and ContactsAdapterListenerPengajuan
 * gets the Pengajuan in the tapped row.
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
import com.app.lapakcod.models.Pengajuan;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterProductPengajuan extends RecyclerView.Adapter<RecyclerAdapterProductPengajuan.MyViewHolder> implements Filterable {

    private Context context;
    private List<Pengajuan> pengajuanList;
    private List<Pengajuan> pengajuanListFiltered;
    private ContactsAdapterListenerPengajuan listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView product_name;
        public ImageView product_img;

        /**
         * Finds the name and image views once per holder and sets a click listener that recycled
         * views keep.
         */
        public MyViewHolder(View view) {
            super(view);

            product_name = view.findViewById(R.id.product_name);
            product_img = view.findViewById(R.id.product_img);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped position is resolved in the filtered list, matching what is
                    // displayed; no row while the list changes.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onContactSelected(pengajuanListFiltered.get(position));
                    }
                }
            });
        }
    }


    /**
     * Keeps the caller's list by reference, not a copy, along with the listener every tap calls.
     */
    public RecyclerAdapterProductPengajuan(Context context, List<Pengajuan> pengajuanList, ContactsAdapterListenerPengajuan listener) {
        this.context = context;
        this.listener = listener;
        this.pengajuanList = pengajuanList;
        this.pengajuanListFiltered = pengajuanList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pengajuan, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        Pengajuan pengajuan = pengajuanListFiltered.get(position);

        holder.product_name.setText(pengajuan.getPengajuan_name());

        // The image file name is appended to the upload path, then scaled to 250 by 250 and
        // center-cropped; the placeholder also hides the prior row's image on a recycled holder.
        Picasso.with(context).load("https://shop.example/app1/upload/pengajuan/"+pengajuan.getPengajuan_img()).placeholder(R.drawable.ic_loading).resize(250, 250).centerCrop().into(holder.product_img);
    }

    @Override
    public int getItemCount() {
        return pengajuanListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Pengajuan> result;
                // An empty query returns the full list object itself, so both fields point at it
                // again.
                if (charString.isEmpty()) {
                    result = pengajuanList;
                } else {
                    List<Pengajuan> filteredList = new ArrayList<>();
                    // Order is kept; the query 'an' keeps 'Plan A' and 'Banner' alike, since both
                    // sides are lowercased and contains matches anywhere.
                    for (Pengajuan row : pengajuanList) {

                        // case-insensitive match on the submission name
                        if (row.getPengajuan_name().toLowerCase().contains(charString.toLowerCase())) {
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
                // Runs on the UI thread; every row is redrawn because matches can shift to any
                // position.
                pengajuanListFiltered = (ArrayList<Pengajuan>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Callback from the constructor, given the Pengajuan shown in a tapped row.
     */
    public interface ContactsAdapterListenerPengajuan {
        void onContactSelected(Pengajuan contact);
    }

}
