/*
 * Shows one order state's orders in a RecyclerView. onCreateRecyclerView reads the state id and
 * title from the intent and the user's ID and password from the session, and every onResume posts
 * them to url() under postKey(). The last response for the same user, key and state is kept in
 * default shared preferences, so a cached list is drawn at once and replaced when the server
 * answers. Subclasses change only createAdapter, url and postKey. The search box casts whatever
 * createAdapter returned to Filterable.
 */
package com.app.lapakcod.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Filterable;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.adapters.RecyclerAdapterOrder;
import com.app.lapakcod.adapters.RecyclerViewActivity;
import com.app.lapakcod.models.Order;
import com.app.lapakcod.utilities.Constant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The orders of one state (extras orderlist_id, orderlist_name) of a user without upline; ActivityOrder2 and
 * ActivityOrderAdmin show them with their own adapter and script.
 */
public class ActivityOrder extends RecyclerViewActivity implements RecyclerAdapterOrder.ContactsAdapterListener {

    /**
     * Shared by reference with the adapter, so it is only cleared and refilled in place. The
     * adapter redraws after notifyDataSetChanged.
     */
    List<Order> orderList;
    RecyclerView.Adapter<?> mAdapter;
    private String orderlist_id;
    private String str_userid;
    private String str_pass;

    @Override
    public void onCreateRecyclerView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("orderlist_name"));
        orderlist_id = getIntent().getStringExtra("orderlist_id");

        HashMap<String, String> user = new SessionManager(this).getUserDetail();
        str_userid = user.get("ID");
        str_pass = user.get("PASS");

        orderList = new ArrayList<>();
        // createAdapter runs after orderList exists, because the adapter is built around that
        // list.
        mAdapter = createAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Hook for subclasses. Whatever it returns is also cast to Filterable by the search box.
     */
    RecyclerView.Adapter<?> createAdapter() {
        return new RecyclerAdapterOrder(this, orderList, this);
    }

    String url() {
        return Constant.GET_ORDERLIST_DETAIL_NEW;
    }

    /** The POST key that names the state, and the cache key with it. */
    String postKey() {
        return "orderlist_id_new";
    }

    // reloaded on every return, so an order a row screen changed moves to its new state
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows the first onCreate, so this is the screen's first load as well,
        // with str_userid and orderlist_id already set.
        fetchData();
    }

    private void fetchData() {
        // The cache key joins user, post key and state. User 17 in state 3 of this screen gives
        // "17orderlist_id_new3", so the shop variant, keyed "orderlist_id_new_tokoid", keeps a
        // separate cache.
        final String key = str_userid + postKey() + orderlist_id;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final Type type = new TypeToken<List<Order>>() {}.getType();
        // With a cached response the list is drawn before the network answers. Without one it
        // stays as it was until onResponse.
        if (prefs.getString(key, null) != null) {
            orderList.clear();
            orderList.addAll(new Gson().<List<Order>>fromJson(prefs.getString(key, null), type));
            mAdapter.notifyDataSetChanged();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Stored before it is parsed, so it becomes the list the next visit draws
                        // first.
                        prefs.edit().putString(key, response).apply();
                        orderList.clear();
                        orderList.addAll(new Gson().<List<Order>>fromJson(response, type));
                        mAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userid", str_userid);
                params.put("pass", str_pass);
                // The state id goes under postKey(), the same name the cache key uses, so a
                // subclass overriding postKey changes both together.
                params.put(postKey(), orderlist_id);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Without this the expanded search view would not widen across the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                ((Filterable) mAdapter).getFilter().filter(query);
                // Both submit and every keystroke re-run the adapter's filter on the query.
                // Returning false leaves SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                ((Filterable) mAdapter).getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // a row's own buttons open its screens; the row itself opens nothing
    @Override
    public void onContactSelected(Order order) {
    }
}
