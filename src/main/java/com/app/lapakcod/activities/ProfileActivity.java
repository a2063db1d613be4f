/*
 * Fills three fields from the stored session at once, then asks the server (URL_READ, keyed by the
 * session ID) for the current profile and overwrites the fields when it answers success "1". Save
 * checks that the name is not blank and posts the trimmed name, email and phone to URL_EDIT. On
 * success it rewrites the whole session with the three new values and every other key unchanged,
 * then reloads the snapshot. Volley delivers both callbacks on the main thread, so they can touch
 * the views directly.
 */
package com.app.lapakcod.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.utilities.Constant;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's profile (name, email, phone): read from the server, edited and saved, and the
 * session updated with the saved values.
 */
public class ProfileActivity extends AppCompatActivity {

    private EditText name, email, phone;
    private SessionManager sessionManager;
    /**
     * Session snapshot: the ID sent by both requests and the untouched keys copied back on save
     * come from here, so it is refreshed after each successful save.
     */
    private HashMap<String, String> user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_profile);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        sessionManager = new SessionManager(this);
        user = sessionManager.getUserDetail();

        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        phone = findViewById(R.id.phone);
        // These session values stay on screen until getDetail() answers, and they remain if that
        // request fails or does not report success "1".
        name.setText(user.get("NAME"));
        email.setText(user.get("EMAIL"));
        phone.setText(user.get("PHONE"));

        Button save = findViewById(R.id.btn_save);
        save.setOnClickListener(v -> {
            // Only the name is checked, and spaces alone count as blank after trim(); an empty
            // email or phone is still sent.
            if (name.getText().toString().trim().isEmpty()) {
                name.setError("Nama belum diisi");
            } else {
                saveDetail();
            }
        });

        // Started last; its answer arrives later and replaces whatever is in the fields at that
        // moment, including anything the user has already typed.
        getDetail();
    }

    private void getDetail() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.URL_READ, response -> {
            try {
                JSONObject jObj = new JSONObject(response);
                // org.json's getString turns a numeric 1 into "1", so success as a number or a
                // string both match. A missing "success" or "read" key throws JSONException, which
                // is only printed and leaves the fields as they were.
                if (jObj.getString("success").equals("1")) {
                    // Only the first row of the "read" array is used; an empty array throws
                    // JSONException here.
                    JSONObject object = jObj.getJSONArray("read").getJSONObject(0);
                    name.setText(object.getString("name"));
                    email.setText(object.getString("email"));
                    phone.setText(object.getString("phone"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Read when Volley builds the request body, from whatever user holds at that time.
                params.put("id", user.get("ID"));
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    private void saveDetail() {
        // Captured before sending, so the session later stores exactly what was posted even if the
        // fields change while the request is pending.
        final String newName = name.getText().toString().trim();
        final String newEmail = email.getText().toString().trim();
        final String newPhone = phone.getText().toString().trim();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.URL_EDIT, response -> {
            try {
                JSONObject jObj = new JSONObject(response);
                if (jObj.getString("success").equals("1")) {
                    // createSession overwrites all twelve keys, so every key not edited here is
                    // passed back from user. Arguments must follow createSession's parameter order
                    // (upline, upline_2, upline_3, lvl, name, email, id, pass, phone, seller_id,
                    // otp, aktif_otp), not the key order.
                    sessionManager.createSession(user.get("UPLINE"), user.get("UPLINE_2"), user.get("UPLINE_3"),
                            user.get("LVL"), newName, newEmail, user.get("ID"), user.get("PASS"), newPhone,
                            user.get("SELLER_ID"), user.get("OTP"), user.get("AKTIF_OTP"));
                    // Reloaded so the next save copies from the values just stored.
                    user = sessionManager.getUserDetail();
                    Toast.makeText(this, jObj.getString("message"), Toast.LENGTH_SHORT).show();
                } else {
                    // Any answer other than success "1" shows the server's message in a dialog,
                    // and the session is left unchanged.
                    new AlertDialog.Builder(this).setMessage(jObj.getString("message"))
                            .setNegativeButton("OK", null).create().show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Toast.makeText(this, "Gagal terhubung ke server", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", user.get("ID"));
                params.put("name", newName);
                params.put("email", newEmail);
                params.put("phone", newPhone);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
