/*
 * Shows a product browser made of filter chips, a category list and a two-column product grid, all
 * filled from a JSON API and cached in the default SharedPreferences. When the page becomes
 * visible, setUserVisibleHint loads filters, categories and page 1 of the products. Picking a
 * category or a filter empties the grid and reloads it through requestAction. Scrolling to the end
 * loads further pages through the product adapter's load-more callback. category_id and filter_id
 * are shared state that every product request reads, both when it is built and again when its
 * answer arrives.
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
 * Taps are routed by argument type: each of the three onContactSelected overloads serves one
 * adapter (Category, Product or Filters).
 */
public class FragmentTokoid extends Fragment implements RecyclerAdapterCategoryAll.ContactsAdapterListener, RecyclerAdapterProduct.ContactsAdapterListener, RecyclerAdapterFilter.ContactsAdapterListener {

    private SearchView searchView;
    static int total;
    SwipeRefreshLayout swipeRefreshLayout = null;
    private boolean shouldRefreshOnResume = false;
    /**
     * Holds the item count of the last loaded product page plus one, taken from the response or
     * from the cached total key. The load-more callback keeps paging only while this is above 20.
     */
    private int post_total = 0;
    private int failed_page = 0;
    private RecyclerAdapterCategoryAll mAdapter;
    private RecyclerAdapterProduct mAdapter2;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    private List<Category> categoryList;
    private List<Product> productList;
    int counter = 1;
    private SharedPref sharedPref;
    private ShimmerFrameLayout lyt_shimmer;
    private ShimmerFrameLayout lyt_shimmer_category;
    SharedPreferences prefs;
    private RecyclerAdapterFilter mAdapterfilter;
    private RecyclerView recyclerViewfilter;
    private List<Filters> filtersList;
    /**
     * Sent with each product request and part of each cache key. It starts at "1", and when filter
     * 4 is picked it takes the stored filterharga value instead.
     */
    private String filter_id;
    private String category_id;
    private boolean isLoaded = false;
    LinearLayout lyt_root, appbarheight2;

    /**
     * value1 prefixes every product cache key, so different val1 values from MainActivity keep
     * separate caches. filterid keeps the id of the last tapped filter itself.
     */
    private String value1, filterid;
    private String upline;
    private boolean isVisibleToUser;
    private String seller_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(ScaledContextWrapper.wrap(getActivity())).inflate(R.layout.fragment_tokoid, container, false);

        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        lyt_shimmer = view.findViewById(R.id.shimmer_view_container);
        lyt_shimmer_category = view.findViewById(R.id.shimmer_view_container_category);

        // MainActivity must have this bundle ready before the view is built. sellerid goes into
        // the query string of every product request.
        Bundle myData = ((MainActivity)getActivity()).getMyData();
        value1 = myData.getString("val1");
        upline = myData.getString("val2");
        seller_id = myData.getString("sellerid");

        lyt_root = view.findViewById(R.id.lyt_root);
        // Every new view starts on these values and writes filterharga back to "4", which restarts
        // the 4/5 alternation traced in fetchData2.
        category_id = "9949";
        filter_id = "1";
        SharedPreferences.Editor editor0 = prefs.edit();
        editor0.putString("filterharga", "4");
        editor0.apply();

        //filter
        recyclerViewfilter = view.findViewById(R.id.recycler_viewfilter);

        filtersList = new ArrayList<>();
        mAdapterfilter = new RecyclerAdapterFilter(getContext(), filtersList, this);


        // Filter chips are laid out four to a row.
        final GridLayoutManager mlayoutManagerfilter = new GridLayoutManager(getContext(), 4);
        recyclerViewfilter.setLayoutManager(mlayoutManagerfilter);
        recyclerViewfilter.setItemAnimator(new DefaultItemAnimator());
        recyclerViewfilter.setAdapter(mAdapterfilter);

        //category
        recyclerView = view.findViewById(R.id.recycler_view);

        categoryList = new ArrayList<>();
        mAdapter = new RecyclerAdapterCategoryAll(getContext(), categoryList, this);


