package com.app.lapakcod.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.adapters.RecyclerAdapterOrderTokoid;
import com.app.lapakcod.adapters.RecyclerViewActivity;
import com.app.lapakcod.models.Order;
import com.app.lapakcod.utilities.Constant;
import com.app.lapakcod.utilities.ItemOffsetDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The seller's shop orders in one state (orderlist_id), opened from FragmentOrderlistTokoid. */
public class ActivityOrderTokoid extends RecyclerViewActivity implements RecyclerAdapterOrderTokoid.ContactsAdapterListener {
    private List<Order> orderList;
    private RecyclerAdapterOrderTokoid mAdapter;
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
        mAdapter = new RecyclerAdapterOrderTokoid(this, orderList, this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.item_offset));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    // reloaded on every return, so an order a row screen changed moves to its new state
    @Override
    protected void onResume() {
        super.onResume();
        fetchData();
    }

    private void fetchData() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String key = str_userid + "forderlisttokoid" + orderlist_id;
        show(prefs.getString(key, null));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.GET_ORDERLIST_DETAIL_NEW_TOKOID,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        prefs.edit().putString(key, response).apply();
                        show(response);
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
                params.put("orderlist_id_new_tokoid", orderlist_id);
                params.put("userid", str_userid);
                params.put("pass", str_pass);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    private void show(String json) {
        if (json != null) {
            Type type = new TypeToken<List<Order>>() {}.getType();
            List<Order> datum = new Gson().fromJson(json, type);
            orderList.clear();
            orderList.addAll(datum);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onContactSelected(Order order) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
