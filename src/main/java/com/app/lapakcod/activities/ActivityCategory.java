/*
 * Shows a product catalogue screen with a grid of filter chips, a one-column category list and a
 * two-column staggered product grid, fed by Volley JSON array requests that Gson parses into model
 * lists. Responses are cached in the default SharedPreferences. Filters and categories are reused
 * from the cache whenever a copy exists, and product pages are reused only when their "ddMM" date
 * stamp matches today. Choosing a category or filter resets the product adapter and reloads page
 * 1. The adapter's load-more callback pulls later pages through requestAction, and each page is
 * appended. Search text filters the grid as it is typed, and a submitted query replaces it with
 * server results.
 */
package com.app.lapakcod.activities;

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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.adapters.RecyclerAdapterCategoryAll;
import com.app.lapakcod.adapters.RecyclerAdapterFilter;
import com.app.lapakcod.adapters.RecyclerAdapterProduct;
import com.app.lapakcod.models.Category;
import com.app.lapakcod.models.Filters;
import com.app.lapakcod.models.Product;
import com.app.lapakcod.utilities.ItemOffsetDecoration;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * The three adapter listener interfaces all declare onContactSelected, so the three overloads
 * below are chosen by argument type: Category reloads products, Filters changes the sort/filter
 * and reloads, and Product opens the detail screen.
 */
public class ActivityCategory extends AppCompatActivity implements RecyclerAdapterCategoryAll.ContactsAdapterListener, RecyclerAdapterProduct.ContactsAdapterListener, RecyclerAdapterFilter.ContactsAdapterListener {

    /**
     * Handed to the product adapter when it is built. fetchData clears and refills this list and
     * then notifies the adapter, while fetchData2 appends through the adapter's insertData
     * instead.
     */
    private List<Product> productList;
    private List<Category> categoryList;
    private List<Filters> filtersList;
    private RecyclerView recyclerView, recyclerView2, recyclerViewfilter;
    private RecyclerAdapterProduct mAdapter2;
    private RecyclerAdapterCategoryAll mAdapter;
    private RecyclerAdapterFilter mAdapterfilter;
    SessionManager sessionManager;

    private ShimmerFrameLayout lyt_shimmer, lyt_shimmer_category;
    SwipeRefreshLayout swipeRefreshLayout = null;

