/*
 * Lists the products of the fixed category 8888, titled Daftar Jualanku, in a two-column grid with
 * live search filtering, and opens the product detail screen for a tapped item. fetchData runs on
 * create and again on every restart. It first shows any JSON copy cached in default
 * SharedPreferences, then always requests a fresh list; on success it saves the reply and shows it
 * again from the cache. The session's upline value decides which request URL and which cache keys
 * are used. productList is shared with the adapter and is cleared and refilled in place on each
 * update.
 */
package com.app.lapakcod.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.adapters.RecyclerAdapterProduct;
import com.app.lapakcod.models.Product;
import com.app.lapakcod.utilities.ItemOffsetDecoration;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Passes itself to the adapter as the click listener, so a tapped product reaches
 * onContactSelected.
 */
public class ActivityDaftarPengajuan extends AppCompatActivity implements RecyclerAdapterProduct.ContactsAdapterListener {

    /**
     * Backing list for the adapter; fetchData clears and refills it in place and then notifies the
     * adapter.
     */
    private List<Product> productList;
    private RecyclerView recyclerView;
    private RecyclerAdapterProduct mAdapter;
    private SearchView searchView;

    /**
     * Hidden as soon as a cached or downloaded list is shown; the error handlers do not touch it.
     */
    private ShimmerFrameLayout lyt_shimmer;
    /**
     * Set to 8888 in onCreate, and part of every cache key and request URL in fetchData.
     */
    private String category_id;
    private String category_name;

    /**
     * Starts every cache key used in fetchData.
     */
    private String str_userid;
    /**
     * Chooses the fetchData branch, and the second branch also sends it as a request parameter.
     */
    private String upline;

    SessionManager sessionManager;

