/*
 * Loads the signed-in user's store on start and, when the returned subdomain is not "1", fills the
 * form and switches to edit mode. The save button checks both fields and posts them to the create
 * or the edit URL, chosen by that mode. Both requests start from the same account parameters built
 * by account(). A successful save stores the returned subdomain and urlweb in the default shared
 * preferences under keys prefixed with the user id, then restarts MainActivity in a cleared task.
 * The edit flag is set only by readToko's answer, so a save sent before that answer arrives goes
 * to the create URL.
 */
package com.app.lapakcod.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.utilities.Constant;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets up the user's web store (name and subdomain), or changes it once it exists. The profile and home tabs
 * offer Jualanku instead once "<userid>subdomain" is no longer "1".
 */
public class ActivityTokoid extends AppCompatActivity {

    private EditText nama_toko;
    private EditText subdomain;
    private TextView urlweb;
    private Button btn_simpan;
    /**
     * Session details read once in onCreate; account() takes EMAIL and PASS from it for every
     * request.
     */
    private HashMap<String, String> user;
    /**
     * Sent as "id" by account() and used as the prefix of the preference keys after a save.
     */
    private String userid;
    /**
     * Stays false until readToko finds an existing store; it picks the URL saveToko posts to.
     */
    private boolean edit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tokoid);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_tokoid);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        user = new SessionManager(this).getUserDetail();
        // FragmentHome opens this screen without the extra.
        userid = getIntent().hasExtra("userid") ? getIntent().getStringExtra("userid") : user.get("ID");

        nama_toko = findViewById(R.id.nama_toko);
        subdomain = findViewById(R.id.subdomain);
        urlweb = findViewById(R.id.urlweb);
        btn_simpan = findViewById(R.id.btn_simpan);

        // Both fields are trimmed first, and the name is checked before the subdomain. An empty
        // field gets an error on that field and nothing is sent.
        btn_simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nama = nama_toko.getText().toString().trim();
                String sub = subdomain.getText().toString().trim();
                if (nama.isEmpty()) {
                    nama_toko.setError("Nama toko belum diisi");
                } else if (sub.isEmpty()) {
                    subdomain.setError("Subdomain belum diisi");
                } else {
                    saveToko(nama, sub);
                }
            }
        });

        // Runs after the views are bound, because its answer writes into them.
        readToko();
    }

    /**
     * Builds a new map on every call, so saveToko can add its fields without touching readToko's
     * parameters.
     */
    private Map<String, String> account() {
        Map<String, String> params = new HashMap<>();
        params.put("id", userid);
        params.put("email", user.get("EMAIL"));
        params.put("pass", user.get("PASS"));
        return params;
    }

    /** The store as the home tab reads it; a subdomain other than "1" means it exists and is edited here. */
    private void readToko() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.URL_READSALDO, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any success value other than "1" leaves the form empty and edit false.
                    if (jsonObject.getString("success").equals("1")) {
                        // Only the first row of "read" is used; an empty array throws a
                        // JSONException, which is caught and only logged.
                        JSONObject object = jsonObject.getJSONArray("read").getJSONObject(0);
                        if (!object.getString("subdomain").equals("1")) {
                            edit = true;
                            nama_toko.setText(object.getString("nama_toko"));
                            subdomain.setText(object.getString("subdomain"));
                            urlweb.setText("https://" + object.getString("urlweb"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, so the form stays empty and in create mode.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return account();
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    private void saveToko(final String nama, final String sub) {
        // Disabled so a second tap cannot send another request while one is pending; both
        // listeners enable it again.
        btn_simpan.setEnabled(false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, edit ? Constant.URL_EDIT_TOKO_EDIT : Constant.URL_EDIT_TOKO,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        btn_simpan.setEnabled(true);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The server's message shows whether or not the save succeeded.
                            Toast.makeText(ActivityTokoid.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            if (jsonObject.getString("success").equals("1")) {
                                JSONObject object = jsonObject.getJSONArray("read").getJSONObject(0);
                                // For user id "42" the keys are "42subdomain" and "42urlweb";
                                // apply() writes them in the background.
                                PreferenceManager.getDefaultSharedPreferences(ActivityTokoid.this).edit()
                                        .putString(userid + "subdomain", object.getString("subdomain"))
                                        .putString(userid + "urlweb", object.getString("urlweb"))
                                        .apply();
                                // The tabs pick the store button's target when they are built.
                                startActivity(new Intent(ActivityTokoid.this, MainActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                finish();
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or a success without a "read" row, shows
                            // the connection-failure message; the button is already enabled again.
                            Toast.makeText(ActivityTokoid.this, R.string.msg_koneksi_gagal, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                btn_simpan.setEnabled(true);
                Toast.makeText(ActivityTokoid.this, R.string.msg_koneksi_gagal, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The name and subdomain values were captured when the button was tapped.
                Map<String, String> params = account();
                params.put("nama_toko", nama);
                params.put("subdomain", sub);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
