/*
 * Shows a seller's own products in a one-column list, with a grid of filters and a list of
 * categories above it. Tapping a product opens the edit screen, and the button opens the
 * add-product screen. Filters and categories are read from shared preferences when cached there;
 * otherwise they are fetched from the server and stored as raw JSON. Products are fetched per
 * category, filter, page and seller, and each page's JSON is stored under a key built from value1,
 * the category, the page and the filter, so a failed request can redraw the last stored copy. A
 * category or filter tap changes category_id or filter_id, clears the list and loads page 1 again,
 * and responses that arrive after the selection changed are dropped by comparing a captured
 * "category/filter" string.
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
import android.widget.Button;
import android.widget.RelativeLayout;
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
import com.app.lapakcod.activities.ActivityProductEdit;
import com.app.lapakcod.activities.ActivityProductEditAddProduct;
import com.app.lapakcod.activities.MainActivity;
import com.app.lapakcod.activities.MyApplication;
import com.app.lapakcod.activities.ScaledContextWrapper;
import com.app.lapakcod.adapters.RecyclerAdapterCategoryAll;
import com.app.lapakcod.adapters.RecyclerAdapterFilter;
import com.app.lapakcod.adapters.RecyclerAdapterProductTokoid;
import com.app.lapakcod.models.Category;
import com.app.lapakcod.models.Filters;
import com.app.lapakcod.models.Producttokoid;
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
 * Listens to all three adapters: the overloaded onContactSelected methods receive product, filter
 * and category taps respectively.
 */
public class FragmentCategoryToko extends Fragment implements RecyclerAdapterCategoryAll.ContactsAdapterListener, RecyclerAdapterProductTokoid.ContactsAdapterListener, RecyclerAdapterFilter.ContactsAdapterListener {
    static int total;
    RelativeLayout lyt_root;
    RelativeLayout appbarheight2;
    private RecyclerView recyclerView2;
    private RecyclerAdapterProductTokoid mAdapter2;
    private List<Producttokoid> productList;
    /**
     * Category sent with every product request and part of each page's cache key; onCreateView
     * sets a fixed starting value and category taps replace it.
     */
    private String category_id;
    /**
     * Filter sent with product requests; starts at "0", and a tap on filter "4" puts the stored
     * "filterharga" value here instead of "4".
     */
    private String filter_id;
    /**
     * Prefix of every product cache key, taken from the host bundle's "val1" entry, so pages
     * stored under one prefix are never read under another.
     */
    private String value1;
    private String upline;
    /**
     * Seller whose products are requested, from the host bundle's "sellerid" entry; it goes into
     * the request URL but not into the cache keys.
     */
    private String seller_id;
    private Button btn_add_produk;
    private String filterid;

    SwipeRefreshLayout swipeRefreshLayout = null;
    private boolean shouldRefreshOnResume = false;

    private boolean isVisibleToUser;
    /**
     * Item count of the latest product page plus one, read back from preferences after each load;
     * onLoadMore compares it with 20 to decide whether another page is requested. It is 0 before
     * any load, so no further page is asked for then.
     */
    private int post_total = 0;
    private ShimmerFrameLayout lyt_shimmer;
    private ShimmerFrameLayout lyt_shimmer_category;
    private int failed_page = 0;

    private SearchView searchView;
    private RecyclerView recyclerView;
    private RecyclerAdapterCategoryAll mAdapter;
    private List<Category> categoryList;
    private SharedPref sharedPref;

    private RecyclerView recyclerViewfilter;
    private RecyclerAdapterFilter mAdapterfilter;
    private List<Filters> filtersList;

