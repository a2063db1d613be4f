/*
 * Shows a two-column, searchable grid of products for one category, keeping a daily cache in the
 * default SharedPreferences so that each network request runs at most once per calendar day per
 * user. On create, the user id, upline and level come from SessionManager and the category from
 * the launching Intent; all three loaders then check a stored "ddMM" stamp and only ask the server
 * when it differs from today. Only fetchData feeds the list; getBanner and fetchContacts just
 * store their responses. Search text filters the adapter, and tapping a product opens
 * ActivityProductDetail with its fields as extras.
 */
package com.app.lapakcod.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.adapters.RecyclerAdapterProduct2;
import com.app.lapakcod.models.Product;
import com.app.lapakcod.utilities.ItemOffsetDecoration;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives taps on grid items through the adapter's listener interface, which is implemented by
 * onContactSelected at the end of this class.
 */
public class ActivityProduct2 extends AppCompatActivity implements RecyclerAdapterProduct2.ContactsAdapterListener {
    SessionManager sessionManager;
    private RecyclerView recyclerView;
    private List<Product> productList;
    private RecyclerAdapterProduct2 mAdapter;
    private ShimmerFrameLayout lyt_shimmer;
    SwipeRefreshLayout swipeRefreshLayout = null;

    private SearchView searchView;
    /**
     * category_id is both a query parameter for the product request and part of that category's
     * cache keys; category_name only sets the toolbar title.
     */
    private String category_id,category_name;
    /**
     * str_userid prefixes every cache key, so two users on one device keep separate caches; upline
     * and lvel are sent only in the product request.
     */
    private String str_userid, upline, lvel;

