/*
 * Shows the user's reward points and, for each reward, whether the points cover it. The last raw
 * answer of the points script is drawn straight from preferences. A POST with the user's id, email
 * and password then refreshes it, and the new answer is stored under the same key and drawn again,
 * so the screen can render twice.
 */
package com.app.lapakcod.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.utilities.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The user's reward points and the rewards they buy, cached under "<userid>getUserPoin". */
public class ActivityPointReward extends AppCompatActivity {

    private TextView poin;
    private LinearLayout lyt_reward;
    private SharedPreferences prefs;
    private HashMap<String, String> user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_reward);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_point_reward);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        poin = findViewById(R.id.poin);
        lyt_reward = findViewById(R.id.lyt_reward);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        user = new SessionManager(this).getUserDetail();

        final String key = user.get("ID") + "getUserPoin";
        // On a first visit nothing is cached, showPoin returns early on null, and the screen stays
        // blank until the network answers.
        showPoin(prefs.getString(key, null));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.URL_READDATA_POIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Stored before drawing, so the next visit starts from this answer.
                prefs.edit().putString(key, response).apply();
                showPoin(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", user.get("ID"));
                params.put("email", user.get("EMAIL"));
                params.put("pass", user.get("PASS"));
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    private void showPoin(String json) {
        if (json == null) {
            return;
        }
        try {
            JSONObject jObj = new JSONObject(json);
            JSONArray read = jObj.getJSONArray("read");
            // Nothing is drawn unless success is "1" and read has a row. The "read" array is
            // fetched before this check, so an answer without it goes to the catch instead.
            if (jObj.getString("success").equals("1") && read.length() > 0) {
                poin.setText(read.getJSONObject(0).getString("reward_poin") + " Poin");
                JSONArray rewards = jObj.getJSONArray("reward");
                // Cleared first because showPoin can run twice, once for the cache and once for
                // the network. Without this the rewards would be listed twice.
                lyt_reward.removeAllViews();
                for (int i = 0; i < rewards.length(); i++) {
                    JSONObject reward = rewards.getJSONObject(i);
                    // kurang is the shortfall in points. "0" shows the reward as redeemable, and
                    // any other value, for example "150", shows "Kurang 150 poin".
                    String kurang = reward.getString("kurang");
                    ActivityTutorial.addRow(lyt_reward, reward.getString("reward_name") + " (" + reward.getString("reward_poin") + " poin)",
                            kurang.equals("0") ? "Bisa ditukar" : "Kurang " + kurang + " poin");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
