/*
 * Shows one seller's shop screen: a header with the shop's product count, sales count, rating and
 * location, a row of filter buttons, and a two-column product grid that loads more items as the
 * user scrolls. Product pages and the category list are cached in the default SharedPreferences as
 * raw JSON with a day-and-month stamp, and a cached copy is reused instead of requested while its
 * stamp matches today. fetchData fills the grid with the first page on start, while requestAction
 * and fetchData2 append later pages or reload page one after a filter tap; all of them share
 * filter_id, post_total and the adapter's loading state. The search box either filters the shown
 * list locally as the text changes or, on submit, replaces it with server results.
 */
package com.app.lapakcod.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.adapters.RecyclerAdapterFilter;
import com.app.lapakcod.adapters.RecyclerAdapterProduct;
import com.app.lapakcod.models.Filters;
import com.app.lapakcod.models.Product;
import com.app.lapakcod.utilities.ItemOffsetDecoration;
import com.app.lapakcod.utils.Tools;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives both adapters' click callbacks: a product tap opens the detail screen, and a filter tap
 * reloads the grid from page one with the chosen filter.
 */
public class ActivityProductToko extends AppCompatActivity implements RecyclerAdapterProduct.ContactsAdapterListener, RecyclerAdapterFilter.ContactsAdapterListener {

    private static final float MILLISECONDS_PER_INCH = 1f;
    static int total;
    /**
     * Holds the last vertical scroll delta from onScrolled. Because it is static, every instance
     * of this activity shares it. The idle-state check reads it to decide whether to fade the shop
     * bar in (zero or upward) or out (downward).
     */
    static int y;
    SwipeRefreshLayout swipeRefreshLayout = null;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewfilter;
    private RecyclerAdapterProduct mAdapter;
    private RecyclerAdapterFilter mAdapterfilter;
    private List<Product> productList;
    private List<Filters> filtersList;
    private SearchView searchView;
    /**
     * Item count of the most recently loaded page plus one, taken either from a response or from
     * the total saved in preferences. The load-more listener requests another page only while this
     * value exceeds 20.
     */
    private int post_total = 0;
    private String str_userid;
    private String upline;
    private int failed_page = 0;
    private String category_id;
    private String category_name;
    private String lvel;
    private String seller_code;
    /**
     * Filter id sent to the server and built into every product cache key. It starts at "0" and is
     * replaced on each filter tap; when the tapped filter's id is "4", it takes the stored
     * "filterharga" value instead.
     */
    private String filter_id;
    /**
     * Id of the filter button tapped last, as reported by the filter adapter. It is compared
     * against "4" to decide whether filter_id follows the stored toggle.
     */
    private String filterid;
    private TextView jumlahproduk;
    private TextView jumlahterjual;
    private TextView rating;
    private TextView pengiriman;
    private AppCompatRatingBar ratingbar;
    Float rate_float;
    TextView nametoko;
    LinearLayout tokobar;

    private String jumlah_produk;
    private String jumlah_terjual;
    private String rate;
    private String rate_count;
    private String rate_pengiriman;
    private String lokasi;

    SessionManager sessionManager;
    int counter = 1;

    private ShimmerFrameLayout lyt_shimmer;

    /**
     * Default SharedPreferences, used as the cache for shop stats, filters, categories and product
     * pages. Keys are built by joining strings such as the user id, seller code, page and filter.
     */
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tools.getTheme(this);
        setContentView(R.layout.activity_product_toko);
        // Placeholder shimmer shown while a product page is being requested. It is hidden once a
        // page is displayed or the request fails.
        lyt_shimmer = findViewById(R.id.shimmer_view_container);


        // Session manager
        sessionManager = new SessionManager(this);

        // get user data from session
        HashMap<String, String> user = sessionManager.getUserDetail();

        // id
        str_userid = user.get("ID");
        // upline
        upline = user.get("UPLINE");
        // level
        lvel = user.get("LVL");


        //prefs
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // get intent data
        Intent intent = getIntent();

        // get intent data
        seller_code = intent.getStringExtra("sellercode");

        // get intent data
        category_name = intent.getStringExtra("category_name");
        // The category id is fixed here rather than read from the intent. Every product URL and
        // cache key on this screen therefore carries the same category and differs only by user,
        // page, filter and seller code.
        category_id = "1988";
        filter_id = "0";

