/*
 * Shows and edits the user's three bank fields (nm_bank, no_bank, id_bank) for withdrawals.
 * onCreate wires the toolbar and the save button, then getBank posts the user id and fills the
 * fields from the first row of the reply. Save checks that no field is blank and only then calls
 * saveBank. saveBank posts the trimmed fields with the stored id and password. Success closes the
 * screen, and a refusal shows the server's message in a dialog.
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
 * The user's bank account for withdrawals: read from the server, edited and saved.
 */
public class ActivityBank extends AppCompatActivity {

    private EditText nm_bank, no_bank, id_bank;
    private HashMap<String, String> user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_bank);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // The session id and password are read once here and reused by both requests.
        user = new SessionManager(this).getUserDetail();

        nm_bank = findViewById(R.id.nm_bank);
        no_bank = findViewById(R.id.no_bank);
        id_bank = findViewById(R.id.id_bank);

        Button save = findViewById(R.id.btn_save);
        save.setOnClickListener(v -> {
            // Every empty field gets its own error mark before the save is abandoned, so the user
            // sees all missing fields at once rather than one per tap.
            boolean filled = true;
            for (EditText field : new EditText[]{nm_bank, no_bank, id_bank}) {
                if (field.getText().toString().trim().isEmpty()) {
                    field.setError("Belum diisi");
                    filled = false;
                }
            }
            if (filled) {
                saveBank();
            }
        });

        // Runs after the views are bound because its response writes into them.
        getBank();
    }

    private void getBank() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.URL_READBANK, response -> {
            try {
                JSONObject jObj = new JSONObject(response);
                if (jObj.getString("success").equals("1")) {
                    // Only the first row of "read" is used. If success is not "1", parsing fails
                    // or the request errors, the fields stay empty for the user to fill.
                    JSONObject object = jObj.getJSONArray("read").getJSONObject(0);
                    nm_bank.setText(object.getString("nm_bank"));
                    no_bank.setText(object.getString("no_bank"));
                    id_bank.setText(object.getString("id_bank"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", user.get("ID"));
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    private void saveBank() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.URL_EDITBANK, response -> {
            try {
                JSONObject jObj = new JSONObject(response);
                if (jObj.getString("success").equals("1")) {
                    Toast.makeText(this, jObj.getString("message"), Toast.LENGTH_SHORT).show();
                    // Closing on success returns to the previous screen. The next time this screen
                    // opens, getBank reloads the saved values.
                    finish();
                } else {
                    // A refusal keeps the form open with the server's message so the user can
                    // correct the entries.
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
                // The stored password is sent alongside the id with the edit.
                params.put("pass", user.get("PASS"));
                params.put("nm_bank", nm_bank.getText().toString().trim());
                params.put("no_bank", no_bank.getText().toString().trim());
                params.put("id_bank", id_bank.getText().toString().trim());
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