    /**
     * Wires up the views before loading, because fetchData may fill productList and call
     * notifyDataSetChanged at once from the cache.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);

        lyt_shimmer = findViewById(R.id.shimmer_view_container);
        sessionManager = new SessionManager(ActivityProduct2.this);
        // The keys "ID", "UPLINE" and "LVL" must match those SessionManager writes; a missing key
        // gives null, which then shows up as "null" in keys and URLs.
        HashMap<String, String> user = sessionManager.getUserDetail();
        str_userid = user.get("ID");
        upline = user.get("UPLINE");
        lvel = user.get("LVL");

        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        // Both extras are read without checks, so a caller must pass category_id and category_name
        // for the keys and title to be meaningful.
        category_id = intent.getStringExtra("category_id");
        category_name = intent.getStringExtra("category_name");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(category_name);

        recyclerView = findViewById(R.id.recycler_view);
        productList = new ArrayList<>();
        // The adapter is handed the same productList instance, which is why later loads clear and
        // refill that list in place instead of replacing it.
        mAdapter = new RecyclerAdapterProduct2(ActivityProduct2.this, productList, this);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // Each of these three calls checks its own date stamp on its own, so any of them may send
        // a request or skip it; only fetchData touches the list or the shimmer.
        fetchData();
        getBanner();
        fetchContacts();

    }

    /**
     * Draws the cached list first, if any, then fetches fresh products only when today's stamp is
     * missing, so a cached list appears before any reply and may be redrawn when one arrives.
     */
    private void fetchData(){
        String urlMenuHome;
        //supaya data bisa tersimpan
        SharedPreferences localData = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // For user "7" and category "3" the data key is "72category3" and the stamp key is
        // "72datecategory3"; the JSON array text and its fetch day are stored separately.
        String jlhData = localData.getString(str_userid+ "2category"+category_id, null);
        String tglData = localData.getString(str_userid+ "2datecategory"+category_id, null);
        //Untuk mendapatkan Tanggal
        DateFormat dateFormat = new SimpleDateFormat("ddMM");
        Date date = new Date();
        // The stamp holds only day and month, e.g. 5 March gives "0503", and it is compared as a
        // string.
        String tanggal = dateFormat.format(date);

        // A cached array is parsed with Gson into Product objects and the shimmer placeholder is
        // hidden, so the grid shows data with no network at all.
        if (jlhData!=null) {
            String urlData_String = jlhData.toString();
            Gson gsonUrlData = new Gson();
            Type type = new TypeToken<List<Product>>() {
            }.getType();
            List<Product> fromJson = gsonUrlData.fromJson(urlData_String, type);
            productList.clear();
            productList.addAll(fromJson);
            mAdapter.notifyDataSetChanged();

            lyt_shimmer.setVisibility(View.GONE);
            lyt_shimmer.stopShimmer();
        }

        // A missing stamp (null) never equals today's string, so a first visit always sends the
        // request; a matching stamp skips it and leaves the cached list.
        if(!tanggal.equals(tglData)){
            urlMenuHome = "https://api.store.example/app1/api/api.downline.php?category_id="+category_id+"&upline="+upline+"&lvl="+lvel;
            JsonArrayRequest jsonObjectRequest1 = new JsonArrayRequest(urlMenuHome,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            // A non-null reply replaces the cached array and stamps today, so
                            // later opens that same day go straight to the cache.
                            if (response!=null) {
                                SharedPreferences urlSharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                SharedPreferences.Editor urlLocalData = urlSharedPref.edit();
                                String urlData_String = response.toString();
                                //Untuk mendapatkan Tanggal
                                DateFormat dateFormat = new SimpleDateFormat("ddMM");
                                Date date = new Date();
                                String urlData_Date = dateFormat.format(date);
                                //Untuk menyimpan data
                                urlLocalData.putString(str_userid+ "2category"+category_id, urlData_String);
                                urlLocalData.putString(str_userid+ "2datecategory"+category_id, urlData_Date);
                                // apply() updates the in-memory preferences at once and writes the
                                // file later, so the read just below already sees the new array.
                                urlLocalData.apply();
                            }

                            // The list is always rebuilt from what is stored, not from the reply
                            // itself, so what is shown always matches the cache.
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            String savedData = prefs.getString(str_userid+ "2category"+category_id, null);
                            String urlData_String = savedData.toString();
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<Product>>() {
                            }.getType();
                            List<Product> fromJson = gson.fromJson(urlData_String, type);
                            productList.clear();
                            productList.addAll(fromJson);

                            mAdapter.notifyDataSetChanged();

                            lyt_shimmer.setVisibility(View.GONE);
                            lyt_shimmer.stopShimmer();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a failed request the list keeps whatever the cache path above
                            // drew.
                            SharedPreferences Load = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            SharedPreferences.Editor Saved = Load.edit();

                            String LoadData = Load.getString(str_userid+ "2category"+category_id, null);

                            //Cek data yang disimpan
                            if(LoadData != null) {
                                //Untuk mendapatkan Tanggal
                                DateFormat dateFormat = new SimpleDateFormat("ddMM");
                                Date date = new Date();
                                String ErrorData_Date = dateFormat.format(date);
                                //Untuk menyimpan data
                                Saved.putString(str_userid+ "2datecategory"+category_id, ErrorData_Date);
                                Saved.apply();
                            }
                            lyt_shimmer.setVisibility(View.GONE);
                            lyt_shimmer.stopShimmer();
                            // The error toast is shown after hiding the shimmer whether or not a
                            // cached list exists.
                            Toast.makeText(ActivityProduct2.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                        }
                    });
            // Volley runs the request on the shared queue and delivers both callbacks on the main
            // thread, so they can touch the adapter and views directly.
            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest1);
        }
    }
    /**
     * Fetches the banner image value for this app once a day and stores it under
     * "<userid>fbannerhome2", with the day stamp under "<userid>datefbannerhome2".
     */
    private void getBanner() {
        //supaya data bisa tersimpan
        SharedPreferences localData = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String fbanner = localData.getString(str_userid+ "datefbannerhome2", null);
        //Untuk mendapatkan Tanggal
        DateFormat dateFormat = new SimpleDateFormat("ddMM");
        Date date = new Date();
        String tanggal = dateFormat.format(date);

        if(!tanggal.equals(fbanner)) {
            // The app's package name is the value of the get_banner query, so the server decides
            // which banner this build receives.
            String FbannerP = getApplicationContext().getPackageName();
            //Get Banner
            JsonObjectRequest jsonOReq = new JsonObjectRequest(Request.Method.GET, "https://api.store.example/app1/api/api.php?get_banner="+FbannerP, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("INFO", response.toString());
                            try {
                                SharedPreferences fbannerHome = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                SharedPreferences.Editor fbannerData = fbannerHome.edit();
                                // getString throws JSONException when "banner_img" is missing; the
                                // empty catch then skips both writes, leaving the stamp unchanged
                                // so the next open asks again.
                                String banner = response.getString("banner_img");

                                //Untuk mendapatkan Tanggal
                                DateFormat dateFormat = new SimpleDateFormat("ddMM");
                                Date date = new Date();
                                String tanggal = dateFormat.format(date);

                                //Untuk menyimpan data
                                fbannerData.putString(str_userid+ "fbannerhome2", banner);
                                fbannerData.putString(str_userid+ "datefbannerhome2", tanggal);
                                fbannerData.apply();

                            } catch (JSONException e) {
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // As in fetchData, the day is stamped after a failure only when a banner is
                    // already stored, so a device with no banner keeps retrying.
                    SharedPreferences Load = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor Save = Load.edit();

                    String LoadData = Load.getString(str_userid+ "fbannerhome2", null);

                    //Cek data yang disimpan
                    if(LoadData != null) {
                        //Untuk mendapatkan Tanggal
                        DateFormat dateFormat = new SimpleDateFormat("ddMM");
                        Date date = new Date();
                        String ErrorData_Date = dateFormat.format(date);
                        //Untuk menyimpan data
                        Save.putString(str_userid+ "datefbannerhome2", ErrorData_Date);
                        Save.apply();
                    }

                }
            });
            MyApplication.getInstance().addToRequestQueue(jsonOReq);
        }
    }
    /**
     * Fetches this user's category list once a day and stores the raw JSON array under
     * "<userid>fcategoryhome2"; nothing in this class parses it or shows it.
     */
    private void fetchContacts() {
        SharedPreferences localData = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String fcategpryHome = localData.getString(str_userid+ "datefcategoryhome2", null);
        //Untuk mendapatkan Tanggal
        DateFormat dateFormat = new SimpleDateFormat("ddMM");
        Date date = new Date();
        String tanggal = dateFormat.format(date);

        if(!tanggal.equals(fcategpryHome)) {
            // Only the user id is sent here, so this cache is shared by all categories for that
            // user, unlike the per-category product cache.
            JsonArrayRequest jsonObjectRequest = new JsonArrayRequest("https://api.store.example/app1/api/api.downline.php?get_category_new="+str_userid,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            if(response!=null) {
                                SharedPreferences menuCategoryHome = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                SharedPreferences.Editor menuCategoryData = menuCategoryHome.edit();

                                String menucrb = response.toString();

                                //Untuk mendapatkan Tanggal
                                DateFormat dateFormat = new SimpleDateFormat("ddMM");
                                Date date = new Date();
                                String tanggal = dateFormat.format(date);

                                //Untuk menyimpan data
                                menuCategoryData.putString(str_userid+ "fcategoryhome2", menucrb);
                                menuCategoryData.putString(str_userid+ "datefcategoryhome2", tanggal);
                                menuCategoryData.apply();
                            }
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            SharedPreferences Load = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            SharedPreferences.Editor Save = Load.edit();

                            // When a list is already stored, today is stamped so the failure is
                            // not retried until tomorrow; otherwise nothing is written.
                            String LoadData = Load.getString(str_userid+ "fcategoryhome2", null);

                            //Cek data yang disimpan
                            if(LoadData != null) {
                                //Untuk mendapatkan Tanggal
                                DateFormat dateFormat = new SimpleDateFormat("ddMM");
                                Date date = new Date();
                                String ErrorData_Date = dateFormat.format(date);
                                //Untuk menyimpan data
                                Save.putString(str_userid+ "datefcategoryhome2", ErrorData_Date);
                                Save.apply();
                            }

                        }
                    });
            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);

        }
    }

    /**
     * Inflates the search menu and binds its SearchView to the adapter's filter; returning true
     * makes the menu appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Lets the expanded search field take the whole toolbar width rather than its default
        // limit.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering runs on both submit and each change, so results follow typing; an
                // empty query is handed to the filter like any other.
                mAdapter.getFilter().filter(query);
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }
    /**
     * finish() follows the default back handling; the activity is closed either way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The toolbar's up arrow, enabled in onCreate, behaves like Back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    /**
     * Copies each field of the tapped Product into extras for the detail screen; the extra names
     * there must match these keys exactly, e.g. "sellercode" and "title" differ from the getter
     * names.
     */
    @Override
    public void onContactSelected(Product product) {
        Intent i = new Intent(getApplicationContext(), ActivityProductDetail.class);
        i.putExtra("product_id", product.getProduct_id());
        i.putExtra("sellercode", product.getSeller_code());
        i.putExtra("title", product.getProduct_name());
        i.putExtra("image", product.getProduct_image());
        i.putExtra("product_price", product.getProduct_price());
        i.putExtra("discount", product.getProduct_discount());
        i.putExtra("product_fee",product.getProduct_fee());
        i.putExtra("product_fee_reseller",product.getProduct_fee_reseller());
        i.putExtra("product_description", product.getProduct_description());
        i.putExtra("product_quantity", product.getProduct_quantity());
        i.putExtra("product_status", product.getProduct_status());
        i.putExtra("currency_code", product.getCurrency_code());
        i.putExtra("category_name", product.getCategory_name());
        i.putExtra("product_berat", product.getProduct_berat());
        i.putExtra("seller_id", product.getSeller_id());
        i.putExtra("seller_999", product.getSeller_999());
        i.putExtra("urutan", product.getUrutan());
        i.putExtra("seller_name", product.getSeller_name());
        i.putExtra("seller_lokasi", product.getSeller_lokasi());
        i.putExtra("seller_lokasi_code", product.getSeller_lokasi_code());
        startActivity(i);
    }
}
