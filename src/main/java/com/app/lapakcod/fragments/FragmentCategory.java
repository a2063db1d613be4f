/*
 * Shows a shop screen with three lists: a four-column filter grid, a one-column category list and
 * a two-column staggered product grid that loads more pages as it scrolls. Each time the fragment
 * becomes visible it fills all three lists, first from JSON cached in the default
 * SharedPreferences and otherwise from a Volley request whose answer is cached before it is shown.
 * Product pages are cached per value1, category_id, page and filter_id with a ddMM stamp, and only
 * a stamp equal to today's is served from cache. Tapping a category or filter changes the shared
 * selection fields, empties the product adapter and reloads from page 1 through requestAction and
 * fetchData2. Later pages are appended through the same path, and post_total decides whether
 * another page is asked for.
 */
package com.app.lapakcod.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityProductDetail;
import com.app.lapakcod.activities.MainActivity;
import com.app.lapakcod.activities.MyApplication;
import com.app.lapakcod.activities.ScaledContextWrapper;
import com.app.lapakcod.adapters.RecyclerAdapterCategoryAll;
import com.app.lapakcod.adapters.RecyclerAdapterFilter;
import com.app.lapakcod.adapters.RecyclerAdapterProduct;
import com.app.lapakcod.models.Category;
import com.app.lapakcod.models.Filters;
import com.app.lapakcod.models.Product;
import com.app.lapakcod.utilities.ItemOffsetDecoration;
import com.app.lapakcod.utilities.SharedPref;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * Implements three listener interfaces, so there are three onContactSelected overloads told apart
 * by parameter type: a Product opens its detail screen, while a Filters or Category changes the
 * selection and reloads the products.
 */
public class FragmentCategory extends Fragment implements RecyclerAdapterCategoryAll.ContactsAdapterListener, RecyclerAdapterProduct.ContactsAdapterListener, RecyclerAdapterFilter.ContactsAdapterListener {