    SharedPreferences prefs;
    int counter = 1;
    private boolean isLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through ScaledContextWrapper around the activity instead of the supplied
        // inflater, so the layout is built against the wrapped context.
        View v = LayoutInflater.from(ScaledContextWrapper.wrap(getActivity())).inflate(R.layout.fragment_recent_toko, container, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        btn_add_produk = v.findViewById(R.id.btn_add_produk);
        lyt_shimmer = v.findViewById(R.id.shimmer_view_container);
        lyt_shimmer_category = v.findViewById(R.id.shimmer_view_container_category);
        // The cast throws if the fragment is hosted by any activity other than MainActivity; its
        // bundle supplies the cache prefix and the seller id.
        Bundle myData = ((MainActivity) getActivity()).getMyData();
        value1 = myData.getString("val1");
        upline = myData.getString("val2");
        seller_id = myData.getString("sellerid");
        lyt_root = v.findViewById(R.id.lyt_root);
        category_id = "9949";
        filter_id = "0";
        // Resets the stored price-filter toggle to "4" each time the view is built, so the first
        // tap on filter "4" afterwards requests filter "4".
        SharedPreferences.Editor editor2 = prefs.edit();
        editor2.putString("filterharga", "4");
        editor2.apply();
        recyclerViewfilter = v.findViewById(R.id.recycler_viewfilter);
        filtersList = new ArrayList<Filters>();
        mAdapterfilter = new RecyclerAdapterFilter(getContext(), filtersList, this);
        // Filters are laid out as a four-column grid; the categories below use a single-column
        // grid.
        RecyclerView.LayoutManager mLayoutManagerfilter2 = new GridLayoutManager(getContext(), 4);
        recyclerViewfilter.setLayoutManager(mLayoutManagerfilter2);
        recyclerViewfilter.setItemAnimator(new DefaultItemAnimator());
        recyclerViewfilter.setAdapter(mAdapterfilter);
        recyclerView = v.findViewById(R.id.recycler_view);
        categoryList = new ArrayList<>();
        mAdapter = new RecyclerAdapterCategoryAll(getContext(), categoryList, this);
        RecyclerView.LayoutManager mLayoutManager2 = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(mLayoutManager2);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView2 = v.findViewById(R.id.recycler_view2);
        productList = new ArrayList<>();
        int columns2 = 1;
        // Products use a one-column staggered grid with item offsets; the adapter is given the
        // RecyclerView itself and reports scroll-end through the load-more listener set just
        // below.
        recyclerView2.setLayoutManager(new StaggeredGridLayoutManager(columns2, StaggeredGridLayoutManager.VERTICAL));
        ItemOffsetDecoration itemDecoration2 = new ItemOffsetDecoration(getContext(), R.dimen.item_offset);
        recyclerView2.addItemDecoration(itemDecoration2);
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        mAdapter2 = new RecyclerAdapterProductTokoid(getContext(), recyclerView2, productList, this);
        recyclerView2.setAdapter(mAdapter2);
        mAdapter2.setOnLoadMoreListener(new RecyclerAdapterProductTokoid.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                // More is requested only when the last load returned at least 20 items and the
                // adapter reports a nonzero page. For example, 20 items give post_total 21, so
                // page+1 is fetched, while 19 items give 20, and setLoaded ends the loading state
                // instead.
                if (post_total > 20 && page != 0) {
                    requestAction(page + 1);
                } else {
                    mAdapter2.setLoaded();
                }
            }
        });
        btn_add_produk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), ActivityProductEditAddProduct.class);
                startActivity(intent);
            }
        });

        // Stores "edit" before the first onResume, so onResume's fetch runs only if that key is
        // absent when the fragment resumes.
        editor2.putString("edit", "1");
        editor2.apply();
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences.Editor editor = prefs.edit();
        // The null check on "edit" works as a one-shot flag: page 1 is fetched once, then the key
        // is set so later resumes skip the fetch.
        if (prefs.getString("edit", null) == null){
            fetchData(1);
            editor.putString("edit", "1");
            editor.apply();
        }



    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        // Runs on each switch to visible while attached. Filters and categories come from the
        // cache when present, but page 1 of products is always requested from the server and
        // replaces the list.
        if (isVisibleToUser && isAdded()) {
            fetchFilter();
            fetchData(1);
            fetchContacts();
            if (Build.VERSION.SDK_INT >= 21) {
                boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
                boolean hasMenuKey = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
                int resourceId1 = getActivity().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            }
        }
    }

    /**
     * Starts a product page load for any page, including page 1 after a filter or category tap;
     * only later pages put the adapter into its loading state.
     */
    private void requestAction(int page) {
        if (page != 1) {
            mAdapter2.setLoading();
        }

        // The 1 ms post on a Handler bound to the calling thread's Looper defers fetchData2 until
        // the current callback, such as a scroll or tap handler, has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchData2(page);
            }
        }, 1);
    }

    private void fetchFilter() {
        // Cache-first: a stored JSON string is parsed with Gson and shown without any network
        // call, and only an empty cache triggers the request.
        String cache = prefs.getString("filters", null);
        if (cache != null) {
            Gson gson = new Gson();
            List<Filters> contacts = gson.fromJson(cache, new TypeToken<List<Filters>>() {
            }.getType());
            filtersList.clear();
            filtersList.addAll(contacts);
            mAdapterfilter.notifyDataSetChanged();
        } else {// Create JSONArray Request
            JsonArrayRequest request = new JsonArrayRequest("https://app.market-api.example/app1/api/api.downline.php?get_filter=",
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            // Stores the raw JSON with a day-and-month stamp (pattern ddMM, no
                            // year), then reads it back from preferences so the cached and fresh
                            // paths parse the same string.
                            if (response != null) {
                                SharedPreferences.Editor editor2 = prefs.edit();
                                String data_array = response.toString();
                                SimpleDateFormat sdf = new SimpleDateFormat("ddMM");
                                String currentDateandTime = sdf.format(new Date());
                                editor2.putString("filters", data_array);
                                editor2.putString("datefilters", currentDateandTime);
                                editor2.apply();
                            }
                            String cachedata = prefs.getString("filters", null);
                            Gson gson = new Gson();
                            List<Filters> contacts = gson.fromJson(cachedata, new TypeToken<List<Filters>>() {
                            }.getType());

                            filtersList.clear();
                            filtersList.addAll(contacts);
                            mAdapterfilter.notifyDataSetChanged();

                        }
                    },
                    new Response.ErrorListener() {
                        // On failure nothing is stored, so the cache stays empty and the request
                        // is sent again the next time the fragment becomes visible.
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
            MyApplication.getInstance().addToRequestQueue(request);
        }
    }

    private void fetchContacts() {
        // Same cache-first pattern as fetchFilter, under "fcategoryhomeall"; here lyt_shimmer is
        // hidden once categories are shown, while lyt_shimmer_category belongs to product loads.
        String cache = prefs.getString("fcategoryhomeall", null);
        if (cache != null) {
            Gson gson = new Gson();
            List<Category> contacts = gson.fromJson(cache, new TypeToken<List<Category>>() {
            }.getType());
            categoryList.clear();
            categoryList.addAll(contacts);
            mAdapter.notifyDataSetChanged();
            lyt_shimmer.setVisibility(View.GONE);
            lyt_shimmer.stopShimmer();

        } else {// Create JSONArray Request
            JsonArrayRequest request = new JsonArrayRequest("https://app.market-api.example/app1/api/api.downline.php?get_category=",
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            if (response != null) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String data_array = response.toString();
                                SimpleDateFormat sdf = new SimpleDateFormat("ddMM");
                                String currentDateandTime = sdf.format(new Date());
                                editor.putString("fcategoryhomeall", data_array);
                                editor.putString("datefcategoryhomeall", currentDateandTime);
                                editor.apply();
                            }
                            String cachedata = prefs.getString("fcategoryhomeall", null);
                            Gson gson = new Gson();
                            List<Category> contacts = gson.fromJson(cachedata, new TypeToken<List<Category>>() {
                            }.getType());
                            categoryList.clear();
                            categoryList.addAll(contacts);
                            mAdapter.notifyDataSetChanged();
                            lyt_shimmer.setVisibility(View.GONE);
                            lyt_shimmer.stopShimmer();

                        }
                    },
                    new Response.ErrorListener() {
                        // Failure stores nothing and leaves lyt_shimmer as it is, so categories
                        // are requested again on the next visible switch.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
            MyApplication.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Loads a product page and replaces the whole list with it; it serves the load on visibility
     * and resume, whereas taps and scrolling go through requestAction and fetchData2.
     */
    private void fetchData(int page_no) {
        lyt_shimmer_category.setVisibility(View.VISIBLE);
        lyt_shimmer_category.startShimmer();
        // an answer arriving after the seller picked another category or filter is dropped
        String selection = category_id + "/" + filter_id;
        JsonArrayRequest request = new JsonArrayRequest("https://app.market-api.example/app1/api/api.downline.php?category_id=" + category_id + "&page=" + page_no + "&filter=" + filter_id + "&seller_id=" + seller_id,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (!selection.equals(category_id + "/" + filter_id)) {
                            return;
                        }
                        if (response != null) {
                            SharedPreferences.Editor editor = prefs.edit();
                            String data_array = response.toString();
                            SimpleDateFormat sdf = new SimpleDateFormat("ddMM");
                            String currentDateandTime = sdf.format(new Date());
                            // Key example: value1 "a", category "12", page 1 and filter "0" give
                            // "acategory12page1filter0"; the date and total keys put
                            // "datecategory" or "total" in the same places.
                            editor.putString(value1 + "category" + category_id + "page" + page_no + "filter" + filter_id, data_array);
                            editor.putString(value1 + "datecategory" + category_id + "page" + page_no + "filter" + filter_id, currentDateandTime);
                            editor.apply();
                            // Stored as count plus one, e.g. 20 items give "21", and kept per key
                            // so that a page read back from the cache restores its own total.
                            post_total = response.length() + 1;
                            String posttotall = String.valueOf(post_total);
                            editor.putString(value1 + "category" + category_id + "total" + page_no + "filter" + filter_id, posttotall);
                            editor.apply();
                        }
                        // Reading back from preferences lets a null response show the page stored
                        // earlier under the same key.
                        String cachedata = prefs.getString(value1 + "category" + category_id + "page" + page_no + "filter" + filter_id, null);
                        String posttotal = prefs.getString(value1 + "category" + category_id + "total" + page_no + "filter" + filter_id, null);
                        post_total = Integer.parseInt(posttotal);
                        Gson gson2 = new Gson();
                        List<Producttokoid> contactstokoid = gson2.fromJson(cachedata, new TypeToken<List<Producttokoid>>() {
                        }.getType());
                        productList.clear();
                        productList.addAll(contactstokoid);
                        mAdapter2.setLoaded();
                        mAdapter2.notifyDataSetChanged();

                        // Jumps back to the top because the list was replaced rather than appended
                        // to.
                        recyclerView2.scrollToPosition(0);

                        // stop animating Shimmer and hide the layout
                        lyt_shimmer_category.setVisibility(View.GONE);
                        lyt_shimmer_category.stopShimmer();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Ignores the error when the fragment is detached or the selection changed
                        // since the request, so a stale failure cannot overwrite the newer list.
                        if (!isAdded() || !selection.equals(category_id + "/" + filter_id)) {
                            return;
                        }
                        SharedPreferences.Editor editor = prefs.edit();
                        String cache = prefs.getString(value1 + "category" + category_id + "page" + page_no + "filter" + filter_id, null);
                        // With a cached copy the list is redrawn from it and its date stamp
                        // refreshed; without one the list keeps what it held. Either way the
                        // loading state and shimmer are cleared and a toast is shown.
                        if (cache != null) {
                            SimpleDateFormat sdf = new SimpleDateFormat("ddMM");
                            String currentDateandTime = sdf.format(new Date());
                            editor.putString(value1 + "datecategory" + category_id + "page" + page_no + "filter" + filter_id, currentDateandTime);
                            editor.apply();
                            productList.clear();
                            productList.addAll(new Gson().fromJson(cache, new TypeToken<List<Producttokoid>>() {
                            }.getType()));
                            mAdapter2.notifyDataSetChanged();
                        }
                        mAdapter2.setLoaded();
                        lyt_shimmer_category.setVisibility(View.GONE);
                        lyt_shimmer_category.stopShimmer();
                        Toast.makeText(getActivity(), R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                    }
                });
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Like fetchData, but appends through insertData instead of replacing the list and does not
     * scroll; taps reach it after resetListData, so page 1 lands in an emptied list.
     */
    private void fetchData2(int page_no) {
        String selection = category_id + "/" + filter_id;
        JsonArrayRequest request = new JsonArrayRequest("https://app.market-api.example/app1/api/api.downline.php?category_id=" + category_id + "&page=" + page_no + "&filter=" + filter_id + "&seller_id=" + seller_id,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (!selection.equals(category_id + "/" + filter_id)) {
                            return;
                        }
                        if (response != null) {
                            SharedPreferences.Editor editor = prefs.edit();
                            String data_array = response.toString();
                            SimpleDateFormat sdf = new SimpleDateFormat("ddMM");
                            String currentDateandTime = sdf.format(new Date());
                            editor.putString(value1 + "category" + category_id + "page" + page_no + "filter" + filter_id, data_array);
                            editor.putString(value1 + "datecategory" + category_id + "page" + page_no + "filter" + filter_id, currentDateandTime);
                            editor.apply();
                            post_total = response.length() + 1;
                            String posttotall = String.valueOf(post_total);
                            editor.putString(value1 + "category" + category_id + "total" + page_no + "filter" + filter_id, posttotall);
                            editor.apply();
                        }
                        String cachedata = prefs.getString(value1 + "category" + category_id + "page" + page_no + "filter" + filter_id, null);
                        String posttotal = prefs.getString(value1 + "category" + category_id + "total" + page_no + "filter" + filter_id, null);
                        post_total = Integer.parseInt(posttotal);
                        Gson gson2 = new Gson();
                        List<Producttokoid> contactstokoid = gson2.fromJson(cachedata, new TypeToken<List<Producttokoid>>() {
                        }.getType());
                        mAdapter2.insertData(contactstokoid);

                        // stop animating Shimmer and hide the layout
                        lyt_shimmer_category.setVisibility(View.GONE);
                        lyt_shimmer_category.stopShimmer();

                        // remember which price filter the next tap on filter "4" switches to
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same guard and cache fallback as fetchData's error path, but a cached
                        // page is appended rather than replacing the list.
                        if (!isAdded() || !selection.equals(category_id + "/" + filter_id)) {
                            return;
                        }
                        SharedPreferences.Editor editor = prefs.edit();
                        String cache = prefs.getString(value1 + "category" + category_id + "page" + page_no + "filter" + filter_id, null);
                        if (cache != null) {
                            SimpleDateFormat sdf = new SimpleDateFormat("ddMM");
                            String currentDateandTime = sdf.format(new Date());
                            editor.putString(value1 + "datecategory" + category_id + "page" + page_no + "filter" + filter_id, currentDateandTime);
                            editor.apply();
                            mAdapter2.insertData(new Gson().fromJson(cache, new TypeToken<List<Producttokoid>>() {
                            }.getType()));
                        }
                        mAdapter2.setLoaded();
                        lyt_shimmer_category.setVisibility(View.GONE);
                        lyt_shimmer_category.stopShimmer();
                        Toast.makeText(getActivity(), R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                    }
                });
        MyApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onContactSelected(Producttokoid producttokoid) {

        Intent intent = new Intent(getActivity(), ActivityProductEdit.class);
        intent.putExtra("product_id", producttokoid.getProduct_id());
        intent.putExtra("title", producttokoid.getProduct_name());
        intent.putExtra("image", producttokoid.getProduct_image());
        intent.putExtra("product_price", producttokoid.getProduct_price());
        intent.putExtra("discount", producttokoid.getProduct_discount());
        intent.putExtra("product_fee", producttokoid.getProduct_fee());
        intent.putExtra("product_fee_reseller", producttokoid.getProduct_fee_reseller());
        intent.putExtra("product_description", producttokoid.getProduct_description());
        intent.putExtra("product_quantity", producttokoid.getProduct_quantity());
        intent.putExtra("product_status", producttokoid.getProduct_status());
        intent.putExtra("currency_code", producttokoid.getCurrency_code());
        intent.putExtra("category_name", producttokoid.getCategory_name());
        intent.putExtra("product_berat", producttokoid.getProduct_berat());
        intent.putExtra("seller_id", producttokoid.getSeller_id());
        intent.putExtra("seller_999", producttokoid.getSeller_999());
        intent.putExtra("urutan", producttokoid.getUrutan());
        intent.putExtra("seller_name", producttokoid.getSeller_name());
        intent.putExtra("seller_lokasi", producttokoid.getSeller_lokasi());
        intent.putExtra("seller_lokasi_code", producttokoid.getSeller_lokasi_code());
        intent.putExtra("rate", producttokoid.getProduct_rate());
        intent.putExtra("rate_count", producttokoid.getProduct_rate_count());
        startActivity(intent);
    }

    @Override
    public void onContactSelected(Filters filters) {

        lyt_shimmer_category.setVisibility(View.VISIBLE);
        lyt_shimmer_category.startShimmer();
        // Filter "4" is replaced by the stored toggle value, "4" or "5", while other filters pass
        // their own id; the category stays as it was.
        String filterpilih = prefs.getString("filterharga", null);
        filterid = filters.getFilters_id();
        if (filterid.equals("4")) {
            filter_id = filterpilih;
        } else {
            filter_id = filters.getFilters_id();
        }
        // Because filter_id has already changed, any response still in flight for the old
        // selection fails the selection check and is dropped.
        mAdapter2.resetListData();
        requestAction(1);
    }

    @Override
    public void onContactSelected(Category category) {
        lyt_shimmer_category.setVisibility(View.VISIBLE);
        lyt_shimmer_category.startShimmer();
        // Changes only the category; the current filter_id, including a toggled "5", stays in
        // effect.
        category_id = category.getCategory_id();
        mAdapter2.resetListData();
        requestAction(1);
    }
}