        // reset price filter toggle
        SharedPreferences.Editor editor1 = prefs.edit();
        // Starting the stored toggle at "4" means the first tap on filter "4" after the screen
        // opens requests with "4". Each later page load through fetchData2 flips the value between
        // "4" and "5".
        editor1.putString("filterharga", "4");
        editor1.apply();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(category_name);

        nametoko = findViewById(R.id.nametoko);
        // The shop name label shows the seller code from the intent as it is.
        nametoko.setText(seller_code);

        recyclerViewfilter = findViewById(R.id.recycler_viewfilter);
        filtersList = new ArrayList<>();
        mAdapterfilter = new RecyclerAdapterFilter(this, filtersList, this);
        // Filter buttons are laid out four per row.
        RecyclerView.LayoutManager mLayoutManager1 = new GridLayoutManager(this, 4);
        recyclerViewfilter.setLayoutManager(mLayoutManager1);
        recyclerViewfilter.setItemAnimator(new DefaultItemAnimator());

        recyclerViewfilter.setAdapter(mAdapterfilter);

        jumlahproduk = findViewById(R.id.jumlahproduk);
        jumlahterjual = findViewById(R.id.jumlahterjual);
        ratingbar = findViewById(R.id.rating);
        rating = findViewById(R.id.rate);
        pengiriman = findViewById(R.id.pengiriman);
        tokobar = findViewById(R.id.tokobar);

        recyclerView = findViewById(R.id.recycler_view);
        productList = new ArrayList<>();

        // Products are shown in two vertical staggered columns, so cards of different heights pack
        // without gaps.
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new RecyclerAdapterProduct(this, recyclerView, productList, this);
        recyclerView.setAdapter(mAdapter);

