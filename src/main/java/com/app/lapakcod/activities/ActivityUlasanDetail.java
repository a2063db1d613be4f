/*
 * Shows the reviews cached in the default shared preferences under a key made of the user ID,
 * "ulasanall" and the product id. It then downloads the full list for the product, overwrites the
 * cache and shows it again. showUlasan reads only from the cache, so the screen shows whatever was
 * saved last. Taps on a review do nothing.
 */
package com.app.lapakcod.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.JsonArrayRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.adapters.RecyclerAdapterUlasan;
import com.app.lapakcod.models.Ulasan;
import com.app.lapakcod.utilities.Constant;
import com.app.lapakcod.utilities.MyDividerItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** All reviews of the product "product_id". */
public class ActivityUlasanDetail extends AppCompatActivity implements RecyclerAdapterUlasan.ContactsAdapterListener {

    /**
     * Shared with the adapter; showUlasan clears and refills it in place, so the adapter keeps the
     * same list.
     */
    private final List<Ulasan> ulasanList = new ArrayList<>();
    private RecyclerAdapterUlasan mAdapter;
    private SharedPreferences prefs;
    /**
     * User "42" and product 7 give "42ulasanall7", so each user has a separate cache for each
     * product.
     */
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_last_order layout for its toolbar and recycler_view.
        setContentView(R.layout.activity_last_order);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_ulasan_detail);

        // A missing extra gives 0, which then goes into both the key and the URL.
        long product_id = getIntent().getLongExtra("product_id", 0);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        key = new SessionManager(this).getUserDetail().get("ID") + "ulasanall" + product_id;

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 0));
        mAdapter = new RecyclerAdapterUlasan(this, ulasanList, this);
        recyclerView.setAdapter(mAdapter);

        showUlasan();
        // The product id is appended directly to the URL. On error the cached list stays as it is.
        JsonArrayRequest request = new JsonArrayRequest(Constant.GET_ULASAN_LIST_ALL + product_id, response -> {
            prefs.edit().putString(key, response.toString()).apply();
            showUlasan();
        }, error -> {
        });
        MyApplication.getInstance().addToRequestQueue(request);
    }

    private void showUlasan() {
        String saved = prefs.getString(key, null);
        if (saved != null) {
            // Gson maps each cached object onto Ulasan; a saved "[]" empties the list.
            List<Ulasan> items = new Gson().fromJson(saved, new TypeToken<List<Ulasan>>() {
            }.getType());
            ulasanList.clear();
            ulasanList.addAll(items);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onContactSelected(Ulasan ulasan) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
