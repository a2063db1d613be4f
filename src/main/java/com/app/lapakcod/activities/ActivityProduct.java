/*
 * Shows the products of the category named in the launching intent in a two-column staggered grid,
 * with a grid of filters above it and a search box in the action bar. Product pages, the filter
 * list and the user's home category list come from the server through the shared Volley queue and
 * are kept as JSON strings in the default SharedPreferences, keyed by user, category, page and
 * filter and stamped with the day and month they were written. onCreate loads page 1 through
 * fetchData, which replaces the list; later pages, and page 1 after a filter tap, go through
 * requestAction and fetchData2, which append. The size of the last loaded page, held in
 * post_total, decides whether the adapter's load-more callback may ask for another page, and the
 * filterharga preference holds the value that filter 4 sends on its next tap.
 */
package com.app.lapakcod.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Listens to both adapters: a product tap opens the detail screen, and a filter tap reloads the
 * grid under that filter.
 */
public class ActivityProduct extends AppCompatActivity implements RecyclerAdapterProduct.ContactsAdapterListener, RecyclerAdapterFilter.ContactsAdapterListener {
    SwipeRefreshLayout swipeRefreshLayout = null;
    private RecyclerAdapterProduct mAdapter;
    private RecyclerView recyclerView;
    private RecyclerAdapterFilter mAdapterfilter;
    private RecyclerView recyclerViewfilter;
    private SearchView searchView;
    private List<Product> productList;
    private List<Filters> filtersList;
    private ShimmerFrameLayout lyt_shimmer;
    static int total;
    private String str_userid, upline, lvel;
    SessionManager sessionManager;
    SharedPreferences prefs;
    /**
     * filter_id is the filter sent to the server and built into every page cache key, starting at
     * "0"; filterid holds the raw id of the last tapped filter.
     */
    private String category_id, category_name,filter_id,filterid;
    /**
     * Item count of the last loaded page plus one, or the stored total when a page comes from the
     * cache; load-more continues only while it exceeds 20.
     */
    private int post_total = 0;
    private int failed_page = 0;

    private static final float MILLISECONDS_PER_INCH = 1F;
    int counter = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Tools.getTheme(this);
        setContentView(R.layout.activity_product);

        lyt_shimmer = findViewById(R.id.shimmer_view_container);

        sessionManager = new SessionManager(ActivityProduct.this);
        // The session map supplies the user id used in every cache key and the level sent with
        // each product request.
        HashMap<String, String> user = sessionManager.getUserDetail();
        str_userid = user.get("ID");
        upline = user.get("UPLINE");
        lvel = user.get("LVL");

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        setSupportActionBar(findViewById(R.id.toolbar));
        Intent i = getIntent();
        category_id = i.getStringExtra("category_id");
        category_name = i.getStringExtra("category_name");
        filter_id = "0";

        // Resets the stored value for filter 4 to "4" each time the screen opens, so the first tap
        // on filter 4 in this screen requests "4".
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("filterharga","4");
        editor.apply();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(category_name);

        recyclerViewfilter = findViewById(R.id.recycler_viewfilter);
        filtersList = new ArrayList<>();
        mAdapterfilter = new RecyclerAdapterFilter(this, filtersList, this);

        // Filters sit in a four-column grid, above products in two staggered vertical columns.
        RecyclerView.LayoutManager mLayoutManagerfilter = new GridLayoutManager(this, 4);
        recyclerViewfilter.setLayoutManager(mLayoutManagerfilter);
        recyclerViewfilter.setItemAnimator(new DefaultItemAnimator());
        recyclerViewfilter.setAdapter(mAdapterfilter);

        recyclerView = findViewById(R.id.recycler_view);

        productList = new ArrayList<>();

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemOffsetDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new RecyclerAdapterProduct(this, recyclerView, productList, this);
        recyclerView.setAdapter(mAdapter);