        // load the next page when the end of the list is reached
        mAdapter.setOnLoadMoreListener(page -> {

            // Worked example: a page of 20 items sets post_total to 21, which passes the check, so
            // a load-more event for page 1 requests page 2. A page of 19 items gives 20, which
            // fails, and the adapter is only marked as loaded. A page value of 0 never triggers a
            // request.
            if (post_total > 20 && page != 0) {
                requestAction(page + 1);
            } else {
                // Marks loading as finished on the adapter without requesting anything.
                mAdapter.setLoaded();
            }
        });

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // hide the shop bar when scrolling down, show it again when scrolling up
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the delta of the latest scroll step is kept; the show-or-hide decision is
                // made later, when scrolling stops.
                y = dy;
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Acting only when scrolling comes to rest avoids starting a fade on every frame.
                // A final delta of zero or less fades the shop bar back in; a positive delta fades
                // it out and then removes it from the layout.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (y <= 0) {
                        tokobar.animate()
                                .alpha(1.0f)
                                .setDuration(200)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // Visibility is restored only when the 200 ms fade-in
                                        // ends, so a bar that was set to GONE reappears at the end
                                        // of the animation.
                                        tokobar.setVisibility(View.VISIBLE);
                                    }
                                });
                    } else {
                        // Resetting the delta means a later idle event with no scroll in between
                        // counts as zero and brings the bar back.
                        y = 0;
                        tokobar.animate()
                                .alpha(0.0f)
                                .setDuration(200)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // GONE rather than INVISIBLE gives the bar's space back to
                                        // the grid once the bar has faded out.
                                        tokobar.setVisibility(View.GONE);
                                    }
                                });
                    }
                }



            }
        });


        // Shop stats and the first product page are requested independently. getDatatoko shows any
        // cached stats at once, and fetchData(1) either fills the grid from today's cache or
        // starts a request. fetchContacts and fetchFilter then refresh the category cache and fill
        // the filter row; their responses can arrive in any order.
        getDatatoko();
        fetchData(1);

        fetchContacts();
        fetchFilter();
    }

    /**
     * Shows the shop header from the cache keyed by seller code, then POSTs the seller code and
     * overwrites both the cache and the header with the response. If the request fails, the cached
     * values stay on screen; if there is no cache either, the header views are left unset.
     */
    private void getDatatoko() {

        String prefjumlah_produk = prefs.getString(seller_code + "jumlah_produk",null);
        String prefjumlah_terjual = prefs.getString(seller_code + "jumlah_terjual",null);
        String prefrate = prefs.getString(seller_code + "rate",null);
        String prefrate_count = prefs.getString(seller_code + "rate_count",null);
        String preflokasi = prefs.getString(seller_code + "lokasi",null);





        // The cached location serves as the presence check. When it exists, the other stats are
        // read alongside it, because the success path below writes all six keys in one apply.
        if ( preflokasi != null){

            // The count and rating strings are parsed only to set the star bar and to decide
            // visibility; the text views show the strings as stored.
            int rate_count = Integer.parseInt(prefrate_count);
            float rate = Float.parseFloat(prefrate);

            pengiriman.setText(preflokasi);
            jumlahproduk.setText(prefjumlah_produk);
            jumlahterjual.setText(prefjumlah_terjual);


            // For a shop with zero ratings, the values are still set, but the number and the stars
            // are made INVISIBLE, which keeps their space in the layout.
            if (rate_count == 0){
                rating.setText(prefrate);
                ratingbar.setRating(rate);

                rating.setVisibility(View.INVISIBLE);
                ratingbar.setVisibility(View.INVISIBLE);
            } else {
                rating.setText(prefrate);
                ratingbar.setRating(rate);

            }

        }




        // Volley StringRequest that sends its body as form parameters built in getParams below.
        // Volley delivers both listeners on the main thread, so they can update views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.storefront.example/app1/activ/read_detail_toko.php",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jObj = new JSONObject(response);
                            // Parsing json array response
                            String status = jObj.getString("success");
                            JSONArray jsonarray = jObj.getJSONArray("read");
                            // Nothing is updated unless "success" is "1". The "read" array is
                            // fetched before this check, so a response without it takes the
                            // JSONException path and leaves the header as it was.
                            if (status.equals("1")) {

                                // Each element of "read" overwrites the six fields, caches them
                                // and updates the header, so with several elements the last one
                                // wins. An empty array changes nothing.
                                for (int i = 0; i < jsonarray.length(); i++) {

                                    JSONObject obj = jsonarray.getJSONObject(i);

                                    //getting data api

                                    jumlah_produk = obj.getString("jumlah_produk").trim();
                                    jumlah_terjual = obj.getString("jumlah_terjual").trim();
                                    rate = obj.getString("rate").trim();
                                    rate_count = obj.getString("rate_count").trim();
                                    rate_pengiriman = obj.getString("rate_pengiriman").trim();
                                    lokasi = obj.getString("lokasi").trim();

                                // Keys are prefixed with the seller code so each shop's stats are
                                // cached separately; for example, seller code "ABC" stores its
                                // rating under "ABCrate".
                                SharedPreferences.Editor editor2 = prefs.edit();
                                editor2.putString(seller_code + "jumlah_produk" , jumlah_produk);
                                editor2.putString(seller_code + "jumlah_terjual", jumlah_terjual);
                                editor2.putString(seller_code + "rate", rate);
                                editor2.putString(seller_code + "rate_count", rate_count);
                                editor2.putString(seller_code + "rate_pengiriman", rate_pengiriman);
                                editor2.putString(seller_code + "lokasi", lokasi);
                                editor2.apply();


                                    // Applies the same display rule as the cached path above, now
                                    // to fresh server values.
                                    int rateCount = Integer.parseInt(rate_count);
                                    float rateValue = Float.parseFloat(rate);

                                    pengiriman.setText(lokasi);
                                    jumlahterjual.setText(jumlah_terjual);
                                    jumlahproduk.setText(jumlah_produk);


                            if (rateCount == 0){
                                rating.setText(rate);
                                ratingbar.setRating(rateValue);

                                rating.setVisibility(View.INVISIBLE);
                                ratingbar.setVisibility(View.INVISIBLE);
                            } else {
                                rating.setText(rate);
                                ratingbar.setRating(rateValue);

                            }

                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A failed request is ignored, so whatever the cached path showed stays on
                    // screen.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {

            /**
             * Request parameters: seller code and OneSignal player id
             * */

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The OneSignal device state supplies the push player id sent with the request.
                // When the SDK returns no state, "0" is sent instead.
                OSDeviceState status = OneSignal.getDeviceState();


                Map<String, String> params = new HashMap<String, String>();
                params.put("sellercode", seller_code);

                if (status == null){
                    params.put("player_id", "0");
                } else {
                    params.put("player_id", status.getUserId());

                }

                return params;
            }
        };

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Entry point for page loads after startup. It marks the adapter as loading for any page
     * except the first, then posts fetchData2 to a Handler with a 1 ms delay. The load therefore
     * runs on a later pass of the message loop, not inside the scroll or click callback that
     * called it.
     */
    private void requestAction(final int page_no) {
        // The load-more path never passes 1 here, because page 0 is excluded there; page 1 arrives
        // from a filter tap, which shows the shimmer instead of setting the adapter's loading
        // state.
        if (page_no != 1) {
            mAdapter.setLoading();
        }

        new Handler().postDelayed(() -> fetchData2(page_no), 1);
    }


    /**
     * Fills the filter row. Once a list has been stored under "filters", it is reused on every
     * later visit with no date check. Only when nothing is stored is the list requested and saved,
     * together with a day-and-month stamp under "datefilters".
     */
    private void fetchFilter() {
        String prefList = prefs.getString("filters", null);
        if (prefList != null) {
            //retrieve from shared preferences
            Gson gson = new Gson();
            List<Filters> addedList = gson.fromJson(prefList, new TypeToken<List<Filters>>() {
            }.getType());
            filtersList.clear();
            filtersList.addAll(addedList);
            mAdapterfilter.notifyDataSetChanged();
        } else {
            String url = "https://api.storefront.example/app1/api/api.downline.php?get_filter=";

            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            // The raw JSON array is stored as text and read back through Gson
                            // below, so the row is drawn from the stored copy.
                            if (response != null) {
                                // set data to saved preferences
                                SharedPreferences.Editor editor2 = prefs.edit();
                                String addedList2 = response.toString();

                                //get current date
                                DateFormat dateFormat = new SimpleDateFormat("ddMM");
                                Date date = new Date();
                                String daydate = dateFormat.format(date);

                                editor2.putString("filters", addedList2);
                                editor2.putString("datefilters", daydate);
                                editor2.apply();

                            }

                            // Reading back through preferences lets one Gson path handle both the
                            // cached and the fresh case; Gson maps each JSON object onto Filters
                            // by field name.
                            String prefList2 = prefs.getString("filters", null);
                            Gson gson2 = new Gson();
                            List<Filters> addedList2 = gson2.fromJson(prefList2, new TypeToken<List<Filters>>() {
                            }.getType());

                            filtersList.clear();
                            filtersList.addAll(addedList2);
                            mAdapterfilter.notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            MyApplication.getInstance().addToRequestQueue(req);
        }
    }

    /**
     * Loads one page into the grid, replacing whatever it holds. If the stamp for this page's
     * cache key matches today, the cached JSON is shown without a request; otherwise the page is
     * requested, cached with today's stamp and shown from the cache. Called for the first page at
     * startup; later pages go through fetchData2, which appends instead.
     */
    private void fetchData(int page_no) {
        // Worked key: user id "7", page 1, filter "0" and seller code "ABC" give
        // "7category1988page1filter0seller_codeABC". The stamp key inserts "date" before
        // "category", and the total key replaces "page" with "total".
        String prefList = prefs.getString(str_userid + "category" + category_id + "page" + page_no + "filter" + filter_id + "seller_code" + seller_code, null);
        String datepref = prefs.getString(str_userid + "datecategory" + category_id + "page" + page_no + "filter" + filter_id + "seller_code" + seller_code, null);

        // The ddMM pattern yields a four-character day-and-month string, so a cached page counts
        // as fresh only on the same day and month it was saved. The year is not compared.
        DateFormat dateFormat = new SimpleDateFormat("ddMM");
        Date date = new Date();
        String daydate = dateFormat.format(date);

        // A matching stamp with no stored list does nothing, and the shimmer stays in whatever
        // state it was in.
        if (daydate.equals(datepref)) {
            if (prefList != null) {
                //retrieve from shared preferences
                Gson gson = new Gson();
                List<Product> addedList = gson.fromJson(prefList, new TypeToken<List<Product>>() {
                }.getType());
                productList.clear();
                productList.addAll(addedList);
                mAdapter.notifyDataSetChanged();

                lyt_shimmer.setVisibility(ViewGroup.GONE);
                lyt_shimmer.stopShimmer();
                String saved_total = prefs.getString(str_userid + "category" + category_id + "total" + page_no + "filter" + filter_id + "seller_code" + seller_code, null);
                // post_total is restored from the cached total, so the load-more check behaves as
                // it did when the page was first fetched.
                post_total = Integer.parseInt(saved_total);
            }
        } else {

            // The shimmer stays visible until the response or error handler hides it.
            lyt_shimmer.setVisibility(ViewGroup.VISIBLE);
            lyt_shimmer.startShimmer();
            String url = "https://api.storefront.example/app1/api/api.downline.php?category_id=" + category_id + "&page=" + page_no + "&filter=" + filter_id + "&seller_code=" + seller_code + "&lvl=" + lvel;

            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            // A fresh response is cached under the page key with today's stamp
                            // before it is shown, so reopening the screen on the same day reads it
                            // without a request.
                            if (response != null) {
                                // set data to saved preferences
                                SharedPreferences.Editor editor2 = prefs.edit();
                                String addedList2 = response.toString();

                                //get current date
                                DateFormat dateFormat = new SimpleDateFormat("ddMM");
                                Date date = new Date();
                                String daydate = dateFormat.format(date);

                                editor2.putString(str_userid + "category" + category_id + "page" + page_no + "filter" + filter_id + "seller_code" + seller_code, addedList2);
                                editor2.putString(str_userid + "datecategory" + category_id + "page" + page_no + "filter" + filter_id + "seller_code" + seller_code, daydate);
                                editor2.apply();

                                // set total data home

                                post_total = response.length() + 1;

                                // The saved total is the response length plus one; for example, 20
                                // items store "21". The load-more check compares this value,
                                // through post_total, against 20.
                                String post_total_text = String.valueOf(post_total);
                                editor2.putString(str_userid + "category" + category_id + "total" + page_no + "filter" + filter_id + "seller_code" + seller_code, post_total_text);
                                editor2.apply();

                            }

                            // The list and the total are both read back from preferences rather
                            // than from the response, so display uses the same parsing path as a
                            // cache hit.
                            String prefList2 = prefs.getString(str_userid + "category" + category_id + "page" + page_no + "filter" + filter_id + "seller_code" + seller_code, null);
                            String prefList3 = prefs.getString(str_userid + "category" + category_id + "total" + page_no + "filter" + filter_id + "seller_code" + seller_code, null);
                            post_total = Integer.parseInt(prefList3);

                            Gson gson2 = new Gson();
                            List<Product> addedList2 = gson2.fromJson(prefList2, new TypeToken<List<Product>>() {
                            }.getType());

                            productList.clear();
                            productList.addAll(addedList2);
                            mAdapter.notifyDataSetChanged();

                            lyt_shimmer.setVisibility(ViewGroup.GONE);
                            lyt_shimmer.stopShimmer();
                        }
                    }, new Response.ErrorListener() {
                // On a network or server error, a previously cached copy of this page is
                // re-stamped with today's date, even if it came from an earlier day. fetchData is
                // then called again and shows that copy through the cache branch. With no cached
                // copy, the grid is left unchanged. In both cases the shimmer is hidden and an
                // error toast appears.
                @Override
                public void onErrorResponse(VolleyError error) {

                    SharedPreferences.Editor editor2 = prefs.edit();

                    String prefList2 = prefs.getString(str_userid + "category" + category_id + "page" + page_no + "filter" + filter_id + "seller_code" + seller_code, null);
                    //if sharedpreference was not empty
                    if (prefList2 != null) {
                        //get daydate new
                        DateFormat dateFormat = new SimpleDateFormat("ddMM");
                        Date date = new Date();
                        String daydate = dateFormat.format(date);

                        //replace date with new date so the cached data is used
                        editor2.putString(str_userid + "datecategory" + category_id + "page" + page_no + "filter" + filter_id + "seller_code" + seller_code, daydate);
                        editor2.apply();
                        // The recursive call finds today's stamp and so returns through the cache
                        // branch without sending another request.
                        fetchData(page_no);

                    }
                    lyt_shimmer.setVisibility(ViewGroup.GONE);
                    lyt_shimmer.stopShimmer();
                    Toast.makeText(ActivityProductToko.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }

            });

// Adding request to request queue
            MyApplication.getInstance().addToRequestQueue(req);
        }
    }


    /**
     * Uses the same cache-or-request logic as fetchData, but appends results through the adapter's
     * insertData and flips the stored "filterharga" toggle after each page is shown. It is reached
     * only through requestAction, for load-more pages and for page 1 after a filter tap.
     */
    private void fetchData2(int page_no) {
        String prefList = prefs.getString(str_userid + "category" + category_id + "page" + page_no + "filter" + filter_id + "seller_code" + seller_code, null);
        String datepref = prefs.getString(str_userid + "datecategory" + category_id + "page" + page_no + "filter" + filter_id + "seller_code" + seller_code, null);

        DateFormat dateFormat = new SimpleDateFormat("ddMM");
        Date date = new Date();
        String daydate = dateFormat.format(date);

        // A cache hit here also restores post_total, which decides whether the next load-more
        // event asks for another page.
        if (daydate.equals(datepref)) {
            if (prefList != null) {
                //retrieve from shared preferences
                Gson gson = new Gson();
                List<Product> addedList = gson.fromJson(prefList, new TypeToken<List<Product>>() {
                }.getType());
                if (page_no == 1) {
                    recyclerView.smoothScrollToPosition(-2);
                }
                // Appending instead of replacing lets scrolled pages accumulate. After a filter
                // tap, resetListData has already been called on the adapter before page 1 arrives
                // here.
                mAdapter.insertData(addedList);
                lyt_shimmer.setVisibility(ViewGroup.GONE);
                lyt_shimmer.stopShimmer();
                String saved_total = prefs.getString(str_userid + "category" + category_id + "total" + page_no + "filter" + filter_id + "seller_code" + seller_code, null);
                post_total = Integer.parseInt(saved_total);

                // Flip rule: a page loaded with filter "4" sets the stored value to "5"; any other
                // filter sets it to "4". Trace from the reset in onCreate: the first tap on filter
                // "4" loads with "4" and stores "5", and the next tap loads with "5" and stores
                // "4". Because this runs after every page shown here, loading further pages also
                // flips the stored value.
                String filterharga = filter_id;
                if (filterharga.equals("4")) {
                    SharedPreferences.Editor editor2 = prefs.edit();
                    editor2.putString("filterharga", "5");
                    editor2.apply();
                }else {
                    SharedPreferences.Editor editor2 = prefs.edit();
                    editor2.putString("filterharga", "4");
                    editor2.apply();
                }

            }
        } else {

            // Builds the same query string as fetchData. No shimmer is started here; a filter tap
            // starts it, and load-more pages use the adapter's loading state instead.
            String url = "https://api.storefront.example/app1/api/api.downline.php?category_id=" + category_id + "&page=" + page_no + "&filter=" + filter_id + "&seller_code=" + seller_code + "&lvl=" + lvel;

            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            if (response != null) {
                                // set data to saved preferences
                                SharedPreferences.Editor editor2 = prefs.edit();
                                String addedList2 = response.toString();

                                //get current date
                                DateFormat dateFormat = new SimpleDateFormat("ddMM");
                                Date date = new Date();
                                String daydate = dateFormat.format(date);

                                editor2.putString(str_userid + "category" + category_id + "page" + page_no + "filter" + filter_id + "seller_code" + seller_code, addedList2);
                                editor2.putString(str_userid + "datecategory" + category_id + "page" + page_no + "filter" + filter_id + "seller_code" + seller_code, daydate);
                                editor2.apply();

                                // Worked value: an empty page of 0 items stores a total of 1,
                                // which stops further load-more requests.
                                post_total = response.length() + 1;

                                String post_total_text = String.valueOf(post_total);
                                editor2.putString(str_userid + "category" + category_id + "total" + page_no + "filter" + filter_id + "seller_code" + seller_code, post_total_text);
                                editor2.apply();

                            }

                            String prefList2 = prefs.getString(str_userid + "category" + category_id + "page" + page_no + "filter" + filter_id + "seller_code" + seller_code, null);
                            String prefList3 = prefs.getString(str_userid + "category" + category_id + "total" + page_no + "filter" + filter_id + "seller_code" + seller_code, null);

                            post_total = Integer.parseInt(prefList3);

                            Gson gson2 = new Gson();
                            List<Product> addedList2 = gson2.fromJson(prefList2, new TypeToken<List<Product>>() {
                            }.getType());


                            mAdapter.insertData(addedList2);
                            if (page_no == 1) {
                                recyclerView.smoothScrollToPosition(-2);
                            }

                            lyt_shimmer.setVisibility(ViewGroup.GONE);
                            lyt_shimmer.stopShimmer();

                            String filterharga = filter_id;
                            if (filterharga.equals("4")) {
                                SharedPreferences.Editor editor2 = prefs.edit();
                                editor2.putString("filterharga", "5");
                                editor2.apply();
                            }else {
                                SharedPreferences.Editor editor2 = prefs.edit();
                                editor2.putString("filterharga", "4");
                                editor2.apply();
                            }

                        }
                    }, new Response.ErrorListener() {
                // Mirrors fetchData's error path: an existing cached page is re-stamped and
                // reloaded through fetchData2. Then the adapter's loading state is cleared, the
                // shimmer is hidden and a toast is shown.
                @Override
                public void onErrorResponse(VolleyError error) {

                    SharedPreferences.Editor editor2 = prefs.edit();

                    String prefList2 = prefs.getString(str_userid + "category" + category_id + "page" + page_no + "filter" + filter_id + "seller_code" + seller_code, null);
                    //if sharedpreference was not empty
                    if (prefList2 != null) {
                        //get daydate new
                        DateFormat dateFormat = new SimpleDateFormat("ddMM");
                        Date date = new Date();
                        String daydate = dateFormat.format(date);

                        //replace date with new date so the cached data is used
                        editor2.putString(str_userid + "datecategory" + category_id + "page" + page_no + "filter" + filter_id + "seller_code" + seller_code, daydate);
                        editor2.apply();
                        fetchData2(page_no);

                    }
                    // Clears the loading state set in requestAction, whether or not a cached page
                    // was found.
                    mAdapter.setLoaded();
                    lyt_shimmer.setVisibility(ViewGroup.GONE);
                    lyt_shimmer.stopShimmer();
                    Toast.makeText(ActivityProductToko.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }

            });

