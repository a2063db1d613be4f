/*
 * Lists the user's resellers with their contact details, total commission and count of successful
 * transactions, and narrows the list as the user types. Two lists are kept: resellerList is the
 * caller's full data, and resellerListFiltered is what the rows show. Both start as the same
 * object, and the Filter replaces the second with a list of matches. Binding, counting and taps
 * all read the shown list, so positions match the visible rows.
 */
package com.app.lapakcod.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.R;
import com.app.lapakcod.models.Reseller;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The user's referred resellers, searchable by name, email and phone.
 */
public class RecyclerAdapterDataReseller extends RecyclerView.Adapter<RecyclerAdapterDataReseller.MyViewHolder> implements Filterable {

    private Context context;
    private List<Reseller> resellerList;
    /**
     * This is the same object as resellerList until a non-empty search runs, and an empty search
     * puts the full list back.
     */
    private List<Reseller> resellerListFiltered;
    private ContactsAdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, email, telp, total_fee, countfee;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            email = view.findViewById(R.id.email);
            telp = view.findViewById(R.id.telp);
            total_fee = view.findViewById(R.id.total_fee);
            countfee = view.findViewById(R.id.countfee);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Reads the shown list rather than the full one, so a tap during a search
                        // yields the reseller in that row.
                        listener.onContactSelected(resellerListFiltered.get(position));
                    }
                }
            });
        }
    }

    public RecyclerAdapterDataReseller(Context context, List<Reseller> resellerList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.resellerList = resellerList;
        this.resellerListFiltered = resellerList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_reseller, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Reseller reseller = resellerListFiltered.get(position);
        holder.name.setText(reseller.getReseller_name());
        holder.email.setText(reseller.getReseller_email());
        holder.telp.setText("No. HP : " + reseller.getReseller_telp());
        // With the German locale, thousands are grouped with dots and %,.0f drops the decimals, so
        // 1234567 shows as "1.234.567" after the label.
        holder.total_fee.setText("Total Komisi : Rp " + String.format(Locale.GERMAN, "%1$,.0f", reseller.getTotal_fee_reseller()));
        // %f needs a floating-point or decimal value here, just as it does for the fee above. For
        // example, 12 shows as "12".
        holder.countfee.setText("Transaksi Sukses : " + String.format(Locale.GERMAN, "%1$,.0f", reseller.getCount_fee()));
    }

    @Override
    public int getItemCount() {
        return resellerListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs off the main thread. The query and each field are lower-cased, so case is
                // ignored when matching.
                String charString = charSequence.toString().toLowerCase();
                List<Reseller> result;
                if (charString.isEmpty()) {
                    // Returns the full list itself rather than a copy, so clearing the search
                    // restores the original object.
                    result = resellerList;
                } else {
                    List<Reseller> filteredList = new ArrayList<>();
                    for (Reseller row : resellerList) {
                        // A row stays if the text appears anywhere in its name, email or phone, so
                        // typing 0812 keeps every reseller whose phone contains it. None of the
                        // three fields may be null.
                        if (row.getReseller_name().toLowerCase().contains(charString)
                                || row.getReseller_email().toLowerCase().contains(charString)
                                || row.getReseller_telp().toLowerCase().contains(charString)) {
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
                // Applied on the main thread, and the cast holds because performFiltering only
                // stores a List<Reseller>.
                resellerListFiltered = (List<Reseller>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface ContactsAdapterListener {
        void onContactSelected(Reseller reseller);
    }

}
