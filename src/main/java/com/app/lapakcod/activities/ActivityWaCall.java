/*
 * Builds an order summary from the intent's extras, shows it, and puts it in an editable message.
 * It fetches a greeting text and places it before the summary: from the app-wide endpoint when the
 * session's UPLINE is "0", otherwise from the upline endpoint with the user id. The WhatsApp
 * button first posts the order id. Only when that succeeds does it open a WhatsApp send link with
 * the phone extra and the message as edited, then close.
 */
package com.app.lapakcod.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.utilities.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirms a COD order with its buyer on WhatsApp (extras id, name, code, pesanan, address, price, phone): the
 * upline's text (the app's own for a user without upline) followed by the order.
 */
public class ActivityWaCall extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupForm(R.layout.activity_wacall, "Konfirmasi Pesanan");
        final Intent intent = getIntent();
        // A missing extra appears as "null" in the text, because string concatenation turns null
        // into "null".
        final String order = "Nama : " + intent.getStringExtra("name") + "\nKode Pesanan : " + intent.getStringExtra("code")
                + "\nPesanan : " + intent.getStringExtra("pesanan") + "\nAlamat : " + intent.getStringExtra("address")
                + "\nTotal Pembayaran : Rp " + intent.getStringExtra("price");
        ((TextView) findViewById(R.id.order_info)).setText(order);
        final EditText pesan = findViewById(R.id.pesan);
        // Set now so the summary is there if the greeting request fails or is slow; a later answer
        // replaces the whole text.
        pesan.setText(order);

        String upline = new SessionManager(this).getUserDetail().get("UPLINE");
        // str_userid was set by setupForm above, which must run first.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(upline.equals("0") ? Constant.GET_WACALL : Constant.GET_WAUPLINE + str_userid,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // Only the first row's wacall_text is used; an empty array throws, is
                            // logged, and the message keeps just the summary.
                            pesan.setText(response.getJSONObject(0).getString("wacall_text") + "\n\n" + order);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.getInstance().addToRequestQueue(jsonArrayRequest);

        final View btn_wa = findViewById(R.id.btn_wa);
        btn_wa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("id", intent.getStringExtra("id"));
                // post adds the credentials and disables the button while the request runs.
                post(Constant.URL_WACALL, params, btn_wa, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Uri.encode escapes spaces, newlines and "&", so the whole message stays
                        // one query value; the phone extra is inserted as it is.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone="
                                + intent.getStringExtra("phone") + "&text=" + Uri.encode(pesan.getText().toString()))));
                        finish();
                    }
                });
            }
        });
    }
}
