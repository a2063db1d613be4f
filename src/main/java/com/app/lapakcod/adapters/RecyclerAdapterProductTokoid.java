/*
 * Binds a seller's product list into a staggered grid, where a null entry stands for a full-width
 * loading row, and adds a name search and a switch that posts a product's availability to a
 * server. Two list references are kept: productList holds everything loaded and
 * productListFiltered holds what is shown. They are the same object unless a search is active, and
 * paging only runs in that state. A host calls setLoading to append the loading row, gets
 * onLoadMore when the last item scrolls into view, then calls insertData, which clears the loading
 * row and any search before appending. A failed availability post rebinds the row from the stored
 * status and shows a toast.
 */
package com.app.lapakcod.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityProductEditAddVariasi;
import com.app.lapakcod.models.Producttokoid;
import com.balysv.materialripple.MaterialRippleLayout;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RecyclerAdapterProductTokoid extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private Context context;
    private List<Producttokoid> productList;
    /**
     * Same object as productList until a non-empty search publishes a new list; the paging checks
     * compare the two by reference.
     */
    private List<Producttokoid> productListFiltered;
    private ContactsAdapterListener listener;
    private static final String URI = "https://app.shopserver.example/app1/activity/available.php";
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * loading blocks repeat onLoadMore calls until setLoaded clears it; scrolling is only written
     * by the drag/idle listener in the constructor.
     */
    private boolean loading,scrolling = false;
    private final int VIEW_ITEM = 1, VIEW_PROG = 0;
    /**
     * Request values written by the availability switch just before available() reads them, shared
     * by every row.
     */
    String id,seller_id,stat,urutan;
    /**
     * Receives a page number derived from the item count; see lastItemViewDetector.
     */
    public interface OnLoadMoreListener{
        void onLoadMore(int current_page);
    }

    /**
     * The RecyclerView needs its layout manager set before this runs, because the load-more
     * listener is only attached for a StaggeredGridLayoutManager.
     */
    public RecyclerAdapterProductTokoid(Context context, RecyclerView recyclerView, List<Producttokoid> productList,
                                        ContactsAdapterListener listener){
        this.context = context;
        this.listener = listener;
        this.productList = productList;
        this.productListFiltered = productList;

        lastItemViewDetector(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged( RecyclerView recyclerView,   int newState) {
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING)
                {
                    scrolling = true;
                }

                else if(newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    scrolling = false;
                }

                super.onScrollStateChanged(recyclerView,newState);

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if(viewType == VIEW_ITEM){
            View layoutItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_tokoid,parent,false);
            vh = new OriginalViewHolder(layoutItem);
        }else {
            View layoutLoad = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more_tokoid,parent,false);
            vh = new ProgressViewHolder(layoutLoad);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof OriginalViewHolder){
            final Producttokoid product = productListFiltered.get(position);
            final OriginalViewHolder vItem = (OriginalViewHolder) holder;
            vItem.product_name.setText(product.getProduct_name());

            // Any status other than "Available" shows the sold label and an unchecked switch.
            if(product.getProduct_status().equals("Available")){
                vItem.availableSwitch.setChecked(true);
                vItem.available.setVisibility(View.VISIBLE);
                vItem.sold.setVisibility(View.GONE);
            }else {
                vItem.availableSwitch.setChecked(false);
                vItem.available.setVisibility(View.GONE);
                vItem.sold.setVisibility(View.VISIBLE);
            }

            // The shown count is quantity minus 500, left blank when that is zero; e.g. a quantity
            // of 512 shows "Terjual 12".
            if((product.getProduct_quantity()-500)==0){
                vItem.terjual.setText("");
            }else {
                vItem.terjual.setText("Terjual "+ (product.getProduct_quantity()-500));
            }

            // The listener is replaced on every bind, so it always refers to the product of this
            // row.
            vItem.availableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                    // setChecked during a later bind also fires this listener; isPressed limits
                    // the server call to a user's touch.
                    if(v.isPressed()) {
                        // These fields must be set before available(), which reads them into the
                        // form; "1" is sent when switched on and "2" when switched off.
                        id = String.valueOf(product.getProduct_id());
                        seller_id = String.valueOf(product.getSeller_id());
                        if (isChecked) {
                            stat = "1";
                            available(product);
                            // Only the labels change here; the stored product status stays as it
                            // was, which lets showStored restore the old state by rebinding.
                            vItem.available.setVisibility(View.VISIBLE);
                            vItem.sold.setVisibility(View.GONE);
                        } else {
                            stat = "2";
                            available(product);
                            vItem.available.setVisibility(View.GONE);
                            vItem.sold.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            if(product.getProduct_codstatus() == 1) {
                vItem.codstatus.setVisibility(View.VISIBLE);
            }else {
                vItem.codstatus.setVisibility(View.INVISIBLE);
            }

            // The rating is set even when hidden, so a reused view holds this product's value.
            if(product.getProduct_rate_count() == 0) {
                vItem.ratingbar.setVisibility(View.INVISIBLE);
                vItem.ratingbar.setRating(product.getProduct_rate());
            } else {
                vItem.ratingbar.setVisibility(View.VISIBLE);
                vItem.ratingbar.setRating(product.getProduct_rate());
            }

            // Seller ids below 999 show product_price, all others product_price_real.
            // Locale.GERMAN with "%1$,.0f" groups thousands with dots and drops decimals, e.g.
            // 15000.0 becomes "15.000" after the currency code.
            if(product.getSeller_id()<999){
                String formatted = String.format(Locale.GERMAN, "%1$,.0f", product.getProduct_price());
                vItem.product_price.setText(product.getCurrency_code() + " " + formatted);
            } else if(product.getProduct_discount()==0){
                String price = String.format(Locale.GERMAN, "%1$,.0f", product.getProduct_price_real());
                vItem.product_price.setText(product.getCurrency_code() + " " + price);
            }else{

                String new_price = String.format(Locale.GERMAN, "%1$,.0f", product.getProduct_price_real());

                vItem.product_price.setText(product.getCurrency_code()+" "+new_price);
            }
            // The image is fetched by file name from the product upload folder and cropped to 250
            // by 250.
            Picasso.with(context).load("https://app.shopserver.example/app1/upload/product/"+product.getProduct_image()).placeholder(R.drawable.ic_loading)
                    .resize(250,250).centerCrop().into(vItem.product_image);


            // When product id equals urutan the variasi button shows, the left margin is 0 and the
            // width 500; otherwise the button hides, the left margin is 200 and the width 300.
            // Both branches set every value because holders are reused.
            if ((int) product.getProduct_id() == product.getUrutan()) {
                vItem.variasi.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) vItem.constraintLayout1.getLayoutParams();

                layoutParams.setMargins(0,0,0,0);
                vItem.constraintLayout1.setLayoutParams(layoutParams);
                vItem.constraintLayout.getLayoutParams().width = 500;
                vItem.constraintLayout.requestLayout();
            }else {
                vItem.variasi.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) vItem.constraintLayout1.getLayoutParams();

                layoutParams.setMargins(200,0,0,0);
                vItem.constraintLayout1.setLayoutParams(layoutParams);
                vItem.constraintLayout.getLayoutParams().width = 300;
                vItem.constraintLayout.requestLayout();
            }

            vItem.variasi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The variation editor receives the product id under "product_id".
                    Intent action = new Intent(v.getContext(), ActivityProductEditAddVariasi.class);
                    action.putExtra("product_id", product.getProduct_id());
                    context.startActivity(action);
                }
            });
        }else {
            ProgressViewHolder vLoading = (ProgressViewHolder)holder;
            vLoading.progressBar.setBaselineAligned(true);
        }

        // the loading row spans all columns
        if(getItemViewType(position)==VIEW_PROG){
            // Holder params are cast to the staggered grid type, so the list must use that layout
            // manager.
            StaggeredGridLayoutManager.LayoutParams pp = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
            pp.setFullSpan(true);
        }else {
            StaggeredGridLayoutManager.LayoutParams pp = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
            pp.setFullSpan(false);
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
                // Runs on the Filter's worker thread. An empty query returns productList itself,
                // not a copy, so publishing it ends the search by reference and lets paging
                // resume.
                String charString = charSequence.toString();
                // the result stays local on this worker thread; publishResults shows it
                List<Producttokoid> result;
                if (charString.isEmpty()) {
                    result = productList;
                } else {
                    List<Producttokoid> filteredList = new ArrayList<>();
                    for (Producttokoid row : productList) {
                        //Ini untuk Search (the loading row is null)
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
                // Runs on the main thread; replaces the shown list and redraws every row.
                productListFiltered = (ArrayList<Producttokoid>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are the loading row added by setLoading.
        return productListFiltered.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * Meant to follow a load-more request: setLoaded drops the loading row first, so new items
     * start right after the real ones; e.g. 20 items plus the loader become 20, and 20 new items
     * take positions 20 to 39.
     */
    public void insertData(List<Producttokoid> insertList){
        //add loaded data
        setLoaded();
        int positionStart = getItemCount();
        int itemCount = insertList.size();
        productList.addAll(insertList);
        notifyItemRangeInserted(positionStart,itemCount);

    }

    private void available(final Producttokoid product) {
        // A new client is built per toggle, with 20-second connect, read and write timeouts.
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS).build();

        final FormBody formBody = new FormBody.Builder()
                .add("stat", stat)
                .add("postId", id)
                .add("postSeller_id", seller_id)
                .build();

        final Request request = new Request.Builder()
                .url(URI)
                .post(formBody)
                .build();

        Call call = okHttpClient.newCall(request);
        // The call runs asynchronously and its callbacks arrive off the main thread, hence the
        // main-looper post in showStored; a successful response changes nothing locally.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showStored(product);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    showStored(product);
                }
            }
        });
    }

    // The switch flips before the answer; a failed change shows the stored status again.
    private void showStored(final Producttokoid product) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The product is looked up again because the shown list may have changed since the
                // toggle; if it is no longer shown only the toast appears.
                int position = productListFiltered.indexOf(product);
                if (position != -1) {
                    notifyItemChanged(position);
                }
                Toast.makeText(context, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setLoaded(){
        // paging changes the full list, so a search result gives way to it first
        if (productListFiltered != productList) {
            productListFiltered = productList;
            notifyDataSetChanged();
        }
        // Clearing the flag lets the scroll listener request the next page.
        loading = false;
        // Removes null loading rows from the full list, notifying each removal at its index.
        for (int i = 0; i<getItemCount(); i++){
            if (productList.get(i)==null){
                productList.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    public void setLoading(){
        // An empty list gets no loading row; otherwise the row is appended and loading blocks
        // further requests until setLoaded.
        if (getItemCount()!=0){
            this.productList.add(null);
            notifyItemInserted(getItemCount()-1);
            loading = true;
        }
    }

    public void resetListData(){
        // Clears the caller's list in place and drops any search.
        this.productList.clear();
        productListFiltered = productList;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener){
        this.onLoadMoreListener = onLoadMoreListener;
    }

    private void lastItemViewDetector(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // A staggered grid reports one last-visible position per span; the largest is
                    // used.
                    int lastpos = getLastVisibleItem(layoutManager.findLastVisibleItemPositions(null));
                    // Fires only with no search active, once the final position is visible.
                    // Integer division by 20 gives the page, e.g. 40 items give 2 and 45 also give
                    // 2.
                    if (!loading && productListFiltered == productList && lastpos == getItemCount()-1 && onLoadMoreListener != null){
                        int current_page = getItemCount() / 20;
                        onLoadMoreListener.onLoadMore(current_page);
                        loading = true;
                    }

                }
            });
        }
    }

    /**
     * Returns the largest entry, e.g. {7, 9} gives 9; an empty array gives 0.
     */
    private int getLastVisibleItem(int[] lastVisiblePositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisiblePositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisiblePositions[i];
            }
            else if (lastVisiblePositions[i] > maxSize) {
                maxSize = lastVisiblePositions[i];
            }
        }
        return maxSize;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder{
        public TextView product_name,product_price,product_price_discount,product_discount,product_fee,sold,available,terjual;
        TextView variasi;
        public ImageView product_image;
        private LinearLayout constraintLayout,constraintLayout0;
        private LinearLayout codstatus;
        private MaterialRippleLayout constraintLayout1;
        private Switch availableSwitch;
        private AppCompatRatingBar ratingbar;

        public OriginalViewHolder(View view) {
            super(view);
            codstatus = view.findViewById(R.id.codstatus);
            product_name = view.findViewById(R.id.product_name);
            product_price = view.findViewById(R.id.product_price);
            product_price_discount = view.findViewById(R.id.product_price_discount);
            product_discount = view.findViewById(R.id.product_discount);
            product_fee = view.findViewById(R.id.product_fee);
            product_image = view.findViewById(R.id.category_image);
            terjual = view.findViewById(R.id.terjual);

            availableSwitch = itemView.findViewById(R.id.event_switch);
            constraintLayout = itemView.findViewById(R.id.constraintLayout);
            constraintLayout0 = itemView.findViewById(R.id.constraintLayout0);
            constraintLayout1 = itemView.findViewById(R.id.constraintLayout1);
            variasi = view.findViewById(R.id.variasi);
            available = view.findViewById(R.id.available);
            sold = view.findViewById(R.id.sold);
            ratingbar = view.findViewById(R.id.rating);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position in the shown list; NO_POSITION while the row is pending removal or
                    // layout.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onContactSelected(productListFiltered.get(position));
                    }
                }
            });

        }
    }

    /**
     * Holder for the full-width loading row.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout progressBar;
        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.load_more);
        }
    }

    public interface ContactsAdapterListener {
        void onContactSelected(Producttokoid product);
    }

}
