/*
 * Shows the filter chips in a row, highlights the last tapped chip and reports it through
 * ContactsAdapterListener. The highlight lives in the single field row_index. A tap writes that
 * field, calls the listener and rebinds every chip, and each bind colours its chip by comparing
 * the chip's position with row_index.
 */
package com.app.lapakcod.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.R;
import com.app.lapakcod.models.Filters;

import java.util.List;

/**
 * Filter chips above a product grid. The callers keep the active filter to themselves, so the
 * adapter highlights the last tapped chip by position, as RecyclerAdapterProductOption does.
 */
public class RecyclerAdapterFilter extends RecyclerView.Adapter<RecyclerAdapterFilter.MyViewHolder> {

    private Context context;
    private List<Filters> filtersList;
    private ContactsAdapterListener listener;
    /**
     * -1 matches no position, so no chip is highlighted until the first tap.
     */
    int row_index = -1;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView filter_name;

        public MyViewHolder(View view) {
            super(view);
            filter_name = view.findViewById(R.id.filter_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    row_index = getAdapterPosition();
                    listener.onContactSelected(filtersList.get(row_index));
                    // Rebinding all rows is what clears the old highlight, because notifying only
                    // the tapped row would leave the previous chip coloured.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public RecyclerAdapterFilter(Context context, List<Filters> filtersList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.filtersList = filtersList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.filter_name.setText(filtersList.get(position).getFilters_name());
        // The selected state follows row_index, so it always agrees with the colours set below.
        holder.filter_name.setSelected(row_index == position);
        // Both branches set both colours because holders are recycled, and a view that was
        // highlighted may be rebound to a different position.
        if (row_index == position) {
            holder.filter_name.setBackgroundColor(Color.parseColor("#8E8C8C"));
            holder.filter_name.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.filter_name.setBackgroundColor(Color.parseColor("#e7e7e7"));
            holder.filter_name.setTextColor(Color.parseColor("#8E8C8C"));
        }
    }

    @Override
    public int getItemCount() {
        // The list belongs to the caller, and this adapter only reads it.
        return filtersList.size();
    }

    public interface ContactsAdapterListener {
        void onContactSelected(Filters filters);
    }

}
