/*
 * Sets up the form and wires the two photo slots to upload to Constant.URLIMAGE for this order id.
 * It reads the order from Constant.URL_PRODUCT to show the amount and any proof already uploaded.
 * It lists the bank accounts with the static helper from ActivityTransferCheckout.
 */
package com.app.lapakcod.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.lapakcod.R;
import com.app.lapakcod.utilities.Constant;
import com.squareup.picasso.Picasso;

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
                // An empty bukti_transfer means no proof yet, and img1 keeps its layout image;
                // otherwise the proof loads from the upload/transfer folder with a loading
                // placeholder.
                if (d.optString("bukti_transfer").length() != 0) {
                    Picasso.with(ActivityTransfer.this)
                            .load(Constant.BASEURL + "/upload/transfer/" + d.optString("bukti_transfer"))
                            .placeholder(R.drawable.ic_loading)
                            .into((ImageView) findViewById(R.id.img1));
                }
            }
        });

        ActivityTransferCheckout.showBanks(findViewById(R.id.bank));
    }
}