    /**
     * Both values go into the request URL and into every product cache key, so changing either one
     * makes the next fetch look up a different cache entry.
     */
    private String category_id,filter_id;
    private String category_name;
    private String filterid;
    // Search
    private SearchView searchView;
    private String upline,lvel;
    private String str_userid;
    SharedPreferences prefs;
    /**
     * Holds one more than the length of the last page response, or the value read back from the
     * cache. The load-more listener only asks for another page while this is above 20.
     */
    private int post_total = 0;
    private int failed_page = 0;
    static int total = 0;
    int counter = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category);

        lyt_shimmer = findViewById(R.id.shimmer_view_container);
        lyt_shimmer_category = findViewById(R.id.shimmer_view_container_category);

        // str_userid, taken from the "ID" entry, prefixes every product cache key, so each user's
        // cached pages are kept apart. lvel is sent to the server as the lvl parameter.
        sessionManager = new SessionManager(this);
        HashMap<String, String> user = sessionManager.getUserDetail();
        str_userid = user.get("ID");
        upline = user.get("UPLINE");
        lvel = user.get("LVL");

        this.prefs = PreferenceManager.getDefaultSharedPreferences(this
                .getApplicationContext());
        // TOOLBAR
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Default category and filter
        category_id = "994";
        // These starting values apply to the first fetchData(1) call at the end of onCreate,
        // before the user has chosen a category or filter.
        filter_id = "0";

        // Resetting filterharga to "4" each time the screen is created means the first tap on the
        // filter with id "4" requests filter "4". fetchData2 then moves it to "5".
        SharedPreferences.Editor editor2 = prefs.edit();
        editor2.putString("filterharga", "4");
        editor2.apply();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Semua Kategori");

        // Setup Filter
        recyclerViewfilter = findViewById(R.id.recycler_viewfilter);
        filtersList = new ArrayList<>();
        mAdapterfilter = new RecyclerAdapterFilter(this, filtersList, this);
        // Filter chips are laid out four per row, and the category list below uses a single
        // column.
        RecyclerView.LayoutManager mLayoutManagerfilter = new GridLayoutManager(this, 4);
        recyclerViewfilter.setLayoutManager(mLayoutManagerfilter);
        recyclerViewfilter.setItemAnimator(new DefaultItemAnimator());
        recyclerViewfilter.setAdapter(mAdapterfilter);

        // Setup Kategori Sidebar
        recyclerView = findViewById(R.id.recycler_view);
        categoryList = new ArrayList<>();
        mAdapter = new RecyclerAdapterCategoryAll(this, categoryList, this);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // recycler view2
        recyclerView2 = findViewById(R.id.recycler_view2);
        productList = new ArrayList<Product>();

        // SET Grid Product Gallery
        recyclerView2.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView2.addItemDecoration(itemDecoration);
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        mAdapter2 = new RecyclerAdapterProduct(this, recyclerView2, productList,this);
        recyclerView2.setAdapter(mAdapter2);

        // The adapter calls this when the user scrolls near the end of the grid. A request is made
        // only when the last page looked full. Otherwise setLoaded clears the adapter's loading
        // state so the callback can fire again later.
        mAdapter2.setOnLoadMoreListener(new RecyclerAdapterProduct.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int current_page) {
                // Example: a full page of 20 items gives post_total 21, so with current_page 1 the
                // next request is for page 2. A page of 19 items gives 20, which fails the test
                // and stops paging. A current_page of 0 also never fetches.
                if (post_total > 20 && current_page != 0) {
                    int next_page = current_page + 1;
                    requestAction(next_page);
                } else {
                    mAdapter2.setLoaded();
                }

            }
        });


        // The three loads run independently. Only fetchData depends on state set earlier in
        // onCreate: the user id, lvel, category_id and filter_id.
        fetchFilter();
        fetchContacts();
        fetchData(1);
    }

    /**
     * Every load after the first goes through here, including page 1 after a category or filter
     * change, and it always ends in fetchData2, which appends. Only pages after the first put the
     * adapter into its loading state.
     */
    private void requestAction(final int page) {
        if (page != 1) {
            mAdapter2.setLoading();
        }
        // Handler() binds to the calling thread's looper, which is the main thread here. The fetch
        // is posted for about a millisecond later, so it runs after the current callback has
        // returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchData2(page);
            }
        }, 1);
    }

    /**
     * Any stored copy under "filters" is used whatever its date. The network is asked only when no
     * copy exists at all, so a cached filter list is never refreshed by this screen.
     */
    private void fetchFilter() {
        // Cache
        String getfilters = prefs.getString("filters", null);
        // Gson turns the stored JSON array into Filters objects through a TypeToken, because a
        // generic List type cannot be passed as a plain class.
        if (getfilters != null) {
            // Parsing json
            List<Filters> items = new Gson().fromJson(getfilters, new TypeToken<List<Filters>>() {
            }.getType());
            // adding filters to filters list
            filtersList.clear();
            filtersList.addAll(items);
            // refreshing recycler view
            mAdapterfilter.notifyDataSetChanged();

        } else {
            final JsonArrayRequest jsonArrayRequest = new JsonArrayRequest("https://shop.example/app1/api/api.downline.php?get_filter=",
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            // Cache
                            if (response != null) {
                                // apply() updates the in-memory preferences at once and writes to
                                // disk later, so the getString call just below already returns
                                // this response.
                                SharedPreferences.Editor editor = prefs.edit();
                                String newresponse = response.toString();

                                SimpleDateFormat DateFor = new SimpleDateFormat("ddMM");
                                String stringDate = DateFor.format(new Date());
                                // The "datefilters" stamp is written here but fetchFilter never
                                // reads it back.
                                editor.putString("filters", newresponse);
                                editor.putString("datefilters", stringDate);
                                editor.apply();
                            }
                            // Update
                            String getfilters = prefs.getString(
                                    "filters", null);
                            // Parsing json
                            List<Filters> items = new Gson().fromJson(getfilters, new TypeToken<List<Filters>>() {
                            }.getType());
                            // adding filters to filters list
                            filtersList.clear();
                            filtersList.addAll(items);
                            // refreshing recycler view
                            mAdapterfilter.notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {
                // The filter grid stays empty for this visit. Because nothing was cached, the next
                // creation of the screen sends the request again.
                @Override
                public void onErrorResponse(VolleyError error) {
                    // errors are ignored
                }
            });
            // Adding request to request queue
            MyApplication.getInstance().addToRequestQueue(jsonArrayRequest);
        }
    }

    /**
     * Loads the category list with the same cache-first rule as fetchFilter, under the
     * "fcategoryhomeall" key. The general shimmer is hidden on every path: cache hit, response and
     * error.
     */
    private void fetchContacts() {
        // Cache
        String getfcategoryhomeall = prefs.getString("fcategoryhomeall",null);
        if (getfcategoryhomeall != null) {
            // Parsing json
            List<Category> items = new Gson().fromJson(getfcategoryhomeall, new TypeToken<List<Category>>() {
            }.getType());
            // adding categories to category list
            categoryList.clear();
            categoryList.addAll(items);
            // refreshing recycler view
            mAdapter.notifyDataSetChanged();

            // The shimmer is hidden at once here because no request is pending on the cached path.
            lyt_shimmer.setVisibility(View.GONE);
            lyt_shimmer.stopShimmer();

        } else {
            final JsonArrayRequest jsonArrayRequest = new JsonArrayRequest("https://shop.example/app1/api/api.downline.php?get_category=",
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            // Cache
                            if (response != null) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String newresponse = response.toString();

                                SimpleDateFormat DateFor = new SimpleDateFormat("ddMM");
                                String stringDate= DateFor.format(new Date());
                                editor.putString("fcategoryhomeall", newresponse);
                                editor.putString("datefcategoryhomeall", stringDate);
                                editor.apply();
                            }
                            // Update
                            String getfcategoryhomeall = prefs.getString("fcategoryhomeall",null);
                            // Parsing json
                            List<Category> items = new Gson().fromJson(getfcategoryhomeall, new TypeToken<List<Category>>() {
                            }.getType());

                            // adding categories to category list
                            categoryList.clear();
                            categoryList.addAll(items);
                            // refreshing recycler view
                            mAdapter.notifyDataSetChanged();

                            lyt_shimmer.setVisibility(View.GONE);
                            lyt_shimmer.stopShimmer();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the category list stays empty and a server error toast is shown.
                    // Nothing is cached, so the next creation tries again.
                    lyt_shimmer.setVisibility(View.GONE);
                    lyt_shimmer.stopShimmer();
                    Toast.makeText(ActivityCategory.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }
            });
            // Adding request to request queue
            MyApplication.getInstance().addToRequestQueue(jsonArrayRequest);
        }
    }

    /**
     * Replaces the product grid with one page. A cached page is used only if its date stamp equals
     * today's "ddMM" string, and otherwise it is requested. Only onCreate calls this, for page 1.
     */
    private void fetchData(int page) {
        // Cache
        String getfcategoryhome = prefs.getString(str_userid + "category" + category_id + "page" + page + "filter" + filter_id,null);
        // Example keys for user "12", category "994", page 1 and filter "0": data under
        // "12category994page1filter0", date under "12datecategory994page1filter0", and the total
        // under "12category994total1filter0".
        final String getfcategoryhomedate = prefs.getString(str_userid + "datecategory" + category_id + "page" + page + "filter" + filter_id,null);

        SimpleDateFormat DateFor = new SimpleDateFormat("ddMM");
        String stringDate= DateFor.format(new Date());
        // Only day and month are compared, so a page cached earlier the same day is reused. A
        // different day's stamp, or no stamp (null), goes to the network.
        if (stringDate.equals(getfcategoryhomedate)){
            // If today's stamp exists but no data is stored under the page key, nothing is shown
            // and no request is made.
            if (getfcategoryhome != null) {
                // Parsing json
                List<Product> items = new Gson().fromJson(getfcategoryhome, new TypeToken<List<Product>>() {
                }.getType());
                // adding products to product list
                productList.clear();
                productList.addAll(items);
                // refreshing recycler view
                mAdapter2.notifyDataSetChanged();

                // The list was replaced, so the view is moved back to the top and does not keep
                // the previous scroll offset.
                recyclerView2.scrollToPosition(0);

                lyt_shimmer_category.setVisibility(View.GONE);
                lyt_shimmer_category.stopShimmer();

                // The total was stored as a string when the page was fetched, and it is parsed
                // back so the load-more check uses the same value as on the network path.
                post_total = Integer.parseInt(prefs.getString(
                        str_userid + "category" + category_id + "total" + page + "filter" + filter_id, null));
            }
        } else {
            // The category shimmer covers the grid only while the request is in flight. Every
            // response or error path below hides it again.
            lyt_shimmer_category.setVisibility(View.VISIBLE);
            lyt_shimmer_category.startShimmer();

            // The page, filter and lvl values go into the query string as they are, and the
            // request is queued on the application's shared Volley queue.
            final JsonArrayRequest jsonArrayRequest = new JsonArrayRequest("https://shop.example/app1/api/api.downline.php?category_id=" +
                    category_id + "&page=" + page + "&filter=" + filter_id  + "&lvl=" + lvel,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            // Cache
                            if (response != null) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String newresponse = response.toString();

                                SimpleDateFormat DateFor = new SimpleDateFormat("ddMM");
                                String stringDate= DateFor.format(new Date());
                                editor.putString(str_userid + "category" + category_id + "page" + page + "filter" + filter_id, newresponse);
                                editor.putString(str_userid + "datecategory" + category_id + "page" + page + "filter" + filter_id, stringDate);
                                editor.apply();

                                // A 20-item response stores and sets post_total to 21, which lets
                                // load-more continue. A 5-item response gives 6, which stops it.
                                post_total = response.length() + 1;
                                String getposttotal = String.valueOf(post_total);

                                editor.putString(str_userid + "category" + category_id + "total" + page + "filter" + filter_id, getposttotal);
                                editor.apply();
                            }

                            // Update
                            String getfcategoryhome = prefs.getString(str_userid + "category" + category_id + "page" + page + "filter" + filter_id,null);
                            String getfcategorytotal = prefs.getString(str_userid + "category" + category_id + "total" + page + "filter" + filter_id,null);

                            // The total is read back from preferences rather than kept from above,
                            // so both branches parse the same stored string.
                            post_total = Integer.parseInt(getfcategorytotal);
                            // Parsing json
                            List<Product> items = new Gson().fromJson(getfcategoryhome, new TypeToken<List<Product>>() {
                            }.getType());

                            // adding products to product list
                            productList.clear();
                            productList.addAll(items);
                            // refreshing recycler view
                            mAdapter2.notifyDataSetChanged();

                            recyclerView2.scrollToPosition(0);

                            lyt_shimmer_category.setVisibility(View.GONE);
                            lyt_shimmer_category.stopShimmer();
                        }
                    }, new Response.ErrorListener() {
                // On failure, a page stored earlier for this same key is stamped with today's
                // date, and fetchData runs again.
                @Override
                public void onErrorResponse(VolleyError error) {
                    // keep using the cached page for today if one exists
                    SharedPreferences.Editor editor = prefs.edit();
                    final String getfcategoryhome = prefs.getString(str_userid + "category" + category_id + "page" + page + "filter" + filter_id,null);
                    if (getfcategoryhome != null) {
                        SimpleDateFormat DateFor = new SimpleDateFormat("ddMM");
                        String stringDate= DateFor.format(new Date());
                        editor.putString(str_userid + "datecategory" + category_id + "page" + page + "filter" + filter_id, stringDate);
                        editor.apply();
                        // The new stamp makes the repeated call take the cached branch, so it
                        // shows the stored page without sending another request.
                        fetchData(page);
                    }
                    lyt_shimmer_category.setVisibility(View.GONE);
                    lyt_shimmer_category.stopShimmer();
                    Toast.makeText(ActivityCategory.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }
            });
            // Adding request to request queue
            MyApplication.getInstance().addToRequestQueue(jsonArrayRequest);
        }
    }

    /**
     * Works like fetchData, but it appends the page through the adapter's insertData and does not
     * scroll to the top. On a cache miss it does not switch the shimmer on. It also moves the
     * filterharga toggle after a successful load.
     */
    private void fetchData2(int page) {
        // Cache
        String getfcategoryhome = prefs.getString(str_userid + "category" + category_id + "page" + page + "filter" + filter_id,null);
        final String getfcategoryhomedate = prefs.getString(str_userid + "datecategory" + category_id + "page" + page + "filter" + filter_id,null);

        SimpleDateFormat DateFor = new SimpleDateFormat("ddMM");
        String stringDate= DateFor.format(new Date());
        if (stringDate.equals(getfcategoryhomedate)){
            if (getfcategoryhome != null) {
                // Parsing json
                List<Product> items = new Gson().fromJson(getfcategoryhome, new TypeToken<List<Product>>() {
                }.getType());
                // appending products to recycler view
                mAdapter2.insertData(items);

                lyt_shimmer_category.setVisibility(View.GONE);
                lyt_shimmer_category.stopShimmer();

                post_total = Integer.parseInt(prefs.getString(
                        str_userid + "category" + category_id + "total" + page + "filter" + filter_id, null));

                // This drives the two-state filter "4": after loading with filter_id "4" the next
                // tap sends "5", and after any other filter it sends "4". Example: "4" loads,
                // filterharga becomes "5", the next tap loads "5", and filterharga returns to "4".
                if (filter_id.equals("4")) {
                    SharedPreferences.Editor editor2 = prefs.edit();
                    editor2.putString("filterharga", "5");
                    editor2.apply();
                } else {
                    SharedPreferences.Editor editor2 = prefs.edit();
                    editor2.putString("filterharga", "4");
                    editor2.apply();
                }
            }
        } else {
            final JsonArrayRequest jsonArrayRequest = new JsonArrayRequest("https://shop.example/app1/api/api.downline.php?category_id=" +
                    category_id + "&page=" + page + "&filter=" + filter_id + "&lvl=" + lvel,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            // Cache
                            if (response != null) {
                                SharedPreferences.Editor editor2 = prefs.edit();
                                String newresponse = response.toString();

                                SimpleDateFormat DateFor = new SimpleDateFormat("ddMM");
                                String stringDate = DateFor.format(new Date());
                                editor2.putString(str_userid + "category" + category_id + "page" + page + "filter" + filter_id, newresponse);
                                editor2.putString(str_userid + "datecategory" + category_id + "page" + page + "filter" + filter_id, stringDate);
                                editor2.apply();

                                // This uses the same total rule as fetchData, so a full 20-item
                                // page (total 21) keeps paging.
                                post_total = response.length() + 1;
                                String getposttotal = String.valueOf(post_total);

                                editor2.putString(str_userid + "category" + category_id + "total" + page + "filter" + filter_id, getposttotal);
                                editor2.apply();
                            }

                            // Update
                            String getfcategoryhome = prefs.getString(str_userid + "category" + category_id + "page" + page + "filter" + filter_id,null);
                            String getfcategorytotal = prefs.getString(str_userid + "category" + category_id + "total" + page + "filter" + filter_id,null);

                            post_total = Integer.parseInt(getfcategorytotal);
                            // Parsing json
                            List<Product> items = new Gson().fromJson(getfcategoryhome, new TypeToken<List<Product>>() {
                            }.getType());

                            // appending products to recycler view
                            mAdapter2.insertData(items);

                            lyt_shimmer_category.setVisibility(View.GONE);
                            lyt_shimmer_category.stopShimmer();

                            // The same toggle runs on the network path, so the result does not
                            // depend on whether the page came from the cache.
                            if (filter_id.equals("4")) {
                                SharedPreferences.Editor editor2 = prefs.edit();
                                editor2.putString("filterharga", "5");
                                editor2.apply();
                            } else {
                                SharedPreferences.Editor editor2 = prefs.edit();
                                editor2.putString("filterharga", "4");
                                editor2.apply();
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // keep using the cached page for today if one exists
                    SharedPreferences.Editor editor2 = prefs.edit();
                    final String getfcategoryhome = prefs.getString(str_userid + "category" + category_id + "page" + page + "filter" + filter_id,null);
                    if (getfcategoryhome != null) {
                        SimpleDateFormat DateFor = new SimpleDateFormat("ddMM");
                        String stringDate = DateFor.format(new Date());
                        editor2.putString(str_userid + "datecategory" + category_id + "page" + page + "filter" + filter_id, stringDate);
                        editor2.apply();
                        fetchData2(page);
                    }
                    // The loading state is cleared even when a cached page is replayed, so the
                    // load-more callback is not left blocked after a failure.
                    mAdapter2.setLoaded();
                    lyt_shimmer_category.setVisibility(View.GONE);
                    lyt_shimmer_category.stopShimmer();
                    Toast.makeText(ActivityCategory.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }
            });
            // Adding request to request queue
            MyApplication.getInstance().addToRequestQueue(jsonArrayRequest);
        }
    }

    /**
     * Runs a server-side search whose results replace the whole product list. The query is
     * URL-encoded for the request, while the raw query text goes into the cache key.
     */
    private void fetchDataSubmit(final String query) {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest("https://shop.example/app1/api/api.downline.php?category_id_querysearch=" +
                Uri.encode(query) + "&lvl=" + lvel,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // Cache
                        if (response != null) {
                            SharedPreferences.Editor editor = prefs.edit();
                            String newresponse = response.toString();

                            SimpleDateFormat DateFor = new SimpleDateFormat("ddMM");
                            String stringDate= DateFor.format(new Date());
                            // The search result is stored under the user id plus "category" plus
                            // the raw query, and it is read straight back for display. No earlier
                            // copy is consulted before the request is sent.
                            editor.putString(str_userid + "category" + query, newresponse);
                            editor.putString(str_userid + "datecategory" + query, stringDate);
                            editor.apply();
                        }
                        // Update
                        String getfcategoryhome = prefs.getString(str_userid + "category" + query,null);
                        // Parsing json
                        List<Product> items = new Gson().fromJson(getfcategoryhome, new TypeToken<List<Product>>() {
                        }.getType());

                        // adding products to product list
                        productList.clear();
                        productList.addAll(items);
                        // refreshing recycler view
                        mAdapter2.notifyDataSetChanged();

                        // This clears the general shimmer, the one fetchContacts also uses, and
                        // not the product grid's category shimmer.
                        lyt_shimmer.setVisibility(View.GONE);
                        lyt_shimmer.stopShimmer();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // nothing found: open the search request screen
                Intent intent = new Intent(ActivityCategory.this, ActivitySearchAdd.class);
                // Any Volley error, including a network failure, opens the search request screen
                // with the query passed under "keyword". The product grid is left unchanged.
                intent.putExtra("keyword", query);
                startActivity(intent);

            }
        });
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(jsonArrayRequest);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The listeners below capture this field, so it must be set before they run. The
        // searchable configuration comes from this activity's own component name.
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Without an explicit maximum width, the expanded SearchView would keep its default limit
        // instead of filling the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // refreshing recycler view

                fetchDataSubmit(query);

                // Passing false clears the text without submitting again. The cleared text still
                // reaches onQueryTextChange, which resets the adapter's filter to an empty query.
                searchView.setQuery("", false);
                searchView.requestFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                mAdapter2.getFilter().filter(query);
                // Returning false leaves the SearchView free to run its default handling after the
                // adapter filter has been applied locally.
                return false;
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        // The explicit finish after the default back handling ends this activity even when the
        // default handling would not close it.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {

            // The toolbar's up arrow is sent to onBackPressed, so it closes the screen the same
            // way the back button does.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onContactSelected(Category category) {
        // Only category_id changes, and the current filter_id is kept. The grid is emptied, and
        // page 1 is then appended through requestAction and fetchData2.
        lyt_shimmer_category.setVisibility(View.VISIBLE);
        lyt_shimmer_category.startShimmer();
        category_id = category.getCategory_id();

        mAdapter2.resetListData();
        requestAction(1);
    }

    @Override
    public void onContactSelected(Filters filters) {
        lyt_shimmer_category.setVisibility(View.VISIBLE);
        lyt_shimmer_category.startShimmer();
        // The toggle value is read before filter_id changes, so tapping the filter with id "4"
        // sends whichever of "4" or "5" the last fetchData2 stored.
        String getfilters = prefs.getString("filterharga", null);

        filterid = filters.getFilters_id();
        // Every other filter id is sent as it stands. After that load finishes, fetchData2 sets
        // filterharga back to "4".
        if (filterid.equals("4")) {
            filter_id = getfilters;
        } else {
            filter_id = filters.getFilters_id();
        }

        mAdapter2.resetListData();
        requestAction(1);
    }

    // Open product detail
    @Override
    public void onContactSelected(Product products) {

        // Every product field the detail screen uses travels as an intent extra, so the keys here
        // are the contract with that screen. Renaming a key changes what it receives.
        Intent intent = new Intent(getApplicationContext(), ActivityProductDetail.class);
        intent.putExtra("product_id", products.getProduct_id());
        intent.putExtra("sellercode", products.getSeller_code());
        intent.putExtra("title", products.getProduct_name());
        intent.putExtra("image", products.getProduct_image());
        intent.putExtra("product_price", products.getProduct_price());
        intent.putExtra("discount", products.getProduct_discount());
        intent.putExtra("product_fee", products.getProduct_fee());
        intent.putExtra("product_fee_reseller", products.getProduct_fee_reseller());
        intent.putExtra("product_description", products.getProduct_description());
        intent.putExtra("product_quantity", products.getProduct_quantity());
        intent.putExtra("product_status", products.getProduct_status());
        intent.putExtra("currency_code", products.getCurrency_code());
        intent.putExtra("category_name", products.getCategory_name());
        intent.putExtra("product_berat", products.getProduct_berat());
        intent.putExtra("seller_id", products.getSeller_id());
        intent.putExtra("seller_999", products.getSeller_999());
        intent.putExtra("urutan", products.getUrutan());
        intent.putExtra("seller_name", products.getSeller_name());
        intent.putExtra("seller_lokasi", products.getSeller_lokasi());
        intent.putExtra("seller_lokasi_code", products.getSeller_lokasi_code());
        intent.putExtra("rate", products.getProduct_rate());
        intent.putExtra("rate_count", products.getProduct_rate_count());
        startActivity(intent);

    }
}
