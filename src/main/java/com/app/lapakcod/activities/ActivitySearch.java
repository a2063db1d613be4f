/*
 * Searches products by a submitted query and shows the matches in a two-column grid; tapping one
 * opens ActivityProductDetail with the product's fields as extras. The user id and level (LVL)
 * come from SessionManager: the level goes into the query URL and the id into the cache key. Each
 * answer is written to default shared preferences under the user id, "category" and the query,
 * then read back and parsed by Gson into the list the adapter shows. Typing alone fetches nothing;
 * only a submit does. Any request error opens ActivitySearchAdd with the query.
 */
package com.app.lapakcod.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.adapters.RecyclerAdapterProduct2;
import com.app.lapakcod.models.Product;
import com.app.lapakcod.utilities.Constant;
import com.app.lapakcod.utilities.ItemOffsetDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Product search from the search buttons: a submitted query lists the products whose name matches;
 * when nothing is found the user may ask for the product (ActivitySearchAdd).
 */
public class ActivitySearch extends AppCompatActivity implements RecyclerAdapterProduct2.ContactsAdapterListener {

    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced,
     * keeping the adapter's reference valid.
     */
    private List<Product> productList = new ArrayList<>();
    private RecyclerAdapterProduct2 mAdapter;
    private SearchView searchView;
    private SharedPreferences prefs;
    private String str_userid, lvel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        HashMap<String, String> user = new SessionManager(this).getUserDetail();
        str_userid = user.get("ID");
        lvel = user.get("LVL");
        // Application-context preferences hold one cache entry per user and query string.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_search);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Spacing between grid cells comes from the item_offset dimension.
        recyclerView.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.item_offset));
        mAdapter = new RecyclerAdapterProduct2(this, productList, this);
        recyclerView.setAdapter(mAdapter);

        searchView = findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                fetchDataSubmit(query);
                // Drops focus from the search field once the search has been sent.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Returning false leaves text changes to the widget's default handling, so no
                // request is made per keystroke.
                return false;
            }
        });
    }

    private void fetchDataSubmit(final String query) {
        // The query is URI-encoded so spaces and ampersands cannot break the URL, for example
        // "baju anak" becomes "baju%20anak"; the level is appended as it is.
        JsonArrayRequest request = new JsonArrayRequest(Constant.GET_CATEGORY_DETAIL2_QUERYSEARCH + Uri.encode(query) + "&lvl=" + lvel,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The answer is stored before parsing, so each distinct query gets its own
                        // entry under this user.
                        prefs.edit().putString(str_userid + "category" + query, response.toString()).apply();
                        // Gson reads back the value just stored; an empty array yields an empty
                        // list and the grid is cleared.
                        List<Product> items = new Gson().fromJson(prefs.getString(str_userid + "category" + query, null),
                                new TypeToken<List<Product>>() {
                                }.getType());
                        productList.clear();
                        productList.addAll(items);
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            // Every Volley error takes this path, including a failed connection, not only an empty
            // result.
            @Override
            public void onErrorResponse(VolleyError error) {
                // nothing found: open the search request screen
                Intent intent = new Intent(ActivitySearch.this, ActivitySearchAdd.class);
                intent.putExtra("keyword", query);
                startActivity(intent);
            }
        });
        // Queued on the application-wide request queue held by MyApplication.
        MyApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onContactSelected(Product product) {
        // Each extra copies one Product getter under a fixed key, so renaming a key changes what
        // the detail screen receives under that name.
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
}
