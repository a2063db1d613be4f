/*
 * Shows a seller's earnings and incoming orders, filtered by an order state chosen in a spinner
 * whose entries also carry counts. getFee, getOrderlist and getOrders each show their cached
 * answer from default shared preferences first, then request fresh data, cache it and show it
 * again. Filling the spinner selects the state in selected, which through the listener loads that
 * state's orders. Order answers are cached per state and dropped from display if the user has
 * picked another state meanwhile.
 */
package com.app.lapakcod.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.adapters.RecyclerAdapterOrderSeller;
import com.app.lapakcod.models.Order;
import com.app.lapakcod.models.Orderlist;
import com.app.lapakcod.utilities.Constant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The seller's incoming orders, by state ("0", new orders, first), and the seller's earnings. Each answer is
 * cached under a "<userid>..." key and shown from there first.
 */
public class ActivitySeller extends AppCompatActivity implements RecyclerAdapterOrderSeller.ContactsAdapterListener {

    private SharedPreferences prefs;
    private String userid;
    private String pass;
    /**
     * Id of the chosen order state, "0" at start; it is used to restore the spinner position and
     * to discard stale order answers.
     */
    private String selected = "0";
    private TextView fee_seller;
    private TextView fee_wait;
    private TextView order_count;
    private TextView empty;
    private Spinner spinner;
    /**
     * Spinner entries, in the same order as the names in the spinner's adapter.
     */
    private final List<Orderlist> orderlistList = new ArrayList<>();
    /**
     * Shared with the adapter and refilled in place.
     */
    private final List<Order> orderList = new ArrayList<>();
    private RecyclerAdapterOrderSeller mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_seller);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        userid = getIntent().getStringExtra("userid");
        // The session password is sent with each order request.
        pass = new SessionManager(this).getUserDetail().get("PASS");

        fee_seller = findViewById(R.id.fee_seller);
        fee_wait = findViewById(R.id.fee_wait);
        order_count = findViewById(R.id.order_count);
        empty = findViewById(R.id.empty);
        spinner = findViewById(R.id.spinner);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        mAdapter = new RecyclerAdapterOrderSeller(this, orderList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up with orderlistList because showOrderlist builds the names in
                // the same order.
                selected = orderlistList.get(position).getOrderlist_id();
                // Can also fire after showOrderlist sets a new adapter and selection, so reloading
                // the states can reload the orders too.
                getOrders(selected);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Fee and order-state loads run independently; neither waits for the other.
        getFee();
        getOrderlist();
    }

    private void getFee() {
        // A null cache entry is skipped inside showFee.
        showFee(prefs.getString(userid + "getFeeSeller", null));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constant.URL_READFEESELLER + userid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any answer text is cached before parsing; showFee tolerates bad JSON by
                        // catching the exception.
                        prefs.edit().putString(userid + "getFeeSeller", response).apply();
                        showFee(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    private void showFee(String json) {
        if (json == null) {
            return;
        }
        try {
            JSONObject jObj = new JSONObject(json);
            // Read before the success check, so a missing "read" throws and leaves the views
            // unchanged.
            JSONArray read = jObj.getJSONArray("read");
            // Requires success "1" and at least one row; only the first row is used.
            if (jObj.getString("success").equals("1") && read.length() > 0) {
                JSONObject obj = read.getJSONObject(0);
                // For example "150000" is shown as "Rp 150.000".
                fee_seller.setText("Rp " + String.format(Locale.GERMAN, "%1$,.0f", Double.parseDouble(obj.getString("fee_seller"))));
                fee_wait.setText("Rp " + String.format(Locale.GERMAN, "%1$,.0f", Double.parseDouble(obj.getString("fee_wait"))));
                // The order count is shown as sent, without formatting.
                order_count.setText(obj.getString("order_count"));
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /** The order states with their counts, for the spinner. */
    private void getOrderlist() {
        showOrderlist(prefs.getString(userid + "forderlistseller", null));
        JsonArrayRequest request = new JsonArrayRequest(Constant.GET_ORDERLIST_SELLER + userid,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        prefs.edit().putString(userid + "forderlistseller", response.toString()).apply();
                        // Shown after caching, which rebuilds the spinner and its selection.
                        showOrderlist(response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.getInstance().addToRequestQueue(request);
    }

    private void showOrderlist(String json) {
        if (json == null) {
            return;
        }
        List<Orderlist> items = new Gson().fromJson(json, new TypeToken<List<Orderlist>>(){}.getType());
        orderlistList.clear();
        orderlistList.addAll(items);
        List<String> names = new ArrayList<>();
        // Stays 0, the first entry, when no state matches selected.
        int position = 0;
        for (Orderlist orderlist : orderlistList) {
            // The position is taken before the name is added, so it equals the matching entry's
            // index; for ids "0", "1", "2" with selected "2", the position is 2.
            if (orderlist.getOrderlist_id().equals(selected)) {
                position = names.size();
            }
            // Label is the state name followed by its count in parentheses, for example "Baru
            // (3)".
            names.add(orderlist.getOrderlist_name() + " (" + orderlist.getOrder_count() + ")");
        }
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        // setSelection is skipped on an empty list, where position 0 would not exist.
        if (!names.isEmpty()) {
            spinner.setSelection(position);
        }
    }

    private void getOrders(final String state) {
        // Each state has its own cache key, so switching states shows that state's last list at
        // once.
        showOrders(state, prefs.getString(userid + "forderseller" + state, null));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.GET_ORDERLIST_DETAIL_NEW_SELLER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Stored even if the user has since picked another state; showOrders then
                        // skips the display.
                        prefs.edit().putString(userid + "forderseller" + state, response).apply();
                        showOrders(state, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("orderlist_id_new_seller", state);
                params.put("userid", userid);
                params.put("pass", pass);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /** Shows the orders of a state unless another state was picked meanwhile. */
    private void showOrders(String state, String json) {
        // If the user picks "1" and then "2" before the answer for "1" arrives, that answer is
        // cached but not shown.
        if (json == null || !state.equals(selected)) {
            return;
        }
        List<Order> items = new Gson().fromJson(json, new TypeToken<List<Order>>(){}.getType());
        orderList.clear();
        orderList.addAll(items);
        mAdapter.notifyDataSetChanged();
        // The empty message appears only when the chosen state has no orders.
        empty.setVisibility(orderList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onContactSelected(Order order) {
        // The row's own buttons lead to tracking, cancel, transfer and return.
    }
}
