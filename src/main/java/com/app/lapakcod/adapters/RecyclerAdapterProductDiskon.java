/*
 * Lists products with name, sold count, rating, codstatus badge, price and a rounded image, and
 * narrows them by a product-name query. The constructor's list is kept as the full source, and a
 * second reference starts as the same object and holds the visible rows; binding, item count and
 * taps read only that one. The returned Filter matches on a worker thread and swaps the reference
 * on the UI thread before redrawing, and ContactsAdapterListenerDiskon receives the Product in the
 * tapped row. Because holders are recycled, the bind sets the views in both branches of each
 * condition.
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

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.R;
import com.app.lapakcod.models.Product;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecyclerAdapterProductDiskon extends RecyclerView.Adapter<RecyclerAdapterProductDiskon.MyViewHolder> implements Filterable {

    private Context context;
    private List<Product> productList;
    private List<Product> productListFiltered;
    private ContactsAdapterListenerDiskon listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView product_name, rate_count, product_price, product_price_discount, product_discount,terjual;
        public TextView product_fee;
        public ImageView product_image;
        private AppCompatRatingBar ratingbar;
        private LinearLayout codstatus;


        /**
         * Looks up every bound view once per holder; the click listener set here reads the row
         * position only when tapped.
         */
        public MyViewHolder(View view) {
            super(view);

            codstatus = view.findViewById(R.id.codstatus);
            product_name = view.findViewById(R.id.product_name);
            rate_count = view.findViewById(R.id.ratecount);
            product_price = view.findViewById(R.id.product_price);
            product_price_discount = view.findViewById(R.id.product_price_discount);
            product_discount = view.findViewById(R.id.product_discount);
            product_fee = view.findViewById(R.id.product_fee);
            product_image = view.findViewById(R.id.category_image);
            terjual = view.findViewById(R.id.terjual);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks up the tapped product in the filtered list, which is the one on
                    // screen; no row while the list changes.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onContactSelected(productListFiltered.get(position));
                    }
                }
            });
        }
    }


    /**
     * Stores the caller's list by reference without copying it, plus the listener every tap calls.
     */
    public RecyclerAdapterProductDiskon(Context context , List<Product> productList, ContactsAdapterListenerDiskon listener) {
        this.context = context;
        this.listener = listener;
        this.productList = productList;
        this.productListFiltered = productList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_productdiskon, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        Product product = productListFiltered.get(position);

        holder.product_name.setText(product.getProduct_name());
        // sold count is the stored quantity minus a base of 500
        int qty=(product.getProduct_quantity()) - (500);
        if (qty==0){
            holder.terjual.setText("");
        }
        else {
            holder.terjual.setText("Terjual "+ qty);
        }

        // Only the value 1 shows the badge; INVISIBLE rather than GONE keeps its space in the
        // layout when hidden.
        if (product.getProduct_codstatus() == 1) {
            holder.codstatus.setVisibility(View.VISIBLE);
        } else {
            holder.codstatus.setVisibility(View.INVISIBLE);
        }

        int count = product.getProduct_rate_count();
        String rate = String.valueOf(product.getProduct_rate());
        // The rating text is set in both branches so a recycled holder never keeps an old rating;
        // with no ratings it is only hidden, still taking its space.
        if (count == 0) {
            holder.rate_count.setVisibility(View.INVISIBLE);
            holder.rate_count.setText(rate);
        } else {
            holder.rate_count.setVisibility(View.VISIBLE);
            holder.rate_count.setText(rate);
        }

        if (product.getProduct_discount() == 0) {
            // Without a discount the shown price is price minus reseller fee, formatted in the
            // German locale with dots as thousands separators and no decimals: 150000 minus 10000
            // gives '140.000'.
            String price =String.format(Locale.GERMAN, "%1$,.0f",(product.getProduct_price() - product.getProduct_fee_reseller()));
            holder.product_price.setText(product.getCurrency_code() + " " + price);
            // Hides and clears the before-price and percent views so a holder recycled from a
            // discounted row shows nothing there.
            holder.product_price_discount.setVisibility(View.INVISIBLE);
            holder.product_discount.setVisibility(View.INVISIBLE);
            holder.product_price_discount.setText("");
            holder.product_discount.setText("");
        } else {
            // The discounted price is price minus price times discount over 100: 200000 at 15
            // gives 200000 - 30000 = 170000, shown as '170.000'; the old price '200.000' and ' 15%
            // off ' appear beside it.
            String price_after = String.format(Locale.GERMAN, "%1$,.0f",(product.getProduct_price() - product.getProduct_price() * product.getProduct_discount() / 100));
            String price_before = String.format(Locale.GERMAN, "%1$,.0f",(product.getProduct_price()));
            String price_dis = String.format(Locale.GERMAN, "%1$,.0f",(product.getProduct_discount()));
            holder.product_price.setText(product.getCurrency_code() + " " + price_after);
            holder.product_price_discount.setText(product.getCurrency_code() + " " + price_before);
            holder.product_discount.setText(" " + price_dis + "% off ");
            holder.product_price_discount.setVisibility(View.VISIBLE);
            holder.product_discount.setVisibility(View.VISIBLE);
        }



        // Builds a non-oval rounded transformation, applied after the image is resized to 250 by
        // 250 and center-cropped to fill that square.
        Transformation transformation = new RoundedTransformationBuilder().oval(false).build();
        Picasso
                .with(context)
                .load("https://shop.example/app1/upload/product/"+product.getProduct_image())
                .placeholder(R.drawable.ic_loading)
                .resize(250, 250)
                .centerCrop()
                .transform(transformation)
                .into(holder.product_image);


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
                // An empty query returns the full list object itself, so both fields share it
                // again.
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

                    // Kept local on the worker thread; publishResults sets it on the UI thread.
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
                productListFiltered = (ArrayList<Product>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Callback passed to the constructor; a row tap hands it the Product shown in that row.
     */
    public interface ContactsAdapterListenerDiskon {
        void onContactSelected(Product contact);
    }

}
