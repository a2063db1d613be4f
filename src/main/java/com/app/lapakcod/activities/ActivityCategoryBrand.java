/*
 * Shows all brands in a three-column grid that the toolbar search box filters as the user types,
 * and opens a brand's product screen when a cell is tapped. onCreate reads the session user, sets
 * up the toolbar and recycler, then calls fetchContacts. fetchContacts fills the shared brand list
 * from a JSON copy kept in default SharedPreferences, or from a network request whose response is
 * saved there first when no copy exists yet. fetchDataSubmit follows the same store-then-read
 * pattern for a search query, with keys built from the user and the query. Every successful path
 * clears and refills the same list, notifies the adapter and hides the loading shimmer.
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
import android.widget.Toast;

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
import com.app.lapakcod.adapters.RecyclerAdapterProductBrandAll;
import com.app.lapakcod.models.Brand;
import com.app.lapakcod.models.Category;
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
 * Passes itself to the adapter as the listener, so taps on grid cells arrive in the
 * onContactSelected methods below.
 */
public class ActivityCategoryBrand extends AppCompatActivity implements RecyclerAdapterProductBrandAll.ContactsAdapterListener {

    /**
     * Loaded in onCreate before fetchContacts runs; both fetch methods read and write their cached
     * JSON through it.
     */
    SharedPreferences prefs;
    /**
     * Backing list given to the adapter. The fetch methods clear and refill this same list in
     * place, then call notifyDataSetChanged.
     */
    private List<Brand> categoryListbrand;
    private RecyclerView recyclerView;
    private RecyclerAdapterProductBrandAll mAdapter;
    private SearchView searchView;
    /**
     * Loading placeholder over the grid; fetchContacts hides it after a list is shown and also
     * after a failed request.
     */
    private ShimmerFrameLayout lyt_shimmer;
    /**
     * Second placeholder, made visible only in onContactSelected(Category).
     */
    private ShimmerFrameLayout lyt_shimmer_category;
    private String category_id;
    private String category_name;
    /**
     * Prefixes the per-query cache keys written by fetchDataSubmit.
     */
    private String str_userid;
    private String upline;
    /**
     * Sent as the lvl parameter of the search request in fetchDataSubmit.
     */
    private String lvel;

    SessionManager sessionManager;

