/*
 * Drives the product grid: it binds product cells, shows a loading row while the next page is
 * fetched, asks for more when the last row scrolls into view, and narrows the grid by product
 * name. productList is the caller's full list, and productListFiltered is what the grid shows; the
 * two are the same object unless a search is active. setLoading appends the loading row, and
 * insertData removes it, appends the new page and reapplies any search. The scroll listener fires
 * OnLoadMoreListener only when no request is pending and no search is active.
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.lapakcod.R;
import com.app.lapakcod.models.Product;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Product grid with load-more paging (null items are the loading row) and a name search.
 */
public class RecyclerAdapterProduct extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private Context context;
    private List<Product> productList;
    private List<Product> productListFiltered;
    private ContactsAdapterListener listener;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from a load-more request until setLoaded runs, which stops further requests while a
     * page is on its way.
     */
    private boolean loading;
    /**
     * Holds the last search text so that insertData can apply it again.
     */
    private String query = "";
    private final int VIEW_ITEM = 1, VIEW_PROG = 0;

    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    public RecyclerAdapterProduct(Context context, RecyclerView recyclerView, List<Product> productList,
                                  ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.productList = productList;
        this.productListFiltered = productList;
        // Registers the scroll listener at once, so the RecyclerView must already have its layout
        // manager. Without a StaggeredGridLayoutManager, no page is ever requested.
        lastItemViewDetector(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            final ItemHolder holder = new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false));
            // Set once per holder, and the position is read when tapped, so the product returned
            // follows filtering and recycling.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onContactSelected(productListFiltered.get(position));
                    }
                }
            });
            return holder;
        }
        // ViewHolder is abstract, so the loading row uses an empty anonymous subclass that has
        // nothing to bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more_tokoid, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bind(context, productListFiltered.get(position));
        }
        // the loading row spans all columns of a staggered grid
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(getItemViewType(position) == VIEW_PROG);
        }
    }

    @Override
    public int getItemCount() {
        return productListFiltered.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries become the loading row, and every non-null entry becomes a product cell.
        return productListFiltered.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Product> result;
                query = charString;
                if (charString.isEmpty()) {
                    // Returning productList itself restores the identity that showAll and the
                    // scroll listener test for.
                    result = productList;
                } else {
                    List<Product> filteredList = new ArrayList<>();
                    for (Product row : productList) {
                        // Null loading rows are skipped, so a search result never contains a
                        // loading row.
                        if (row != null && row.getProduct_name().toLowerCase().contains(charString.toLowerCase())) {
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
                // Runs on the main thread. Any non-empty search leaves a new list here, and that
                // pauses paging until the search is cleared.
                productListFiltered = (List<Product>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public void insertData(List<Product> insertList) {
        // Loading rows are dropped first, so positionStart counts only real items. With 20
        // products and a loading row, the count falls from 21 to 20, and a page of 20 is reported
        // at positions 20 to 39.
        setLoaded();
        int positionStart = getItemCount();
        productList.addAll(insertList);
        notifyItemRangeInserted(positionStart, insertList.size());
        // a search still typed applies to the grown list too
        if (!query.isEmpty()) {
            getFilter().filter(query);
        }
    }

    public void setLoaded() {
        // Undoes any search first, so the removals below act on the list the grid shows.
        showAll();
        loading = false;
        // Each null found is removed and its row is reported, and the bound is read again on every
        // pass as the list shrinks.
        for (int i = 0; i < getItemCount(); i++) {
            if (productList.get(i) == null) {
                productList.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    public void setLoading() {
        showAll();
        // An empty grid gets no loading row, and loading keeps its current value.
        if (getItemCount() != 0) {
            // The null goes after the last product and is drawn as the loading row.
            productList.add(null);
            notifyItemInserted(getItemCount() - 1);
            loading = true;
        }
    }

    // Clears the caller's list itself, so its later clear()/addAll() still reach the screen.
    public void resetListData() {
        productList.clear();
        productListFiltered = productList;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    // Paging changes the full list, so a local search result gives way to it first.
    private void showAll() {
        if (productListFiltered != productList) {
            productListFiltered = productList;
            notifyDataSetChanged();
        }
    }

    private void lastItemViewDetector(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastpos = -1;
                    // A staggered grid reports one last visible position per span, and the largest
                    // of them is the true last row.
                    for (int pos : layoutManager.findLastVisibleItemPositions(null)) {
                        lastpos = Math.max(lastpos, pos);
                    }
                    // Fires only when no request is pending, no search is active, the very last
                    // row is visible and a listener is set.
                    if (!loading && productListFiltered == productList && lastpos == getItemCount() - 1 && onLoadMoreListener != null) {
                        // Divides by a page size of 20 with integer division, so both 40 and 45
                        // loaded items give page 2.
                        int current_page = getItemCount() / 20;
                        onLoadMoreListener.onLoadMore(current_page);
                        // Set after the callback so that further scroll events send no second
                        // request until setLoaded runs.
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * One product cell (layout item_product), bound as in RecyclerAdapterProductDiskon; also used by
     * RecyclerAdapterProduct2 and RecyclerAdapterProductTerlaris.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView product_name, rate_count, product_price, product_price_discount, product_discount, terjual;
        ImageView product_image;
        LinearLayout codstatus;

        ItemHolder(View view) {
            super(view);
            codstatus = view.findViewById(R.id.codstatus);
            product_name = view.findViewById(R.id.product_name);
            rate_count = view.findViewById(R.id.ratecount);
            product_price = view.findViewById(R.id.product_price);
            product_price_discount = view.findViewById(R.id.product_price_discount);
            product_discount = view.findViewById(R.id.product_discount);
            product_image = view.findViewById(R.id.category_image);
            terjual = view.findViewById(R.id.terjual);
        }

        void bind(Context context, Product product) {
            product_name.setText(product.getProduct_name());
            // sold count is the stored quantity minus a base of 500
            int qty = product.getProduct_quantity() - 500;
            // A quantity of exactly 500 hides the label, while 512 shows "Terjual 12".
            terjual.setText(qty == 0 ? "" : "Terjual " + qty);
            // INVISIBLE rather than GONE, so the view still takes up its space in the cell.
            codstatus.setVisibility(product.getProduct_codstatus() == 1 ? View.VISIBLE : View.INVISIBLE);
            // Hidden when no ratings were counted, though the rate text is still set.
            rate_count.setVisibility(product.getProduct_rate_count() == 0 ? View.INVISIBLE : View.VISIBLE);
            rate_count.setText(String.valueOf(product.getProduct_rate()));

            if (product.getProduct_discount() == 0) {
                // without a discount the reseller fee is taken off the list price
                String price = String.format(Locale.GERMAN, "%1$,.0f", (product.getProduct_price() - product.getProduct_fee_reseller()));
                product_price.setText(product.getCurrency_code() + " " + price);
                product_price_discount.setVisibility(View.INVISIBLE);
                product_discount.setVisibility(View.INVISIBLE);
                // Clearing the texts as well as hiding them keeps a recycled cell from carrying an
                // old discount.
                product_price_discount.setText("");
                product_discount.setText("");
            } else {
                // discount is a percentage of the list price
                String price_after = String.format(Locale.GERMAN, "%1$,.0f", (product.getProduct_price() - product.getProduct_price() * product.getProduct_discount() / 100));
                String price_before = String.format(Locale.GERMAN, "%1$,.0f", product.getProduct_price());
                String price_dis = String.format(Locale.GERMAN, "%1$,.0f", product.getProduct_discount());
                product_price.setText(product.getCurrency_code() + " " + price_after);
                product_price_discount.setText(product.getCurrency_code() + " " + price_before);
                product_discount.setText(" " + price_dis + "% off ");
                product_price_discount.setVisibility(View.VISIBLE);
                product_discount.setVisibility(View.VISIBLE);
            }

            Transformation transformation = new RoundedTransformationBuilder().oval(false).build();
            // The image comes from a fixed upload path plus the product's image name, and it is
            // resized to 250 by 250 and center-cropped before the transformation is applied.
            Picasso.with(context)
                    .load("https://shop.example/app1/upload/product/" + product.getProduct_image())
                    .placeholder(R.drawable.ic_loading)
                    .resize(250, 250)
                    .centerCrop()
                    .transform(transformation)
                    .into(product_image);
        }
    }

    public interface ContactsAdapterListener {
        void onContactSelected(Product product);
    }

}
