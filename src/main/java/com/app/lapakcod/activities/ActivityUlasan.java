/*
 * Wires the two photo slots to upload to Constant.URL_PRODUCTIMGULASAN under the order id; each
 * photo uploads as soon as it is picked, apart from the review itself. Saving checks the stars and
 * then the text, and posts both through FormActivity.post. The screen closes only when the server
 * reports success.
 */
package com.app.lapakcod.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.android.volley.Response;
import com.app.lapakcod.R;
import com.app.lapakcod.utilities.Constant;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Review of a done order ("id"): stars, text and up to two photos, given to each of the order's products. */
public class ActivityUlasan extends FormActivity {

    private String id;
    private AppCompatRatingBar rating;
    private EditText ulasan;
    private Button btn_simpan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupForm(R.layout.activity_ulasan, "Beri Ulasan");
        id = getIntent().getStringExtra("id");
        rating = findViewById(R.id.rating);
        ulasan = findViewById(R.id.ulasan);
        btn_simpan = findViewById(R.id.btn_simpan);
        setupFoto(Constant.URL_PRODUCTIMGULASAN, id);
        btn_simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kirim();
            }
        });
    }

    private void kirim() {
        // The cast drops half stars: 2.5 sends 2, and 0.5 becomes 0, which the next check refuses.
        int rate = (int) rating.getRating();
        String teks = ulasan.getText().toString().trim();
        if (rate < 1) {
            Toast.makeText(this, "Berikan bintang untuk produk ini", Toast.LENGTH_SHORT).show();
            return;
        }
        // Checked after the stars. The text gets a field error, while missing stars only show a
        // toast.
        if (teks.isEmpty()) {
            ulasan.setError("Tulis ulasan anda");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("rate", String.valueOf(rate));
        params.put("ulasan", teks);
        // post adds userid, email and pass and disables the button until the answer arrives. A
        // success other than "1" shows the server's message and keeps the form open.
        post(Constant.GET_ULASAN, params, btn_simpan, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Toast.makeText(ActivityUlasan.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