// Adding request to request queue
            MyApplication.getInstance().addToRequestQueue(req);
        }
    }


    /**
     * Caches the category list, refreshed at most once per day
     */

    private void fetchContacts() {

        // The stamp holds the day and month of the last successful store, or of the last failure
        // that had a cached list. While it equals today, no request is made.
        String prefList2 = prefs.getString(str_userid + "datefcategoryhome", null);


        DateFormat dateFormat = new SimpleDateFormat("ddMM");
        Date date = new Date();
        String daydate = dateFormat.format(date);

        if (!daydate.equals(prefList2)) {

            String url = "https://api.storefront.example/app1/api/api.php?get_category_new=" + str_userid;

            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            // The response is only stored under the user id plus "fcategoryhome";
                            // nothing on this screen is drawn from it. A stored list persists
                            // across days until the next successful request replaces it.
                            if (response != null) {

                                // set data to saved preferences
                                SharedPreferences.Editor editor2 = prefs.edit();

                                String addedList2 = response.toString();

                                //get current date
                                DateFormat dateFormat = new SimpleDateFormat("ddMM");
                                Date date = new Date();
                                String daydate = dateFormat.format(date);

                                editor2.putString(str_userid + "fcategoryhome", addedList2);
                                editor2.putString(str_userid + "datefcategoryhome", daydate);
                                editor2.apply();

                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // On failure with an existing list, stamping today suppresses further requests
                    // until the day changes. With no list, nothing is written, so the next visit
                    // tries again.
                    SharedPreferences.Editor editor2 = prefs.edit();

                    String prefList2 = prefs.getString(str_userid + "fcategoryhome", null);
                    //if sharedpreference was not empty
                    if (prefList2 != null) {
                        //get daydate new

                        DateFormat dateFormat = new SimpleDateFormat("ddMM");
                        Date date = new Date();
                        String daydate = dateFormat.format(date);

                        //replace date with new date so the cached data is used
                        editor2.putString(str_userid + "datefcategoryhome", daydate);
                        editor2.apply();

                    }

                }
            });

