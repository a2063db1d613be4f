package com.app.lapakcod.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.utilities.Constant;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/** Pays an order waiting for payment (extra id): the amount, the bank accounts and the transfer proof's upload. */
public class ActivityTransfer extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupForm(R.layout.activity_transfer, "Transfer Dana");
        String id = getIntent().getStringExtra("id");
        setupFoto(Constant.URLIMAGE, id);
        readOrder(Constant.URL_PRODUCT, id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject d) {
                ((TextView) findViewById(R.id.jumlah_transfer)).setText("Rp " + String.format(Locale.GERMAN, "%1$,.0f", d.optDouble("order_price")));
                if (d.optString("bukti_transfer").length() != 0) {
                    Picasso.with(ActivityTransfer.this)
                            .load(Constant.BASEURL + "/upload/transfer/" + d.optString("bukti_transfer"))
                            .placeholder(R.drawable.ic_loading)
                            .into((ImageView) findViewById(R.id.img1));
                }
            }
        });

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Constant.GET_BANK,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        StringBuilder text = new StringBuilder();
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject bank = response.getJSONObject(i);
                                text.append(bank.getString("nm_bank")).append(" ").append(bank.getString("no_bank"))
                                        .append("\na.n. ").append(bank.getString("id_bank")).append("\n\n");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ((TextView) findViewById(R.id.bank)).setText(text.toString().trim());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.getInstance().addToRequestQueue(jsonArrayRequest);
    }
}
