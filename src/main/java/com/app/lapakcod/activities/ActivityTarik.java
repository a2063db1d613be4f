/*
 * Withdraws part of the balance for the user given in the "id" extra. The balance and the amount
 * already paid out come from URL_READDATA, cached under the same key format ActivityReferral uses
 * and shown from the cache first. A request is checked locally against the last parsed balance,
 * posted to URL_TARIKAN2 with the session email and password, and on success the balance is
 * reloaded. The button stays disabled from sending until an answer or an error arrives.
 */
package com.app.lapakcod.activities;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
import java.util.Locale;
import java.util.Map;

/**
 * Withdrawal of the balance (extra "id"): the balance and the amount already paid out, and a
 * request for an amount no larger than the balance.
 */
public class ActivityTarik extends AppCompatActivity {

    private TextView saldo, penarikan;
    private EditText jumlah;
    private Button btn_tarik;
    private String getId;
    private HashMap<String, String> user;
    /**
     * Last parsed balance; it stays 0.0 until an answer parses, so before that any amount above 0
     * is rejected locally.
     */
    private double saldoValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarik);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_tarik);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        getId = getIntent().getStringExtra("id");
        // The session details supply EMAIL and PASS for the withdrawal request.
        user = new SessionManager(this).getUserDetail();

        saldo = findViewById(R.id.saldo);
        penarikan = findViewById(R.id.penarikan);
        jumlah = findViewById(R.id.jumlah);
        btn_tarik = findViewById(R.id.btn_tarik);

        btn_tarik.setOnClickListener(v -> {
            String tarik = jumlah.getText().toString().trim();
            if (tarik.isEmpty()) {
                jumlah.setError("Angka penarikan belum diisi");
            } else if (Double.parseDouble(tarik) > saldoValue) {
                jumlah.setError("Melebihi saldo Rp " + String.format(Locale.GERMAN, "%1$,.0f", saldoValue));
            } else {
                // Disabling the button blocks a second send until the success or error listener
                // enables it again.
                btn_tarik.setEnabled(false);
                tarik(tarik);
            }
        });

        // The same key format as the referral screen, so an answer cached there is shown here too.
        String responsePref = PreferenceManager.getDefaultSharedPreferences(this).getString(getId + "getUserData", null);
        if (responsePref != null) {
            showSaldo(responsePref);
        }
        getSaldo();
    }

    /**
     * Returns true only for success "1" with both numbers parsable. saldoValue is set before the
     * payout amount is parsed, so if that parse fails the check uses the new balance while the
     * views keep the old one.
     */
    private boolean showSaldo(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            if (jObj.getString("success").equals("1")) {
                JSONObject object = jObj.getJSONArray("read").getJSONObject(0);
                saldoValue = Double.parseDouble(object.getString("saldo"));
                double dicairkan = Double.parseDouble(object.getString("saldo_dicairkan"));
                saldo.setText("Rp " + String.format(Locale.GERMAN, "%1$,.0f", saldoValue));
                penarikan.setText("Rp " + String.format(Locale.GERMAN, "%1$,.0f", dicairkan));
                return true;
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void getSaldo() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.URL_READDATA, response -> {
            // Only an answer that displays correctly replaces the cache.
            if (showSaldo(response)) {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString(getId + "getUserData", response).apply();
            }
        }, error -> {
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", getId);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    private void tarik(final String amount) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.URL_TARIKAN2, response -> {
            // Enabled again before parsing, so a malformed answer still frees the button.
            btn_tarik.setEnabled(true);
            try {
                JSONObject jObj = new JSONObject(response);
                // On success the field is cleared and the balance reloaded; any other answer shows
                // its msg in a dialog.
                if (jObj.getString("success").equals("1")) {
                    jumlah.setText("");
                    Toast.makeText(this, jObj.getString("msg"), Toast.LENGTH_SHORT).show();
                    getSaldo();
                } else {
                    new AlertDialog.Builder(this).setMessage(jObj.getString("msg"))
                            .setNegativeButton("OK", null).create().show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            btn_tarik.setEnabled(true);
            Toast.makeText(this, "Gagal terhubung ke server", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", getId);
                // The amount is posted as trimmed text, not as the parsed number.
                params.put("jumlah", amount);
                // Email and password come from the session, not from the "id" extra.
                params.put("email", user.get("EMAIL"));
                params.put("pass", user.get("PASS"));
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