    SwipeRefreshLayout swipeRefreshLayout = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_pengajuan);

        lyt_shimmer = findViewById(R.id.shimmer_view_container);

        // Both user fields must be read before fetchData, which builds keys and URLs from them.
        sessionManager = new SessionManager(this);
        HashMap<String, String> user = sessionManager.getUserDetail();

        str_userid = user.get("ID");
        upline = user.get("UPLINE");


        // toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Fixed id and heading for this screen; the heading becomes the action bar title.
        category_id = "8888";
        category_name = "Daftar Jualanku";

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(category_name);

        // set up the recycler
        recyclerView = findViewById(R.id.recycler_view);
        productList = new ArrayList<>();
        // The adapter receives the RecyclerView as well as the list and this activity as its
        // listener.
        mAdapter = new RecyclerAdapterProduct(this, recyclerView, productList, this);

        // Two products per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // Initial load; later reloads come from onRestart.
        fetchData();

    }

    /**
     * onRestart runs when the stopped activity comes back into view, so the list is reloaded each
     * time the user returns to it.
     */
    @Override
    public void onRestart(){
        super.onRestart();
        fetchData();
    }

    /**
     * Both branches follow the same steps: show the cached list if one exists, then send a request
     * anyway. When upline is 0 the cache key is user id + category + category_id, so user 12 gets
     * 12category8888, and the request carries only userid. Otherwise the keys have 2 right after
     * the user id, and the request also sends upline.
     */
    private void fetchData() {
        if (upline.equals("0")){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Shows the stored copy immediately so the grid is filled while the request below is
            // pending.
            String jsonproducts = prefs.getString(str_userid + "category" + category_id, null);
            if (jsonproducts != null) {
                Gson gson = new Gson();
                List<Product> persons = gson.fromJson(jsonproducts, new TypeToken<List<Product>>() {
                }.getType());
                productList.clear();
                productList.addAll(persons);
                mAdapter.notifyDataSetChanged();
                lyt_shimmer.setVisibility(View.GONE);
                lyt_shimmer.stopShimmer();
            }

            // Sent even when a cached copy was just shown, so every call refreshes the cache; the
            // downloaded list then replaces what is on screen.
            JsonArrayRequest movieReq = new JsonArrayRequest("https://app.shop-api.example/app1/api/api.downline.php?category_id=" + category_id + "&userid=" + str_userid,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray respon) {
                            // Parsing json
                            if (respon != null) {
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                SharedPreferences.Editor editor = prefs.edit();
                                String jsonNotifications = respon.toString();
                                // The stamp uses hh, the hour on a 12-hour clock; at 14:30 user 12
                                // gets 02 stored under 12datecategory8888.
                                DateFormat df = new SimpleDateFormat("hh");
                                String date = df.format(new Date());
                                editor.putString(str_userid + "category" + category_id, jsonNotifications);
                                editor.putString(str_userid + "date" + "category" + category_id, date);
                                editor.apply();
                            }

                            // Reads back the value just applied. apply() updates the in-memory
                            // preferences at once, so the new list is returned here.
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            String json = pref.getString(str_userid + "category" + category_id, null);
                            Gson gson = new Gson();
                            List<Product> persons = gson.fromJson(json, new TypeToken<List<Product>>() {
                            }.getType());
                            productList.clear();
                            productList.addAll(persons);
                            mAdapter.notifyDataSetChanged();
                            lyt_shimmer.setVisibility(View.GONE);
                            lyt_shimmer.stopShimmer();

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the list on screen is left as it is. If a cached copy exists,
                    // only its hour stamp is rewritten; with no copy, nothing is written.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = prefs.edit();

                    String jsonproduct = prefs.getString(str_userid + "category" + category_id, null);
                    if (!(jsonproduct == null)) {

                        DateFormat df = new SimpleDateFormat("hh");
                        String date = df.format(new Date());

                        editor.putString(str_userid + "date" + "category" + category_id, date);
                        editor.apply();
                    }
                }
            });
            // Adding request to request queue
            MyApplication.getInstance().addToRequestQueue(movieReq);
        } else {
            // Same steps as the first branch, with cache key user id + 2category + category_id.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String jsonproducts = prefs.getString(str_userid + "2category" + category_id, null);
            if (jsonproducts != null) {
                Gson gson = new Gson();
                List<Product> persons = gson.fromJson(jsonproducts, new TypeToken<List<Product>>() {
                }.getType());
                productList.clear();
                productList.addAll(persons);
                mAdapter.notifyDataSetChanged();
                lyt_shimmer.setVisibility(View.GONE);
                lyt_shimmer.stopShimmer();
            }

            // Also sends upline in the query string, together with the category and the user id.
            JsonArrayRequest movieReq = new JsonArrayRequest("https://app.shop-api.example/app1/api/api.downline.php?category_id=" + category_id + "&upline=" + upline + "&userid=" + str_userid,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray respon) {
                            // Parsing json
                            if (respon != null) {
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                SharedPreferences.Editor editor = prefs.edit();
                                String jsonNotifications = respon.toString();
                                DateFormat df = new SimpleDateFormat("hh");
                                String date = df.format(new Date());
                                editor.putString(str_userid + "2category" + category_id, jsonNotifications);
                                // Stamp key is user id + 2date + category + category_id, holding
                                // the same 12-hour value as in the first branch.
                                editor.putString(str_userid + "2date" + "category" + category_id, date);
                                editor.apply();
                            }

                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            String json = pref.getString(str_userid + "2category" + category_id, null);
                            Gson gson = new Gson();
                            List<Product> persons = gson.fromJson(json, new TypeToken<List<Product>>() {
                            }.getType());
                            productList.clear();
                            productList.addAll(persons);
                            mAdapter.notifyDataSetChanged();
                            lyt_shimmer.setVisibility(View.GONE);
                            lyt_shimmer.stopShimmer();

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // As in the first branch, a failure only rewrites the hour stamp, and only
                    // when a cached copy exists.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = prefs.edit();

                    String jsonproduct = prefs.getString(str_userid + "2category" + category_id, null);
                    if (!(jsonproduct == null)) {

                        DateFormat df = new SimpleDateFormat("hh");
                        String date = df.format(new Date());

                        editor.putString(str_userid + "2date" + "category" + category_id, date);
                        editor.apply();
                    }
                }
            });
            // Adding request to request queue
            MyApplication.getInstance().addToRequestQueue(movieReq);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Both R.menu.search and its R.id.search item must exist, because the action view is cast
        // to the AppCompat SearchView.
        getMenuInflater().inflate(R.menu.search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Submit and every text change filter the adapter with the same query; returning false
            // lets the SearchView also perform its default handling.
            @Override
            public boolean onQueryTextSubmit(String query) {
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view as the query text changes
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Handle item selection
        switch (item.getItemId()) {

            // The toolbar's up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Opens ActivityProductDetail and copies each field of the tapped product into an extra.
     * Several keys differ from their getters: getSeller_code goes as sellercode, getProduct_name
     * as title, getProduct_image as image, getProduct_discount as discount, getProduct_rate as
     * rate and getProduct_rate_count as rate_count. Any reader of these extras must use these
     * exact keys.
     */
    @Override
    public void onContactSelected(Product contact) {
        Intent intent = new Intent(getApplicationContext(), ActivityProductDetail.class);

        intent.putExtra("product_id", contact.getProduct_id());
        intent.putExtra("sellercode", contact.getSeller_code());
        intent.putExtra("title", contact.getProduct_name());
        intent.putExtra("image", contact.getProduct_image());
        intent.putExtra("product_price", contact.getProduct_price());
        intent.putExtra("discount", contact.getProduct_discount());
        intent.putExtra("product_fee", contact.getProduct_fee());
        intent.putExtra("product_fee_reseller", contact.getProduct_fee_reseller());
        intent.putExtra("product_description", contact.getProduct_description());
        intent.putExtra("product_quantity", contact.getProduct_quantity());
        intent.putExtra("product_status", contact.getProduct_status());
        intent.putExtra("currency_code", contact.getCurrency_code());
        intent.putExtra("category_name", contact.getCategory_name());
        intent.putExtra("product_berat", contact.getProduct_berat());
        intent.putExtra("seller_id", contact.getSeller_id());
        intent.putExtra("seller_999", contact.getSeller_999());
        intent.putExtra("urutan", contact.getUrutan());
        intent.putExtra("seller_name", contact.getSeller_name());
        intent.putExtra("seller_lokasi", contact.getSeller_lokasi());
        intent.putExtra("seller_lokasi_code", contact.getSeller_lokasi_code());
        intent.putExtra("rate", contact.getProduct_rate());
        intent.putExtra("rate_count", contact.getProduct_rate_count());

        startActivity(intent);

    }
}