    SwipeRefreshLayout swipeRefreshLayout = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_brand);


        lyt_shimmer = findViewById(R.id.shimmer_view_container);
        lyt_shimmer_category = findViewById(R.id.shimmer_view_container_category);

        // Copies ID, UPLINE and LVL from the stored session; a key absent from the map leaves its
        // field null.
        sessionManager = new SessionManager(this);
        HashMap<String, String> user = sessionManager.getUserDetail();
        str_userid = user.get("ID");
        upline = user.get("UPLINE");
        lvel = user.get("LVL");

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Starting category id; onContactSelected(Category) replaces it with the chosen category's
        // id.
        category_id = "994";

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Semua Brand");

        // set up the recycler
        recyclerView = findViewById(R.id.recycler_view);
        categoryListbrand = new ArrayList<>();
        mAdapter = new RecyclerAdapterProductBrandAll(this, categoryListbrand, this);

        // Three brands per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(mLayoutManager);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // Runs last, so prefs, the list and the adapter it uses are already assigned.
        fetchContacts();

    }


    /**
     * Loads the full brand list. When the key fcategorybrandall already holds JSON, that copy is
     * parsed and shown and no request is sent. The ddMM stamp stored beside it is not read here,
     * so once a copy exists this method keeps showing it.
     */
    private void fetchContacts() {
        String jsoncategory = prefs.getString("fcategorybrandall", null);
        if ((jsoncategory != null)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the List<Brand> element type at runtime, so
            // Gson builds Brand objects instead of generic maps.
            List<Brand> persons = gson.fromJson(jsoncategory, new TypeToken<List<Brand>>() {
            }.getType());
            categoryListbrand.clear();
            categoryListbrand.addAll(persons);
            mAdapter.notifyDataSetChanged();
            lyt_shimmer.setVisibility(View.GONE);
            lyt_shimmer.stopShimmer();
        } else {

            JsonArrayRequest movieReq = new JsonArrayRequest("https://app.shop-api.example/app1/api/api.php?get_category_brand_all_new=",
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray respon) {
                            // Parsing json
                            if (respon != null) {
                                // Saves the raw array text together with the day and month it
                                // arrived; 7 March, for example, is stored as 0307.
                                SharedPreferences.Editor editor = prefs.edit();
                                String jsonNotifications = respon.toString();
                                DateFormat df = new SimpleDateFormat("ddMM");
                                String date = df.format(new Date());
                                editor.putString("fcategorybrandall", jsonNotifications);
                                editor.putString("datefcategorybrandall", date);
                                editor.apply();
                            }
                            // Reads the copy back instead of using respon directly. apply()
                            // updates the in-memory preferences immediately, so the value just put
                            // is returned here before it reaches disk.
                            String json = prefs.getString("fcategorybrandall", null);
                            Gson gson = new Gson();
                            List<Brand> persons = gson.fromJson(json, new TypeToken<List<Brand>>() {
                            }.getType());
                            categoryListbrand.clear();
                            categoryListbrand.addAll(persons);
                            mAdapter.notifyDataSetChanged();
                            lyt_shimmer.setVisibility(View.GONE);
                            lyt_shimmer.stopShimmer();

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the shimmer is still hidden so the screen stops looking busy, the
                    // current list is left as it is, and a server-error toast appears.
                    lyt_shimmer.setVisibility(View.GONE);
                    lyt_shimmer.stopShimmer();
                    Toast.makeText(ActivityCategoryBrand.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }
            });
            // Adding request to request queue
            MyApplication.getInstance().addToRequestQueue(movieReq);
        }
    }

    /**
     * Requests the brands that match query for the user's level and caches the reply under keys
     * made from the user id and the query. On a failed request it opens ActivitySearchAdd with the
     * query as its keyword instead of showing an error.
     */
    private void fetchDataSubmit(final String query) {
        JsonArrayRequest movieReq = new JsonArrayRequest("https://app.shop-api.example/app1/api/api.downline.php?category_id_querysearch=" + query + "&lvl=" + lvel,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray respon) {
                        // Parsing json
                        if (respon != null) {
                            SharedPreferences.Editor editor = prefs.edit();
                            String jsonNotifications = respon.toString();
                            DateFormat df = new SimpleDateFormat("ddMM");
                            String date = df.format(new Date());
                            // For user 12 searching sepatu, the list is stored under 12brandsepatu
                            // and its ddMM stamp under 12datebrandsepatu.
                            editor.putString(str_userid + "brand" + query, jsonNotifications);
                            editor.putString(str_userid + "date" + "brand" + query, date);
                            editor.apply();
                        }
                        String json = prefs.getString(str_userid + "brand" + query, null);
                        Gson gson = new Gson();
                        List<Brand> persons = gson.fromJson(json, new TypeToken<List<Brand>>() {
                        }.getType());
                        categoryListbrand.clear();
                        categoryListbrand.addAll(persons);
                        mAdapter.notifyDataSetChanged();
                        lyt_shimmer.setVisibility(View.GONE);
                        lyt_shimmer.stopShimmer();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A request error hands the same query to the search-add screen.
                Intent intent = new Intent(ActivityCategoryBrand.this, ActivitySearchAdd.class);
                intent.putExtra("keyword", query);
                ActivityCategoryBrand.this.startActivity(intent);
            }
        });
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(movieReq);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Both R.menu.search and its R.id.search item must exist, because the action view is cast
        // to the AppCompat SearchView.
        getMenuInflater().inflate(R.menu.search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchMenuItem.getActionView();
        // Links the widget to this activity's searchable configuration; the maximum width lets it
        // span the toolbar when expanded.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Submit and every text change run the adapter's filter on the same query. Returning
            // false lets the SearchView also perform its own default handling.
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

    /**
     * Also reached from the toolbar's up arrow through onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Shows the category shimmer and stores the chosen category's id in category_id.
     */
    public void onContactSelected(Category contact) {

        lyt_shimmer_category.setVisibility(View.VISIBLE);
        lyt_shimmer_category.startShimmer();

        category_id = contact.getCategory_id();
    }

    /**
     * Opens ActivityProductBrand for the tapped brand, passing its id and name as the brand_id and
     * brand_name extras.
     */
    @Override
    public void onContactSelected(Brand contact) {
            Intent intent = new Intent(ActivityCategoryBrand.this, ActivityProductBrand.class);
            intent.putExtra("brand_id", contact.getBrand_id());
            intent.putExtra("brand_name", contact.getBrand_name());
            ActivityCategoryBrand.this.startActivity(intent);
    }
}
