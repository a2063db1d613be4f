/*
 * Shows a searchable list of entries, each with a user id, a formatted count of successful
 * transactions and a rounded image. topagenList holds every entry and topagenListFiltered the
 * shown ones; they are the same object until a non-empty query publishes a filtered list, and an
 * empty query restores the original reference. A row tap reports the shown entry at that position
 * to the listener.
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
import com.app.lapakcod.models.Topagen;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecyclerAdapterTopagen extends RecyclerView.Adapter<RecyclerAdapterTopagen.MyViewHolder> implements Filterable {

    private Context context;
    private List<Topagen> topagenList;
    /**
     * Source for binding, item count and taps; replaced on the main thread by publishResults.
     */
    private List<Topagen> topagenListFiltered;
    private ContactsAdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView email, countfee;
        public ImageView image;

        public MyViewHolder(View view) {
            super(view);
            email = view.findViewById(R.id.email);
            image = view.findViewById(R.id.image);
            countfee = view.findViewById(R.id.countfee);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position in the shown list, so a tap during a search reports the filtered
                    // entry.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onContactSelected(topagenListFiltered.get(position));
                    }
                }
            });
        }
    }

    public RecyclerAdapterTopagen(Context context, List<Topagen> topagenList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.topagenList = topagenList;
        this.topagenListFiltered = topagenList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_topagen, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Topagen topagen = topagenListFiltered.get(position);
        holder.email.setText("User ID : "+topagen.getEmail_fee());
        // Locale.GERMAN with "%1$,.0f" groups thousands with dots and drops decimals, e.g. 1234.0
        // shows "1.234".
        String formatted = String.format(Locale.GERMAN, "%1$,.0f", topagen.getCount_fee());
        holder.countfee.setText("Transaksi Sukses : "+formatted);
        // Every row loads the same image, cropped to 250 by 250 with 6dp rounded corners.
        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(6)
                .oval(false)
                .build();
        Picasso.with(context).load("https://app.shopserver.example/app1/upload/fprofile.jpg")
                .placeholder(R.drawable.ic_loading)
                .resize(250,250)
                .centerCrop()
                .transform(transformation)
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return topagenListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on the Filter's worker thread; an empty query returns the original list
                // rather than a copy.
                String charString = charSequence.toString();
                List<Topagen> result;
                if (charString.isEmpty()) {
                    result = topagenList;
                } else {
                    List<Topagen> filteredList = new ArrayList<>();
                    for (Topagen row : topagenList) {
                        // Case-insensitive substring test on the value shown as the user id.
                        if (row.getEmail_fee().toLowerCase().contains(charString.toLowerCase())) {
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
                // Runs on the main thread; swaps the shown list and redraws every row.
                topagenListFiltered = (ArrayList<Topagen>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface ContactsAdapterListener {
        void onContactSelected(Topagen topagen);
    }
}