    private ShimmerFrameLayout lyt_shimmer_category;
    private RecyclerView recyclerView2;
    private RecyclerAdapterProduct mAdapter2;
    private RecyclerView recyclerViewfilter;
    private RecyclerAdapterFilter mAdapterfilter;
    private RecyclerView recyclerView;
    private RecyclerAdapterCategoryAll mAdapter;
    private List<Product> productList;
    private List<Category> categoryList;
    /**
     * Current category; it goes into the product request URL and into every product cache key, so
     * changing it switches to a separate set of cached pages.
     */
    private String category_id;
    private List<Filters> filtersList;
    /**
     * Filter sent to the server and used in the cache keys; after a tap on filter "4" it holds the
     * value read from "filterharga" rather than the tapped id.
     */
    private String filter_id;
    /**
     * Raw id of the most recently tapped filter, compared with "4" before filter_id is chosen.
     */
    private String filterid;
    /**
     * Prefix of every product cache key, taken from the host's "val1" extra, so different values
     * keep separate page caches in the same preferences file.
     */
    private String value1;
    private String upline;
    /**
     * Sent unchanged as the lvl query parameter of each product request.
     */
    private String lvel;
    SwipeRefreshLayout swipeRefreshLayout = null;
    private boolean isVisibleToUser;
    LinearLayout appbarheight2;
    private ShimmerFrameLayout lyt_shimmer;
    private SearchView searchView;
    LinearLayout lyt_root;
    private boolean shouldRefreshOnResume = false;
    /**
     * Set to json.length() + 1 for the most recently loaded product page, from the network or from
     * its cached total; fetchData and fetchData2 both write it, and the load-more listener reads
     * it.
     */
    private int post_total = 0;
    private int failed_page = 0;
    int counter = 1;
    static int total;
    private boolean isLoaded = false;
    private SharedPref sharedPref;
    SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LayoutInflater mInflater = LayoutInflater.from(ScaledContextWrapper.wrap(getActivity()));
        View view = mInflater.inflate(R.layout.fragment_recent, container, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        lyt_shimmer = view.findViewById(R.id.shimmer_view_container);
        lyt_shimmer_category = view.findViewById(R.id.shimmer_view_container_category);
        // The host must be MainActivity, or this cast throws ClassCastException; the bundle from
        // getMyData must also be non-null before the getString calls.
        Bundle data = ((MainActivity) getActivity()).getMyData();
        value1 = data.getString("val1");
        upline = data.getString("val2");
        lvel = data.getString("lvl");
        lyt_root = view.findViewById(R.id.lyt_root);
        // Every new view resets the selection to category "994" and filter "0", so the first fetch
        // after the view is recreated uses these values, whatever was picked before.
        category_id = "994";
        filter_id = "0";

        // Seeds "filterharga" with "4" so the first tap on filter "4" finds a value; fetchData2
        // then flips it after each page load.
        SharedPreferences.Editor editors = prefs.edit();
        editors.putString("filterharga", "4");
        editors.apply();

        recyclerViewfilter = view.findViewById(R.id.recycler_viewfilter);
        filtersList = new ArrayList<>();
        mAdapterfilter = new RecyclerAdapterFilter(getContext(), filtersList, this);
        // Four columns for the filter chips; the category list below uses a single column.
        GridLayoutManager mLayoutManagerfilter = new GridLayoutManager(getContext(), 4);


        recyclerViewfilter.setLayoutManager(mLayoutManagerfilter);
        recyclerViewfilter.setItemAnimator(new DefaultItemAnimator());
        recyclerViewfilter.setAdapter(mAdapterfilter);


        recyclerView = view.findViewById(R.id.recycler_view);
        categoryList = new ArrayList<>();
        mAdapter = new RecyclerAdapterCategoryAll(getContext(), categoryList, this);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);


        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        recyclerView2 = view.findViewById(R.id.recycler_view2);
        productList = new ArrayList<>();
        // Two vertical columns of products whose items may differ in height; ItemOffsetDecoration
        // adds the spacing between them.
        StaggeredGridLayoutManager mLayoutManager2 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(mLayoutManager2);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.item_offset);
        recyclerView2.addItemDecoration(itemDecoration);
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        mAdapter2 = new RecyclerAdapterProduct(getContext(), recyclerView2, productList, this);
        recyclerView2.setAdapter(mAdapter2);
        // A next page is requested only when the last loaded page filled up; for example, 20
        // products give post_total 21, which passes the > 20 test, so page + 1 is fetched; 19
        // products give 20, so the adapter is marked loaded instead.
        mAdapter2.setOnLoadMoreListener(page -> {
            if (post_total > 20 && page != 0) {
                requestAction(page + 1);
            } else {
                mAdapter2.setLoaded();
            }
        });

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        this.isVisibleToUser = visible;
        // Runs on every switch to visible, not just the first, so each visit refills filters, page
        // 1 of products and categories; the caches keep repeat visits from going to the network.
        if (visible && isAdded()) {
            fetchFilter();
            fetchData(1);
            fetchContacts();
            if (Build.VERSION.SDK_INT >= 21) {
                // Navigation bar probe; the results are not used
                final boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                final boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
                final boolean hasMenuKey = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
                int resourceId = getActivity().getResources().getIdentifier("navigation_bar_height",
                        "dimen", "android");
            }
        }
    }

    /**
     * Marks the adapter as loading only for later pages; page 1 requests come from a selection
     * change, where the shimmer already shows the wait.
     */
    private void requestAction(final int page) {
        if (page != 1) {
            mAdapter2.setLoading();
        }
        // Defers fetchData2 to a later message on the current thread's looper, so it runs after
        // the calling listener or tap handler has returned.
        new Handler().postDelayed(
                () -> fetchData2(page), 1);
    }


    private void fetchFilter() {

        // The filter cache carries no date check here, so once "filters" is stored, later calls
        // read it and send no request.
        final String getfilter = prefs.getString("filters", null);
        if (getfilter != null) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type List<Filters>, so Gson
            // builds Filters objects rather than untyped maps.
            List<Filters> returnedList = gson.fromJson(getfilter, new TypeToken<List<Filters>>() {
            }.getType());
            filtersList.clear();
            filtersList.addAll(returnedList);
            mAdapterfilter.notifyDataSetChanged();
        } else {
            // The answer is written to preferences and then read back; apply() updates the
            // in-memory copy at once, so the read below already sees the new JSON.
            JsonArrayRequest request = new JsonArrayRequest("https://app.shop.example/app1/api/api.downline.php?get_filter=",
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray json) {
                            if (json != null) {
                                SharedPreferences.Editor editor2 = prefs.edit();
                                String data = json.toString();
                                String d3 = new SimpleDateFormat("ddMM").format(new Date());
                                editor2.putString("filters", data);
                                editor2.putString("datefilters", d3);
                                editor2.apply();
                            }
                            final String getfilter = prefs.getString("filters", null);
                            Gson gson = new Gson();
                            List<Filters> returnedList = gson.fromJson(getfilter, new TypeToken<List<Filters>>() {
                            }.getType());
                            filtersList.clear();
                            filtersList.addAll(returnedList);
                            mAdapterfilter.notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            });
            MyApplication.getInstance().addToRequestQueue(request);
        }
    }


    private void fetchContacts() {

        // Same cache-then-network pattern as fetchFilter, under the key "fcategoryhomeall", with
        // no date check on the cached copy.
        final String getcategory = prefs.getString("fcategoryhomeall", null);

        if (getcategory != null) {


            Gson gson = new Gson();
            List<Category> returnedList = gson.fromJson(getcategory, new TypeToken<List<Category>>() {
            }.getType());


            categoryList.clear();

            categoryList.addAll(returnedList);

            mAdapter.notifyDataSetChanged();

            // lyt_shimmer covers the category list and is hidden only after categories are filled;
            // the product grid has its own lyt_shimmer_category.
            lyt_shimmer.setVisibility(View.GONE);
            lyt_shimmer.stopShimmer();


        } else {

            JsonArrayRequest request = new JsonArrayRequest("https://app.shop.example/app1/api/api.downline.php?get_category=",
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray json) {


                            if (json != null) {
                                SharedPreferences.Editor editor2 = prefs.edit();
                                String data = json.toString();
                                String d2 = new SimpleDateFormat("ddMM").format(new Date());
                                editor2.putString("fcategoryhomeall", data);
                                editor2.putString("datefcategoryhomeall", d2);
                                editor2.apply();
                            }


                            final String getcategory = prefs.getString("fcategoryhomeall", null);

                            Gson gson = new Gson();
                            List<Category> returnedList = gson.fromJson(getcategory, new TypeToken<List<Category>>() {
                            }.getType());


                            categoryList.clear();

                            categoryList.addAll(returnedList);

                            mAdapter.notifyDataSetChanged();

                            lyt_shimmer.setVisibility(View.GONE);
                            lyt_shimmer.stopShimmer();

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });
            MyApplication.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Loads one product page and replaces the whole list. For example, with value1 "A", category
     * "994", page 1 and filter "0", the keys are "Acategory994page1filter0",
     * "Adatecategory994page1filter0" and "Acategory994total1filter0".
     */
    private void fetchData(final int page_no) {

        final String getresul = prefs.getString(value1 + "category" + category_id + "page" + page_no + "filter" + filter_id, null);
        final String getdate = prefs.getString(value1 + "datecategory" + category_id + "page" + page_no + "filter" + filter_id, null);
        // Day and month only, for example "0703"; a page counts as fresh while its stored stamp
        // equals this string.
        String date = new SimpleDateFormat("ddMM").format(new Date());
        // An answer that arrives after the user picked another category or filter is dropped.
        final String selection = category_id + "/" + filter_id;


        // A stale stamp sends a new request even when the page JSON is still cached; that older
        // copy is only used again by the error listener.
        if (date.equals(getdate)) {
            if (getresul != null) {

                Gson gson = new Gson();
                List<Product> returnedList = gson.fromJson(getresul, new TypeToken<List<Product>>() {
                }.getType());


                // This path replaces the list, unlike fetchData2, which appends, and then scrolls
                // back to the top.
                productList.clear();

                productList.addAll(returnedList);
                mAdapter2.setLoaded();


                mAdapter2.notifyDataSetChanged();

                recyclerView2.scrollToPosition(0);

                lyt_shimmer_category.setVisibility(View.GONE);
                lyt_shimmer_category.stopShimmer();


                // Restores post_total from the cached total so the load-more decision matches what
                // the network path would have set.
                post_total = Integer.parseInt(prefs.getString(value1 + "category" + category_id + "total" + page_no + "filter" + filter_id, null));

            }

        } else {

            // start the loading shimmer
            lyt_shimmer_category.setVisibility(View.VISIBLE);
            lyt_shimmer_category.startShimmer();
            // Category, page, filter and level go into the query string, so each combination is a
            // separate server answer and a separate cache entry.
            JsonArrayRequest request = new JsonArrayRequest("https://app.shop.example/app1/api/api.downline.php?category_id=" + category_id + "&page=" + page_no + "&filter=" + filter_id + "&lvl=" + lvel,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray json) {
                            if (!selection.equals(category_id + "/" + filter_id)) {
                                return;
                            }
                            if (json != null) {
                                SharedPreferences.Editor editor2 = prefs.edit();
                                String data = json.toString();
                                String d2 = new SimpleDateFormat("ddMM").format(new Date());
                                // The selection check above guarantees that category_id and
                                // filter_id still match the request, so the page is stored under
                                // the right key.
                                editor2.putString(value1 + "category" + category_id + "page" + page_no + "filter" + filter_id, data);
                                editor2.putString(value1 + "datecategory" + category_id + "page" + page_no + "filter" + filter_id, d2);
                                editor2.apply();


                                // The stored total is the item count plus one; for example, a page
                                // of 20 products is saved as "21".
                                post_total = json.length() + 1;
                                String post_total2 = String.valueOf(post_total);
                                editor2.putString(value1 + "category" + category_id + "total" + page_no + "filter" + filter_id, post_total2);
                                editor2.apply();
                            }


                            // Read back from preferences rather than using json directly, so a
                            // null answer falls back to whatever was cached before.
                            final String getresul = prefs.getString(value1 + "category" + category_id + "page" + page_no + "filter" + filter_id, null);
                            final String gettotal = prefs.getString(value1 + "category" + category_id + "total" + page_no + "filter" + filter_id, null);


                            // When the response was null and no total was cached earlier, gettotal
                            // is null and parseInt throws NumberFormatException.
                            post_total = Integer.parseInt(gettotal);


                            Gson gson = new Gson();
                            List<Product> returnedList = gson.fromJson(getresul, new TypeToken<List<Product>>() {
                            }.getType());


                            productList.clear();
                            productList.addAll(returnedList);
                            mAdapter2.setLoaded();

                            mAdapter2.notifyDataSetChanged();
                            recyclerView2.scrollToPosition(0);

                            lyt_shimmer_category.setVisibility(View.GONE);
                            lyt_shimmer_category.stopShimmer();

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (!isAdded() || !selection.equals(category_id + "/" + filter_id)) {
                        return;
                    }
                    // On a network error, an already cached page is restamped with today's date
                    // and shown from the cache; the next visit that day reads it too. If nothing
                    // is cached, the loading ends on the list as it is.
                    SharedPreferences.Editor editor2 = prefs.edit();
                    String getresul = prefs.getString(value1 + "category" + category_id + "page" + page_no + "filter" + filter_id, null);
                    if (getresul != null) {
                        String getdate = new SimpleDateFormat("ddMM").format(new Date());
                        editor2.putString(value1 + "datecategory" + category_id + "page" + page_no + "filter" + filter_id, getdate);
                        editor2.apply();
                        fetchData(page_no);
                    }
                    lyt_shimmer_category.setVisibility(View.GONE);
                    lyt_shimmer_category.stopShimmer();
                    Toast.makeText(getActivity(), R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }
            });
            MyApplication.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Same cache and network logic as fetchData, but it appends through insertData; it serves
     * scroll-triggered later pages and also page 1 after a selection change.
     */
    private void fetchData2(final int page_no) {

        final String getresul = prefs.getString(value1 + "category" + category_id + "page" + page_no + "filter" + filter_id, null);
        final String getdate = prefs.getString(value1 + "datecategory" + category_id + "page" + page_no + "filter" + filter_id, null);
        String date = new SimpleDateFormat("ddMM").format(new Date());
        // Captured when the request is made; both callbacks compare it with the current fields and
        // drop answers for an older selection.
        final String selection = category_id + "/" + filter_id;

        if (date.equals(getdate)) {
            if (getresul != null) {

                Gson gson = new Gson();
                List<Product> returnedList = gson.fromJson(getresul, new TypeToken<List<Product>>() {
                }.getType());




                // Appends to the adapter's items; the caller must have emptied the list first when
                // this is page 1.
                mAdapter2.insertData(returnedList);

                lyt_shimmer_category.setVisibility(View.GONE);
                lyt_shimmer_category.stopShimmer();


                post_total = Integer.parseInt(prefs.getString(value1 + "category" + category_id + "total" + page_no + "filter" + filter_id, null));
                // A page loaded with filter "4" stores "5" for the next tap, and any other filter
                // stores "4"; this flip also happens on each later page, not only on page 1.
                if (filter_id.equals("4")) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("filterharga", "5");
                    editor.apply();

                } else {
                    SharedPreferences.Editor editor2 = prefs.edit();
                    editor2.putString("filterharga", "4");
                    editor2.apply();

                }
            }

        } else {
            // Identical request to the one in fetchData; only the handling of the answer differs.
            JsonArrayRequest request = new JsonArrayRequest("https://app.shop.example/app1/api/api.downline.php?category_id=" + category_id + "&page=" + page_no + "&filter=" + filter_id + "&lvl=" + lvel,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray json) {
                            if (!selection.equals(category_id + "/" + filter_id)) {
                                return;
                            }
                            if (json != null) {
                                SharedPreferences.Editor editor2 = prefs.edit();
                                String data = json.toString();
                                String d2 = new SimpleDateFormat("ddMM").format(new Date());
                                editor2.putString(value1 + "category" + category_id + "page" + page_no + "filter" + filter_id, data);
                                editor2.putString(value1 + "datecategory" + category_id + "page" + page_no + "filter" + filter_id, d2);
                                editor2.apply();


                                // The total is again count + 1, which drives whether the listener
                                // asks for the page after this one.
                                post_total = json.length() + 1;
                                String post_total2 = String.valueOf(post_total);
                                editor2.putString(value1 + "category" + category_id + "total" + page_no + "filter" + filter_id, post_total2);
                                editor2.apply();
                            }


                            final String getresul = prefs.getString(value1 + "category" + category_id + "page" + page_no + "filter" + filter_id, null);
                            final String gettotal = prefs.getString(value1 + "category" + category_id + "total" + page_no + "filter" + filter_id, null);


                            post_total = Integer.parseInt(gettotal);


                            Gson gson = new Gson();
                            List<Product> returnedList = gson.fromJson(getresul, new TypeToken<List<Product>>() {
                            }.getType());




                            // New items go after the existing ones, so scrolling continues and the
                            // view is not moved to the top.
                            mAdapter2.insertData(returnedList);

                            lyt_shimmer_category.setVisibility(View.GONE);
                            lyt_shimmer_category.stopShimmer();

                            // Runs after every successful network page, including pages fetched
                            // while scrolling.
                            if (filter_id.equals("4")) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("filterharga", "5");
                                editor.apply();

                            } else {
                                SharedPreferences.Editor editor2 = prefs.edit();
                                editor2.putString("filterharga", "4");
                                editor2.apply();

                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (!isAdded() || !selection.equals(category_id + "/" + filter_id)) {
                        return;
                    }
                    // The restamp makes the recursive fetchData2 call take the cache branch, so it
                    // appends the cached page without sending another request.
                    SharedPreferences.Editor editor2 = prefs.edit();
                    String getresul = prefs.getString(value1 + "category" + category_id + "page" + page_no + "filter" + filter_id, null);
                    if (getresul != null) {
                        String getdate = new SimpleDateFormat("ddMM").format(new Date());
                        editor2.putString(value1 + "datecategory" + category_id + "page" + page_no + "filter" + filter_id, getdate);
                        editor2.apply();
                        fetchData2(page_no); // shown from the cache, stamped today
                    }
                    // Ends the loading state set in requestAction, including when nothing was
                    // cached, so the adapter is not left loading.
                    mAdapter2.setLoaded();
                    lyt_shimmer_category.setVisibility(View.GONE);
                    lyt_shimmer_category.stopShimmer();
                    Toast.makeText(getActivity(), R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }
            });
            MyApplication.getInstance().addToRequestQueue(request);
        }
    }


    @Override
    public void onContactSelected(Product product) {
        Intent intent = new Intent(getActivity(), ActivityProductDetail.class);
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
        intent.putExtra("category_name", product.getCategory_name());
        intent.putExtra("product_berat", product.getProduct_berat());
        intent.putExtra("seller_id", product.getSeller_id());
        intent.putExtra("seller_999", product.getSeller_999());
        intent.putExtra("urutan", product.getUrutan());
        intent.putExtra("seller_name", product.getSeller_name());
        intent.putExtra("seller_lokasi", product.getSeller_lokasi());
        intent.putExtra("seller_lokasi_code", product.getSeller_lokasi_code());
        intent.putExtra("rate", product.getProduct_rate());
        intent.putExtra("rate_count", product.getProduct_rate_count());
        startActivity(intent);

    }

    @Override
    public void onContactSelected(Filters filters) {

        // The shimmer is hidden again by fetchData2 on a cache hit, on a network answer or on an
        // error for the current selection.
        lyt_shimmer_category.setVisibility(View.VISIBLE);
        lyt_shimmer_category.startShimmer();


        // Read before filter_id changes; it holds the value the previous page load left for the
        // "4" toggle.
        String getfilterharga = prefs.getString("filterharga", null);

        filterid = filters.getFilters_id();

        // A tap on filter "4" takes the value saved in "filterharga", so price goes 4, 5, 4, ...
        // Any other tap takes the tapped filter's id.
        if (filterid.equals("4")) {
            filter_id = getfilterharga;

        } else {
            filter_id = filters.getFilters_id();

        }


        // Emptied before the page-1 request because fetchData2 appends; without this, the new
        // filter's products would follow the old ones.
        mAdapter2.resetListData();
        requestAction(1);
    }

    @Override
    public void onContactSelected(Category category) {

        lyt_shimmer_category.setVisibility(View.VISIBLE);
        lyt_shimmer_category.startShimmer();


        // filter_id is kept, so the new category loads with whichever filter was active.
        category_id = category.getCategory_id();

        // Emptied first for the same reason as a filter change: fetchData2 appends rather than
        // replaces.
        mAdapter2.resetListData();
        requestAction(1);
    }


}