        // Categories are shown in a single column.
        final GridLayoutManager mlayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(mlayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        //product
        recyclerView2 = view.findViewById(R.id.recycler_view2);

        productList = new ArrayList<>();

        // Products are shown in a two-column staggered grid, spaced by the item_offset dimension.
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(layoutManager);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.item_offset);
        recyclerView2.addItemDecoration(itemDecoration);

        recyclerView2.setItemAnimator(new DefaultItemAnimator());

        // The adapter gets the RecyclerView itself because it drives the load-more callback below.
        mAdapter2 = new RecyclerAdapterProduct(getContext(), recyclerView2, productList, this);
        recyclerView2.setAdapter(mAdapter2);

        mAdapter2.setOnLoadMoreListener(page -> {
            // Example: a page of 20 products sets post_total to 21, so page + 1 is requested. A
            // page of 15 sets it to 16, so setLoaded ends the loading state and paging stops. Page
            // 0 also stops.
            if (post_total > 20 && page != 0) {
                requestAction(page + 1);
            }else{
                mAdapter2.setLoaded();
            }
        });

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean value)
    {
        isVisibleToUser = value;
        // Data loads each time the page becomes visible while the fragment is attached. All three
        // lists are reloaded each time, from prefs where a usable cache exists.
        if (isVisibleToUser && isAdded())
        {
            fetchFilter();
            fetchData(1);
            fetchContacts();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
                boolean hasMenuKey = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
                int id = getActivity().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            }
        }
    }

    /**
     * A page 1 request follows a new selection, and the shimmer is already showing then, so only
     * later pages add the adapter's loading state. Every page goes through fetchData2, so page 1
     * appends to a list that resetListData has just emptied.
     */
    private void requestAction(int page) {
        //show loading
        if(page != 1 ) mAdapter2.setLoading();
        // Posting with a 1 ms delay on the current thread's looper makes the fetch run after the
        // current callback or scroll event has returned.
        new Handler().postDelayed(() -> {
            fetchData2(page);
        }, 1);

    }

    /**
     * Uses the cached "filters" JSON whenever it is present, with no freshness check. Only when it
     * is absent does this request get_filter, store the raw array with a ddMM stamp, and then read
     * it back from prefs, so both paths fill the list the same way. On a request error the list
     * stays as it was.
     */
    private void fetchFilter() {
        String contacts = prefs.getString("filters", null);
        if (contacts != null) {
            List<Filters> items = new Gson().fromJson(contacts, new TypeToken<List<Filters>>() {
            }.getType());
            filtersList.clear();
            filtersList.addAll(items);
            mAdapterfilter.notifyDataSetChanged();
        } else {
            String url = "https://shop-api.example/app1/api/api.downline.php";
            final JsonArrayRequest strReq = new JsonArrayRequest(url + "?get_filter=",
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            if (response != null) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String data = response.toString();
                                String date = new SimpleDateFormat("ddMM").format(new Date());
                                editor.putString("filters", data);
                                editor.putString("datefilters", date);
                                editor.apply();
                            }
                            // Reading back from prefs rather than from the response keeps one
                            // parse path for both cached and fresh data.
                            String contacts = prefs.getString("filters", null);
                            List<Filters> items = new Gson().fromJson(contacts, new TypeToken<List<Filters>>() {
                            }.getType());
                            filtersList.clear();
                            filtersList.addAll(items);
                            mAdapterfilter.notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {

                }
            });

            MyApplication.getInstance().addToRequestQueue(strReq);
        }
    }

    /**
     * Works like fetchFilter, but for categories under "fcategoryhomeall". It also hides
     * lyt_shimmer once the categories are in place, whether they came from prefs or from the
     * network.
     */
    private void fetchContacts() {
        String contacts = prefs.getString("fcategoryhomeall", null);
        if (contacts != null) {
            List<Category> items = new Gson().fromJson(contacts, new TypeToken<List<Category>>() {
            }.getType());
            categoryList.clear();
            categoryList.addAll(items);
            mAdapter.notifyDataSetChanged();
            lyt_shimmer.setVisibility(View.GONE);
            lyt_shimmer.stopShimmer();
        } else {
            String url = "https://shop-api.example/app1/api/api.downline.php";
            final JsonArrayRequest strReq = new JsonArrayRequest(url + "?get_category=",
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            if (response != null) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String data = response.toString();
                                String date = new SimpleDateFormat("ddMM").format(new Date());
                                editor.putString("fcategoryhomeall", data);
                                editor.putString("datefcategoryhomeall", date);
                                editor.apply();
                            }
                            // A null response writes nothing, so this parses whatever was already
                            // stored.
                            String contacts = prefs.getString("fcategoryhomeall", null);
                            List<Category> items = new Gson().fromJson(contacts, new TypeToken<List<Category>>() {
                            }.getType());
                            categoryList.clear();
                            categoryList.addAll(items);
                            mAdapter.notifyDataSetChanged();
                            lyt_shimmer.setVisibility(View.GONE);
                            lyt_shimmer.stopShimmer();
                        }
                    }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {

                }
            });

            MyApplication.getInstance().addToRequestQueue(strReq);
        }
    }

    // Fetch value from API and
    // update into Recyclerview
    private void fetchData(int page_no) {

        // Replaces the product list with page page_no. Key example: value1 "a", category "9949",
        // page 1, filter "1" gives "acategory9949page1filter1". The date key inserts "date" before
        // "category", and the total key uses "total" in place of "page".
        String contacts = prefs.getString(value1 + "category" + category_id + "page"+ page_no +"filter"+ filter_id, null);
        String datecontacts = prefs.getString(value1 + "datecategory" + category_id + "page"+ page_no +"filter"+ filter_id, null);
        String dateformat = new SimpleDateFormat("ddMM").format(new Date());
        // an answer arriving after the user picked another category or filter is dropped
        String selection = category_id + "/" + filter_id;
        // A cached page is used only when its stamp equals today's ddMM string, for example "0503"
        // on 5 March. A matching stamp with no cached data shows nothing and sends no request.
        if (dateformat.equals(datecontacts)) {
            if (contacts != null) {
                List<Product> items = new Gson().fromJson(contacts, new TypeToken<List<Product>>() {
                }.getType());
                productList.clear();
                productList.addAll(items);
                mAdapter2.notifyDataSetChanged();
                // The list is swapped in place, so the view is scrolled back to the top to start
                // the new selection at its first item.
                recyclerView2.scrollToPosition(0);
                lyt_shimmer_category.setVisibility(View.GONE);
                lyt_shimmer_category.stopShimmer();

                String total = prefs.getString(value1 + "category" + category_id + "total" + page_no +"filter"+ filter_id, null);
                // post_total is restored from the cached total so load-more behaves as it did when
                // the page was first fetched.
                post_total = Integer.parseInt(total);
            }
        } else {
            // A stale or missing stamp shows the product shimmer until the answer or the error
            // arrives.
            lyt_shimmer_category.setVisibility(View.VISIBLE);
            lyt_shimmer_category.startShimmer();
            String url = "https://shop-api.example/app1/api/api.downline.php";

                // Request a JSON array response
               JsonArrayRequest strReq = new JsonArrayRequest(url + "?category_id=" + category_id + "&page=" + page_no +"&filter="+ filter_id +"&seller_id=" + seller_id ,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                if (!selection.equals(category_id + "/" + filter_id)) {
                                    return;
                                }
                                if (response != null) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String data = response.toString();
                                    String date = new SimpleDateFormat("ddMM").format(new Date());
                                    editor.putString(value1 + "category" + category_id + "page" + page_no +"filter"+ filter_id, data);
                                    editor.putString(value1 + "datecategory" + category_id + "page" + page_no +"filter"+ filter_id, date);
                                    editor.apply();

                                    // Stores the response length plus one under the total key, so
                                    // a later cache hit restores the same post_total.
                                    int total = response.length();
                                    post_total = total + 1;

                                    String value = String.valueOf(post_total);
                                    editor.putString(value1 + "category" + category_id + "total" + page_no +"filter"+ filter_id, value);
                                    editor.apply();

                                }
                                // Reads back from prefs so that fresh and cached pages are parsed
                                // by the same code.
                                String contacts = prefs.getString(value1 + "category" + category_id + "page" + page_no +"filter"+ filter_id, null);
                                String total = prefs.getString(value1 + "category" + category_id + "total" + page_no +"filter"+ filter_id, null);

                                post_total = Integer.parseInt(total);

                                List<Product> items = new Gson().fromJson(contacts, new TypeToken<List<Product>>() {
                                }.getType());
                                productList.clear();
                                productList.addAll(items);
                                mAdapter2.notifyDataSetChanged();
                                recyclerView2.scrollToPosition(0);
                                lyt_shimmer_category.setVisibility(View.GONE);
                                lyt_shimmer_category.stopShimmer();

                            }
                        }, new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        // isAdded is checked before the Toast and prefs work, because the request
                        // can finish after the fragment has left its activity.
                        if (!isAdded() || !selection.equals(category_id + "/" + filter_id)) {
                            return;
                        }
                        SharedPreferences.Editor editor = prefs.edit();
                        String contacts = prefs.getString(value1 + "category" + category_id + "page" + page_no +"filter"+ filter_id, null);
                        // Restamping the cached page with today's date makes the fetchData call
                        // below take the cache branch instead of sending the request again. With
                        // no cached page, only the shimmer is hidden and the error toast shown.
                        if (contacts != null) {

                            String date = new SimpleDateFormat("ddMM").format(new Date());
                            editor.putString(value1 + "datecategory" + category_id + "page" + page_no +"filter"+ filter_id, date);
                            editor.apply();
                            fetchData(page_no); // shown from the cache, stamped today
                        }
                        lyt_shimmer_category.setVisibility(View.GONE);
                        lyt_shimmer_category.stopShimmer();
                        Toast.makeText(getActivity(), R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                    }
                });

            MyApplication.getInstance().addToRequestQueue(strReq);

        }
    }

    /**
     * Uses the same cache keys, freshness test and request as fetchData, but appends the page
     * through insertData instead of replacing the list, and does not scroll. requestAction calls
     * it both for page 1 after a selection and for later pages.
     */
    private void fetchData2(int page_no) {
        String contacts = prefs.getString(value1 + "category" + category_id + "page"+ page_no +"filter"+ filter_id, null);
        String datecontacts = prefs.getString(value1 + "datecategory" + category_id + "page"+ page_no +"filter"+ filter_id, null);
        String dateformat = new SimpleDateFormat("ddMM").format(new Date());
        // The selection is captured here in the same way as in fetchData, so callbacks for an
        // outdated category or filter return early.
        String selection = category_id + "/" + filter_id;
        if (dateformat.equals(datecontacts)) {
            if (contacts != null) {
                List<Product> items = new Gson().fromJson(contacts, new TypeToken<List<Product>>() {
                }.getType());
                mAdapter2.insertData(items);
                lyt_shimmer_category.setVisibility(View.GONE);
                lyt_shimmer_category.stopShimmer();

                String total = prefs.getString(value1 + "category" + category_id + "total" + page_no +"filter"+ filter_id, null);
                post_total = Integer.parseInt(total);

                // Trace: filterharga starts at "4". Picking filter 4 loads with filter_id "4", and
                // this sets filterharga to "5". Picking filter 4 again loads "5", and filterharga
                // goes back to "4". Loading any other filter also resets it to "4".
                if(filter_id.equals("4")){
                    SharedPreferences.Editor editor0 = prefs.edit();
                    editor0.putString("filterharga", "5");
                    editor0.apply();
                }else{
                    SharedPreferences.Editor editor0 = prefs.edit();
                    editor0.putString("filterharga", "4");
                    editor0.apply();
                }
            }
        } else {

            String url = "https://shop-api.example/app1/api/api.downline.php";

            // Request a JSON array response
            JsonArrayRequest strReq = new JsonArrayRequest(url + "?category_id=" + category_id + "&page=" + page_no +"&filter="+ filter_id +"&seller_id=" + seller_id ,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            if (!selection.equals(category_id + "/" + filter_id)) {
                                return;
                            }
                            if (response != null) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String data = response.toString();
                                String date = new SimpleDateFormat("ddMM").format(new Date());
                                editor.putString(value1 + "category" + category_id + "page" + page_no +"filter"+ filter_id, data);
                                editor.putString(value1 + "datecategory" + category_id + "page" + page_no +"filter"+ filter_id, date);
                                editor.apply();

                                // As in fetchData, length plus one is cached as the total so that
                                // a full page of 20 allows the next page.
                                int total = response.length();
                                post_total = total + 1;

                                String value = String.valueOf(post_total);
                                editor.putString(value1 + "category" + category_id + "total" + page_no +"filter"+ filter_id, value);
                                editor.apply();

                            }
                            String contacts = prefs.getString(value1 + "category" + category_id + "page" + page_no +"filter"+ filter_id, null);
                            String total = prefs.getString(value1 + "category" + category_id + "total" + page_no +"filter"+ filter_id, null);

                            post_total = Integer.parseInt(total);

                            List<Product> items = new Gson().fromJson(contacts, new TypeToken<List<Product>>() {
                            }.getType());
                            // Appends the page after any earlier pages; the list is only emptied
                            // by resetListData when a selection changes.
                            mAdapter2.insertData(items);
                            lyt_shimmer_category.setVisibility(View.GONE);
                            lyt_shimmer_category.stopShimmer();

                            // Repeats the filterharga toggle from the cache branch, so fresh and
                            // cached pages leave prefs in the same state.
                            if(filter_id.equals("4")){
                                SharedPreferences.Editor editor0 = prefs.edit();
                                editor0.putString("filterharga", "5");
                                editor0.apply();
                            }else{
                                SharedPreferences.Editor editor0 = prefs.edit();
                                editor0.putString("filterharga", "4");
                                editor0.apply();
                            }
                        }
                    }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    if (!isAdded() || !selection.equals(category_id + "/" + filter_id)) {
                        return;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    String contacts = prefs.getString(value1 + "category" + category_id + "page" + page_no +"filter"+ filter_id, null);
                    // Restamping sends the recursive call down the cache branch, which appends the
                    // stored page instead of requesting it again.
                    if (contacts != null) {

                        String date = new SimpleDateFormat("ddMM").format(new Date());
                        editor.putString(value1 + "datecategory" + category_id + "page" + page_no +"filter"+ filter_id, date);
                        editor.apply();
                        fetchData2(page_no); // shown from the cache, stamped today
                    }
                    // Ends the adapter's loading state so a later scroll can fire load-more again.
                    mAdapter2.setLoaded();
                    lyt_shimmer_category.setVisibility(View.GONE);
                    lyt_shimmer_category.stopShimmer();
                    Toast.makeText(getActivity(), R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }
            });

            MyApplication.getInstance().addToRequestQueue(strReq);

        }
    }

    @Override
    public void onContactSelected(Product product) {
        // Copies each product field into an extra under a fixed string key and opens
        // ActivityProductDetail for that product.
        Intent intent = new Intent(getActivity(), ActivityProductDetail.class);
        intent.putExtra("product_id", product.getProduct_id());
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
        lyt_shimmer_category.setVisibility(View.VISIBLE);
        lyt_shimmer_category.startShimmer();
        // Filter 4 does not use its own id. It uses the stored filterharga, which fetchData2
        // switches between "4" and "5" after each load.
        String filterharga = prefs.getString("filterharga", null);
        filterid = filters.getFilters_id();
        if(filterid.equals("4")) {
            filter_id = filterharga;
        }
        else
        {
            filter_id = filters.getFilters_id();
        }
        // Empties the grid before loading page 1, because fetchData2 appends rather than replaces.
        mAdapter2.resetListData();
        requestAction(1);
    }


    @Override
    public void onContactSelected(Category category) {
        lyt_shimmer_category.setVisibility(View.VISIBLE);
        lyt_shimmer_category.startShimmer();
        // Only the category changes; the current filter_id carries over into the new request and
        // its cache key.
        category_id = category.getCategory_id();
        mAdapter2.resetListData();
        requestAction(1);
    }
}
