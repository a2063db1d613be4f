/*
 * Shows the user's referral code, two links built from it, how many users it brought in and the
 * commission they earned. A cached answer stored under the user id plus "getUserData" is shown
 * first, then a POST to URL_READDATA with the id refreshes the screen. Only an answer that parses
 * with success "1" replaces the cache. The copy and share buttons read the field code at click
 * time, so they use whichever answer was shown last.
 */
package com.app.lapakcod.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.Toast;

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
 * The referral code of the user (extra "userid"), its links, and how many users it brought in
 * with the commission they earned.
 */
public class ActivityReferral extends AppCompatActivity {

    private TextView refcode, reflink, reflink2, refcount, refsum;
    private String userid;
    /**
     * Last parsed referral code, written by showReferral and read by both button listeners when
     * they are clicked.
     */
    private String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_referral);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        userid = getIntent().getStringExtra("userid");

        refcode = findViewById(R.id.refcode);
        reflink = findViewById(R.id.reflink);
        reflink2 = findViewById(R.id.reflink2);
        refcount = findViewById(R.id.refcount);
        refsum = findViewById(R.id.refsum);

        findViewById(R.id.refcodesalin).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The code is used as both the clip label and the clip text.
            clipboard.setPrimaryClip(ClipData.newPlainText(code, code));
            Toast.makeText(this, "Sukses menyalin", Toast.LENGTH_SHORT).show();
        });

        findViewById(R.id.reflinkshare).setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text is the full link, the same address reflink shows without the scheme.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://ref-link.example/" + code);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share"));
        });

        // Same key format and same URL_READDATA answer that ActivityTarik caches, so either screen
        // can fill the other's first display.
        String responsePref = PreferenceManager.getDefaultSharedPreferences(this).getString(userid + "getUserData", null);
        if (responsePref != null) {
            showReferral(responsePref);
        }
        // The refresh runs whether or not a cached answer was shown; a failed request leaves the
        // cached values on screen.
        getReferral();
    }

    /**
     * Returns true only when success is "1" and the first row of "read" has all four fields. An
     * empty "read" array throws JSONException and returns false. If a number fails to parse, the
     * code and links set above stay shown and false is returned.
     */
    private boolean showReferral(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            if (jObj.getString("success").equals("1")) {
                JSONObject object = jObj.getJSONArray("read").getJSONObject(0);
                code = object.getString("ref_code").trim();
                refcode.setText(code);
                reflink.setText("ref-link.example/" + code);
                reflink2.setText("ref-short.example/" + code);
                // German grouping with no decimals, so "1234" becomes "1.234"; the value is parsed
                // as a double first, so "12.6" rounds to "13".
                refcount.setText(String.format(Locale.GERMAN, "%1$,.0f", Double.parseDouble(object.getString("ref_count"))));
                refsum.setText("Rp " + String.format(Locale.GERMAN, "%1$,.0f", Double.parseDouble(object.getString("ref_sum"))));
                return true;
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void getReferral() {
        // The error listener is empty, so on failure the screen keeps whatever the cache showed.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.URL_READDATA, response -> {
            if (showReferral(response)) {
                // Caching only after a successful display keeps a bad answer from overwriting a
                // good cached one.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString(userid + "getUserData", response).apply();
            }
        }, error -> {
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Posted as a form field; the server looks the user up by this id.
                params.put("id", userid);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
