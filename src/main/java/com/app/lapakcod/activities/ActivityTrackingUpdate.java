/*
 * Extends the tracking screen by making the receipt form visible after the parent has set the
 * layout and started the first read. Saving posts the order id and the trimmed receipt number
 * through FormActivity.post, which adds the user's credentials and disables the button while
 * waiting. It then shows the server's message and reads the tracking again.
 */
package com.app.lapakcod.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.app.lapakcod.R;
import com.app.lapakcod.utilities.Constant;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The tracking of a sent order with a form to enter or change its receipt number. */
public class ActivityTrackingUpdate extends ActivityTracking {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This lookup works only after super.onCreate, because setupForm sets the layout there.
        findViewById(R.id.resi_form).setVisibility(View.VISIBLE);
        final EditText resi = findViewById(R.id.resi_input);
        final View btn_simpan = findViewById(R.id.btn_simpan);
        btn_simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String noresi = resi.getText().toString().trim();
                // An empty receipt sets an error on the field and sends nothing.
                if (noresi.isEmpty()) {
                    resi.setError("Nomor resi belum diisi");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("id", getIntent().getStringExtra("id"));
                params.put("resi", noresi);
                post(Constant.URL_UPDATERESI, params, btn_simpan, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Toast.makeText(ActivityTrackingUpdate.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                        // Reading the order again shows the new receipt and status without leaving
                        // the screen.
                        getTracking();
                    }
                });
            }
        });
    }
}
