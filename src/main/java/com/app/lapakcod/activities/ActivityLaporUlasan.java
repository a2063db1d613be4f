/*
 * Lets the user report a review with a written reason. The button refuses an empty reason;
 * otherwise it posts the review id and the text to the report endpoint, shows the returned message
 * and closes.
 */
package com.app.lapakcod.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.app.lapakcod.R;
import com.app.lapakcod.utilities.Constant;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Report of a review ("ulasan_id") with the reason the user writes. */
public class ActivityLaporUlasan extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupForm(R.layout.activity_lapor_ulasan, "Laporkan Ulasan");
        // A missing extra reads as 0, and that id is posted as is.
        final int ulasan_id = getIntent().getIntExtra("ulasan_id", 0);
        final EditText keterangan = findViewById(R.id.keterangan);
        final Button btn_simpan = findViewById(R.id.btn_simpan);
        btn_simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String teks = keterangan.getText().toString().trim();
                // A blank or spaces-only reason marks the field and sends nothing.
                if (teks.isEmpty()) {
                    keterangan.setError("Tulis alasan laporan anda");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("ulasan_id", String.valueOf(ulasan_id));
                params.put("laporan", teks);
                post(Constant.URL_EDIT_LAPORAN, params, btn_simpan, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optString gives empty text when the reply has no message, rather than
                        // throwing.
                        Toast.makeText(ActivityLaporUlasan.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
    }
}