// Adding request to request queue
            MyApplication.getInstance().addToRequestQueue(req);
        }
    }

    /**
     * Fetches search results for the query and replaces the shown products
     */
    private void fetchDataSubmit(String search_query) {


        // The query text is URL-encoded, so spaces and symbols reach the server as a single
        // parameter. No user, seller or filter value is sent with it.
        String url1 = "https://api.storefront.example/app1/api/api.downline.php?category_id_querysearch=" + Uri.encode(search_query);

        JsonArrayRequest req = new JsonArrayRequest(url1,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Results are cached under the user id plus the raw query, with a day
                        // stamp, but this method never reads that cache before sending a request.
                        if (response != null) {

                            // set data to saved preferences
                            SharedPreferences.Editor editor2 = prefs.edit();

                            String addedList2 = response.toString();

                            //get current date
                            DateFormat dateFormat = new SimpleDateFormat("ddMM");
                            Date date = new Date();
                            String daydate = dateFormat.format(date);

                            editor2.putString(str_userid + "category" + search_query, addedList2);
                            editor2.putString(str_userid + "datecategory" + search_query, daydate);
                            editor2.apply();

                        }
                        // The grid is then replaced with the stored results, which discards any
                        // scrolled pages; post_total is left unchanged.
                        String prefList2 = prefs.getString(str_userid + "category" + search_query, null);

                        Gson gson2 = new Gson();
                        List<Product> addedList2 = gson2.fromJson(prefList2, new TypeToken<List<Product>>() {
                        }.getType());

                        productList.clear();
                        productList.addAll(addedList2);
                        mAdapter.notifyDataSetChanged();

                        lyt_shimmer.setVisibility(ViewGroup.GONE);
                        lyt_shimmer.stopShimmer();
                    }
                }, new Response.ErrorListener() {
            // Any request failure opens the search-add screen with the keyword instead of showing
            // an error.
            @Override
            public void onErrorResponse(VolleyError error) {

                Intent goDetails = new Intent(ActivityProductToko.this, ActivitySearchAdd.class);
                goDetails.putExtra("keyword", search_query);
                startActivity(goDetails);

            }
        });

// Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(req);
    }

    // menu search option
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager)
                getSystemService(Context.SEARCH_SERVICE);
        // The search menu item's action view supplies the SearchView; its searchable configuration
        // is looked up for this activity's component.
        searchView = (SearchView) menu.findItem(R.id.search)
                .getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // The maximum width lets the expanded search field span the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // fetch search results when query submitted
                fetchDataSubmit(query);
                // After a submit, the box is emptied without resubmitting and keeps focus for the
                // next query. Clearing the text also fires onQueryTextChange with an empty string,
                // which runs the adapter filter with no text.
                searchView.setQuery("", false);
                searchView.requestFocus();

                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Typing filters only the items already in the adapter, through its Filter.
                // Returning false leaves the SearchView's default handling in place.
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
        // Returning true makes the inflated menu visible.
        return true;
    }

    //handling back
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    //button action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // getting values from selected menu item
        int id = item.getItemId();
        // The toolbar's up arrow (android.R.id.home) is handled as a back press.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    // product item click
    @Override
    public void onContactSelected(Product product) {

        // Copies the tapped product's fields into extras for the detail screen. These extra keys
        // must match the ones ActivityProductDetail reads.
        Intent goDetails = new Intent(getApplicationContext(), ActivityProductDetail.class);
        // sending data to new activity
        goDetails.putExtra("product_id", product.getProduct_id());
        goDetails.putExtra("sellercode", product.getSeller_code());
        goDetails.putExtra("title", product.getProduct_name());
        goDetails.putExtra("image", product.getProduct_image());
        goDetails.putExtra("product_price", product.getProduct_price());
        goDetails.putExtra("discount", product.getProduct_discount());
        goDetails.putExtra("product_fee", product.getProduct_fee());
        goDetails.putExtra("product_fee_reseller", product.getProduct_fee_reseller());
        goDetails.putExtra("product_description", product.getProduct_description());
        goDetails.putExtra("product_quantity", product.getProduct_quantity());
        goDetails.putExtra("product_status", product.getProduct_status());
        goDetails.putExtra("currency_code", product.getCurrency_code());
        goDetails.putExtra("category_name", product.getCategory_name());
        goDetails.putExtra("product_berat", product.getProduct_berat());
        goDetails.putExtra("seller_id", product.getSeller_id());
        goDetails.putExtra("seller_999", product.getSeller_999());
        goDetails.putExtra("urutan", product.getUrutan());
        goDetails.putExtra("seller_name", product.getSeller_name());
        goDetails.putExtra("seller_lokasi", product.getSeller_lokasi());
        goDetails.putExtra("seller_lokasi_code", product.getSeller_lokasi_code());
        goDetails.putExtra("rate", product.getProduct_rate());
        goDetails.putExtra("rate_count", product.getProduct_rate_count());

        startActivity(goDetails);
    }

    /**
     * Filter tap handler. It works out which filter id to send, shows the shimmer, calls
     * resetListData on the adapter and requests page 1 through requestAction, which appends
     * through fetchData2.
     */
    @Override
    public void onContactSelected(Filters filters) {
        String prefList3 = prefs.getString("filterharga", null);
        filterid = filters.getFilters_id();

        // Filter "4" acts as a toggle: instead of its own id, it uses the value stored in
        // "filterharga". That value starts at "4" in onCreate and is flipped after each page load
        // in fetchData2.
        if (filterid.equals("4")) {
           filter_id = prefList3;
        }else {
            filter_id = filters.getFilters_id();
        }

        lyt_shimmer.setVisibility(ViewGroup.VISIBLE);
        lyt_shimmer.startShimmer();
        mAdapter.resetListData();

        requestAction(1);


    }

}
