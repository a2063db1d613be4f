/*
 * Cancel form built on FormActivity's shared layout. The order's code, name and items from the
 * intent are shown as text, and the photo picker is pointed at the cancel-image script for this
 * order id. The button posts the id with the typed reason to the cancel script, shows the server's
 * message as a toast and closes the screen.
 */
package com.app.lapakcod.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.app.lapakcod.R;
import com.app.lapakcod.utilities.Constant;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Cancels a new order (extras id, name, code, pesanan) with a reason and, if wanted, photos. */
public class ActivityOrdercancel extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupForm(R.layout.activity_order_form, "Batalkan Pesanan");
        final Intent intent = getIntent();
        ((TextView) findViewById(R.id.order_info)).setText("Kode Pesanan : " + intent.getStringExtra("code")
                + "\nNama : " + intent.getStringExtra("name") + "\nPesanan : " + intent.getStringExtra("pesanan"));
        final EditText alasan = findViewById(R.id.alasan);
        alasan.setHint("Alasan pembatalan");
        // setupFoto gets the same "id" extra the cancel request sends, so the photos and the
        // reason refer to one order.
        setupFoto(Constant.URL_CANCEL_IMG, intent.getStringExtra("id"));
        final Button btn_kirim = findViewById(R.id.btn_kirim);
        btn_kirim.setText("BATALKAN PESANAN");
        btn_kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = alasan.getText().toString().trim();
                // A reason that is blank after trimming stops here with an error on the field, and
                // no request is sent.
                if (reason.isEmpty()) {
                    alasan.setError("Alasan pembatalan belum diisi");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("id", intent.getStringExtra("id"));
                params.put("alasan", reason);
                post(Constant.URL_CANCEL, params, btn_kirim, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Toast.makeText(ActivityOrdercancel.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
    }
}
