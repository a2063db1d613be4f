/*
 * Shows the order the user placed last. One POST goes to the last-order script with the user's ID
 * and password and the flag lastorderlist_id_new set to "1". The answer is parsed into the Order
 * list that a RecyclerAdapterOrder2 draws. The first order of a non-empty answer is also passed to
 * showOrder, an empty hook here, and layout() is likewise a hook that names the screen's layout.
 */
package com.app.lapakcod.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.adapters.RecyclerAdapterOrder2;
import com.app.lapakcod.models.Order;
import com.app.lapakcod.utilities.Constant;
import com.app.lapakcod.utilities.ItemOffsetDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** After a COD checkout: the order just placed. */
public class ActivityOrderCheckout extends FormActivity implements RecyclerAdapterOrder2.ContactsAdapterListener {

    /**
     * Final and shared with the adapter, so each answer clears and refills it in place.
     */
    private final List<Order> orderList = new ArrayList<>();
    private RecyclerAdapterOrder2 mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupForm(layout(), getString(R.string.title_order_checkout));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.item_offset));
        mAdapter = new RecyclerAdapterOrder2(this, orderList, this);
        recyclerView.setAdapter(mAdapter);

        // Runs once per onCreate. This screen has no reload on resume.
        fetchData();
    }

    int layout() {
        return R.layout.activity_last_order;
    }

    /** Called with the order once it is read. */
    void showOrder(Order order) {
    }

    private void fetchData() {
        StringRequest request = new StringRequest(Request.Method.POST, Constant.GET_LASTORDERLIST_DETAIL_NEW, response -> {
            List<Order> items = new Gson().fromJson(response, new TypeToken<List<Order>>() {
            }.getType());
            orderList.clear();
            orderList.addAll(items);
            mAdapter.notifyDataSetChanged();
            // An empty answer still clears the list but skips showOrder, so items.get(0) is read
            // only when an element exists.
            if (!items.isEmpty()) {
                showOrder(items.get(0));
            }
        }, error -> {
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userid", str_userid);
                params.put("pass", str_pass);
                params.put("lastorderlist_id_new", "1");
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onContactSelected(Order order) {
    }
}