        /**
         * Called by the adapter to load the next page; only a full page
         * (more than 20 items) can be followed by another one.
         **/
        mAdapter.setOnLoadMoreListener(new RecyclerAdapterProduct.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int current_page) {
                // post_total is the page size plus one, so a page of 20 items stores 21 and
                // passes, while 19 items store 20 and end paging; a current_page of 0 never
                // advances. When no request follows, setLoaded is called so the adapter knows no
                // page is coming.
                if (post_total > 20 && current_page != 0) {
                    int next_page = current_page + 1;
                    requestAction(next_page);
                } else {
                    mAdapter.setLoaded();
                }
            }
        });


        // Page 1 fills the grid through the replacing path with filter "0"; the category refresh
        // and the filter list run alongside, each on its own request.
        fetchData(1);
        fetchContacts();
        fetchFilter();

    }

    /**
     * Marks the adapter as loading for any page past the first, then posts fetchData2 to a Handler
     * on the current thread's looper, so the fetch starts after the current scroll or tap callback
     * has returned rather than inside it. Page 1 skips setLoading because the filter tap shows the
     * shimmer instead.
     */
    private void requestAction(int page_no) {

        if (page_no != 1)
            mAdapter.setLoading();
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                fetchData2(page_no);
            }
        };
        handler.postDelayed(runnable, 1);
    }

    /**
     * Uses the filter list stored under "filters" whenever one exists, whatever its stamp; only
     * when nothing is stored does it ask the server, save the array with today's stamp, and fill
     * the grid from what was saved.
     */
    private void fetchFilter() {
        String JsonResponse = prefs.getString("filters", null);
        if (JsonResponse != null) {
            Gson gson = new Gson();
            List<Filters> responseList = gson.fromJson(JsonResponse, new TypeToken<List<Filters>>() {
            }.getType());
            filtersList.clear();
            filtersList.addAll(responseList);
            mAdapterfilter.notifyDataSetChanged();
        } else {
            JsonArrayRequest request = new JsonArrayRequest("https://app.example/app1/api/api.downline.php?get_filter=",
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            if (response != null) {

                                SharedPreferences.Editor editor = prefs.edit();
                                JSONArray hasil = response;
                                String JsonResponse = hasil.toString();
                                String date = new SimpleDateFormat("ddMM").format(new Date());
                                editor.putString("filters", JsonResponse);
                                editor.putString("datefilters", date);
                                editor.apply();
                            }
                            // Reads back from preferences rather than from the response; apply()
                            // updates the in-memory preference map at once, so the value just
                            // saved is already visible here.
                            String JsonResponse = prefs.getString("filters", null);
                            Gson gson = new Gson();
                            List<Filters> responseList = gson.fromJson(JsonResponse, new TypeToken<List<Filters>>() {
                            }.getType());
                            filtersList.clear();
                            filtersList.addAll(responseList);
                            mAdapterfilter.notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {
                // On failure the filter grid is left as it was.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            MyApplication.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Loads one page and replaces the whole product list with it. A stored page counts as fresh
     * only when its stamp equals today's four-digit day-then-month string; then it is shown
     * straight from preferences and post_total comes from the stored total. Otherwise the shimmer
     * runs while the server is asked.
     */
    private void fetchData(int page_no) {
        // The three keys for a page differ only in the word after the user id and in "page" versus
        // "total": for user 12, category 3, page 1 and filter 0 they are 12category3page1filter0
        // for the data, 12datecategory3page1filter0 for the stamp and 12category3total1filter0 for
        // the total.
        String JsonResponse = prefs.getString(str_userid + "category" + category_id + "page" + page_no+"filter"+ filter_id, null);
        String dateResponse = prefs.getString(str_userid + "datecategory" + category_id + "page" + page_no+"filter"+ filter_id, null);
        String date = new SimpleDateFormat("ddMM").format(new Date());
        if (date.equals(dateResponse)) {
            if (JsonResponse != null) {
                Gson gson = new Gson();
                List<Product> responseList = gson.fromJson(JsonResponse, new TypeToken<List<Product>>() {
                }.getType());
                productList.clear();
                productList.addAll(responseList);
                mAdapter.notifyDataSetChanged();
                lyt_shimmer.setVisibility(View.GONE);
                lyt_shimmer.stopShimmer();
                // The total is written in the same success handler as the data, so a page stored
                // by this screen has one to parse.
                String hasil = prefs.getString(str_userid + "category" + category_id + "total" + page_no+"filter"+ filter_id, null);
                post_total = Integer.parseInt(hasil);
            }
        } else {
            lyt_shimmer.setVisibility(View.VISIBLE);
            lyt_shimmer.startShimmer();

            JsonArrayRequest request = new JsonArrayRequest("https://app.example/app1/api/api.downline.php?category_id=" + category_id + "&page=" + page_no + "&filter="+ filter_id+"&lvl="+lvel,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            if (response != null) {
                                SharedPreferences.Editor editor = prefs.edit();
                                JSONArray hasil = response;
                                String JsonResponse = hasil.toString();
                                String date = new SimpleDateFormat("ddMM").format(new Date());
                                editor.putString(str_userid + "category" + category_id + "page" + page_no+"filter"+ filter_id, JsonResponse);
                                editor.putString(str_userid + "datecategory" + category_id + "page" + page_no+"filter"+ filter_id, date);
                                editor.apply();
                                // Saved as text under the total key so a later cache hit restores
                                // the same post_total without re-counting the array.
                                post_total = hasil.length()+1;
                                String cc = String.valueOf(post_total);
                                editor.putString(str_userid + "category" + category_id + "total" + page_no+"filter"+ filter_id, cc);
                                editor.apply();
                            }
                            // Data and total are read back from preferences, so the grid shows
                            // exactly what the cache branch would show on the next call.
                            String JsonResponse = prefs.getString(str_userid + "category" + category_id + "page" + page_no+"filter"+ filter_id, null);
                            String hasil = prefs.getString(str_userid + "category" + category_id + "total" + page_no+"filter"+ filter_id, null);
                            post_total = Integer.parseInt(hasil);
                            Gson gson = new Gson();
                            List<Product> responseList = gson.fromJson(JsonResponse, new TypeToken<List<Product>>() {
                            }.getType());
                            productList.clear();
                            productList.addAll(responseList);
                            mAdapter.notifyDataSetChanged();
                            lyt_shimmer.setVisibility(View.GONE);
                            lyt_shimmer.stopShimmer();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // When an older copy of this page is stored, its stamp is moved to today and
                    // fetchData runs again, now taking the cache branch and showing that copy; the
                    // error toast appears either way, and the old copy then stands in for the rest
                    // of the day.
                    SharedPreferences.Editor editor = prefs.edit();
                    String cek = prefs.getString(str_userid + "category" + category_id + "page" + page_no+"filter"+ filter_id, null);
                    if (cek != null) {
                        String date = new SimpleDateFormat("ddMM").format(new Date());
                        editor.putString(str_userid + "datecategory" + category_id + "page" + page_no+"filter" + filter_id, date);
                        editor.apply();
                        fetchData(page_no);
                    }
                    lyt_shimmer.setVisibility(View.GONE);
                    lyt_shimmer.stopShimmer();
                    Toast.makeText(ActivityProduct.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }
            });

            MyApplication.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Same cache and network logic as fetchData, but the page is appended through insertData
     * instead of replacing the list; load-more pages and filter reloads arrive this way. After
     * each page it shows, it also sets the filterharga preference: "5" when filter_id is "4",
     * otherwise "4".
     */
    private void fetchData2(int page_no) {
        String JsonResponse = prefs.getString(str_userid + "category" + category_id + "page" + page_no+"filter"+ filter_id, null);
        String dateResponse = prefs.getString(str_userid + "datecategory" + category_id + "page" + page_no+"filter"+ filter_id, null);
        String date = new SimpleDateFormat("ddMM").format(new Date());
        if (date.equals(dateResponse)) {
            if (JsonResponse != null) {
                Gson gson = new Gson();
                List<Product> responseList = gson.fromJson(JsonResponse, new TypeToken<List<Product>>() {
                }.getType());
                if (page_no == 1) {
                    recyclerView.smoothScrollToPosition(-2);
                }
                mAdapter.insertData(responseList);
                lyt_shimmer.setVisibility(View.GONE);
                lyt_shimmer.stopShimmer();
                String hasil = prefs.getString(str_userid + "category" + category_id + "total" + page_no+"filter"+ filter_id, null);
                post_total = Integer.parseInt(hasil);

                // Trace: onCreate stores "4"; a tap on filter 4 sets filter_id to "4" and this
                // branch stores "5"; the next tap on filter 4 sends "5" and the else branch stores
                // "4" again, so filter 4 alternates between the two. A page under any other filter
                // also stores "4".
                if(filter_id.equals("4")){
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("filterharga", "5");
                    editor.apply();
                }else{
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("filterharga","4");
                    editor.apply();
                }
            }
        } else {
            JsonArrayRequest request = new JsonArrayRequest("https://app.example/app1/api/api.downline.php?category_id=" + category_id + "&page=" + page_no + "&filter=" + filter_id+"&lvl="+lvel,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            if (response != null) {
                                SharedPreferences.Editor editor = prefs.edit();
                                JSONArray hasil = response;
                                String JsonResponse = hasil.toString();
                                String date = new SimpleDateFormat("ddMM").format(new Date());
                                editor.putString(str_userid + "category" + category_id + "page" + page_no+"filter"+ filter_id, JsonResponse);
                                editor.putString(str_userid + "datecategory" + category_id + "page" + page_no+"filter"+ filter_id, date);
                                editor.apply();
                                // Plus one, as in fetchData, so a page of 20 items gives 21 and
                                // the load-more listener will ask for the next page.
                                post_total = hasil.length() + 1;
                                String cc = String.valueOf(post_total);
                                editor.putString(str_userid + "category" + category_id + "total" + page_no+"filter"+ filter_id, cc);
                                editor.apply();
                            }
                            String JsonResponse = prefs.getString(str_userid + "category" + category_id + "page" + page_no+"filter"+ filter_id, null);
                            String hasil = prefs.getString(str_userid + "category" + category_id + "total" + page_no+"filter"+ filter_id, null);
                            post_total = Integer.parseInt(hasil);
                            Gson gson = new Gson();
                            List<Product> responseList = gson.fromJson(JsonResponse, new TypeToken<List<Product>>() {
                            }.getType());
                            mAdapter.insertData(responseList);
                            if (page_no == 1) {
                                recyclerView.smoothScrollToPosition(-2);
                            }
                            lyt_shimmer.setVisibility(View.GONE);
                            lyt_shimmer.stopShimmer();
                            if(filter_id.equals("4")){
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("filterharga", "5");
                                editor.apply();
                            }else{
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("filterharga","4");
                                editor.apply();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // As in fetchData, a stored copy is restamped to today and shown through the
                    // cache branch; setLoaded is called on every failure, with or without a stored
                    // copy.
                    SharedPreferences.Editor editor = prefs.edit();
                    String cek = prefs.getString(str_userid + "category" + category_id + "page" + page_no+"filter"+ filter_id, null);
                    if (cek != null) {
                        String date = new SimpleDateFormat("ddMM").format(new Date());
                        editor.putString(str_userid + "datecategory" + category_id + "page" + page_no+"filter" + filter_id, date);
                        editor.apply();
                        fetchData2(page_no);
                    }
                    mAdapter.setLoaded();
                    lyt_shimmer.setVisibility(View.GONE);
                    lyt_shimmer.stopShimmer();
                    Toast.makeText(ActivityProduct.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }
            });
            MyApplication.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Refreshes the user's home category list at most once per day-and-month stamp, storing the
     * array under the user id plus "fcategoryhome"; nothing in this screen reads it back.
     */
    private void fetchContacts() {
        String date = new SimpleDateFormat("ddMM").format(new Date());
        String contactLastCheckTime = prefs.getString(str_userid + "datefcategoryhome", null);
        if(!date.equals(contactLastCheckTime)){
            JsonArrayRequest request = new JsonArrayRequest("https://app.example/app1/api/api.php?get_category_new=" + str_userid,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            if (response != null) {
                                SharedPreferences.Editor editor = prefs.edit();
                                JSONArray hasil = response;
                                String JsonResponse = hasil.toString();
                                String date = new SimpleDateFormat("ddMM").format(new Date());
                                editor.putString(str_userid + "fcategoryhome", JsonResponse);
                                editor.putString(str_userid + "datefcategoryhome", date);
                                editor.apply();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure an existing copy is restamped with today, so no further request
                    // is made until the stamp no longer matches.
                    SharedPreferences.Editor editor = prefs.edit();
                    String cek = prefs.getString(str_userid + "fcategoryhome", null);
                    if (cek != null) {
                        String date = new SimpleDateFormat("ddMM").format(new Date());
                        editor.putString(str_userid + "datefcategoryhome", date);
                        editor.apply();
                    }
                }
            });
            MyApplication.getInstance().addToRequestQueue(request);
        }
    }

    // Encodes a value for use as a URL query parameter.
    private static String encodeQuery(String value) {
        // A null keyword yields null, which the caller's string concatenation writes into the
        // query as the text null.
        if (value == null) {
            return null;
        }
        try {
            // URLEncoder uses form encoding, so a space becomes + and an ampersand %26; UTF-8 is a
            // charset every Java platform must support, so the unencoded fallback is not expected
            // to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Sends the keyword to the server's search and, on success, replaces the grid with the
     * results, caching them under the user id plus "category" plus the raw keyword. There is no
     * cache read before the request, so each submit goes to the network. On failure the keyword is
     * handed to ActivitySearchAdd instead of showing an error.
     */
    private void fetchDataSubmit(String keyword) {
        JsonArrayRequest request = new JsonArrayRequest("https://app.example/app1/api/api.downline.php?category_id_querysearch="+encodeQuery(keyword)+"&lvl="+lvel,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (response != null) {
                            SharedPreferences.Editor editor = prefs.edit();
                            JSONArray hasil = response;
                            String JsonResponse = hasil.toString();
                            String date = new SimpleDateFormat("ddMM").format(new Date());
                            editor.putString(str_userid + "category" + keyword, JsonResponse);
                            editor.putString(str_userid + "datecategory" + keyword, date);
                            editor.apply();
                        }
                        String JsonResponse = prefs.getString(str_userid + "category" + keyword, null);
                        Gson gson = new Gson();
                        List<Product> responseList = gson.fromJson(JsonResponse, new TypeToken<List<Product>>() {
                        }.getType());
                        productList.clear();
                        productList.addAll(responseList);
                        mAdapter.notifyDataSetChanged();
                        lyt_shimmer.setVisibility(View.GONE);
                        lyt_shimmer.stopShimmer();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Intent i = new Intent(ActivityProduct.this, ActivitySearchAdd.class);
                i.putExtra("keyword", keyword);
                startActivity(i);
            }
        });

        MyApplication.getInstance().addToRequestQueue(request);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        // The SearchView takes its searchable configuration from this activity's component, and
        // setMaxWidth(Integer.MAX_VALUE) lets it expand across the whole toolbar.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchAction = menu.findItem(R.id.search);
        searchView = (SearchView) searchAction.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                fetchDataSubmit(query);
                searchView.setQuery("", false);
                searchView.requestFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query);
                // Returning false leaves the SearchView's default handling of the change in place.
                return false;
            }
        });
        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onContactSelected(Product product) {
        // Each shown product field is passed as an extra under the keys below, so the detail
        // screen must read the same key strings, such as "title" for the product name and "rate"
        // for its rating.
        Intent intent = new Intent(getApplicationContext(), ActivityProductDetail.class);
        intent.putExtra("product_id", product.getProduct_id());
        intent.putExtra("sellercode", product.getSeller_code());
        intent.putExtra("title", product.getProduct_name());
        intent.putExtra("image", product.getProduct_image());
        intent.putExtra("product_price", product.getProduct_price());
        intent.putExtra("discount", product.getProduct_discount());
        intent.putExtra("product_fee", product.getProduct_fee());
        intent.putExtra("product_fee_reseller", product.getProduct_fee_reseller());
        intent.putExtra("product_description", product.getProduct_description());
        intent.putExtra("product_quantity", product.getProduct_quantity());
        intent.putExtra("product_status", product.getProduct_status());
        intent.putExtra("currency_code", product.getCurrency_code());
        intent.putExtra("category_name",product.getCategory_name());
        intent.putExtra("product_berat",product.getProduct_berat());
        intent.putExtra("seller_id",product.getSeller_id());
        intent.putExtra("seller_999",product.getSeller_999());
        intent.putExtra("urutan",product.getUrutan());
        intent.putExtra("seller_name",product.getSeller_name());
        intent.putExtra("seller_lokasi",product.getSeller_lokasi());
        intent.putExtra("seller_lokasi_code",product.getSeller_lokasi_code());
        intent.putExtra("rate",product.getProduct_rate());
        intent.putExtra("rate_count",product.getProduct_rate_count());
        startActivity(intent);
    }

    @Override
    public void onContactSelected(Filters filters) {
        // Filter 4 is replaced by the stored filterharga value (see fetchData2); any other id is
        // used as it is. The adapter's data is reset and page 1 is requested through the appending
        // path, with the shimmer shown until fetchData2 hides it.
        String Filter_Harga = prefs.getString("filterharga",null);
        filterid = filters.getFilters_id();
        if(filterid.equals("4")){
            filter_id = Filter_Harga;
        }else{
            filter_id = filters.getFilters_id();
        }
        lyt_shimmer.setVisibility(View.VISIBLE);
        lyt_shimmer.startShimmer();
        mAdapter.resetListData();
        requestAction(1);


    }

}
