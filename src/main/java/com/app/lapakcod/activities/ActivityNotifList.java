/*
 * Fetches the signed-in user's notifications in one GET whose URL ends with the user ID. It stores
 * the raw JSON and an unread count of "0" in default shared preferences under keys prefixed with
 * that ID. It then inflates one item_notif row per entry into the list layout. Nothing is drawn
 * until the response arrives, and an error response leaves the list empty.
 */
package com.app.lapakcod.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.models.Notif;
import com.app.lapakcod.utilities.Constant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

import java.util.List;

/**
 * The user's notifications, from the bell buttons. The server marks them read as it lists them,
 * so the unread count the badges show drops to 0.
 */
public class ActivityNotifList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_notif);

        // The user ID is both the URL suffix and the prefix of each preference key, so every
        // account on the device keeps its own cached list and count. For ID 17 the keys are
        // "17notiflist" and "17getNotif".
        final String str_userid = new SessionManager(this).getUserDetail().get("ID");
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        JsonArrayRequest request = new JsonArrayRequest(Constant.GET_NOTIF_LIST + str_userid,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(str_userid + "notiflist", response.toString());
                        editor.putString(str_userid + "getNotif", "0");
                        editor.apply();
                        // The list is parsed back from the preference just written rather than
                        // from response. apply() updates the in-memory preferences at once, so
                        // this read sees the new string even before it reaches disk.
                        List<Notif> items = new Gson().fromJson(prefs.getString(str_userid + "notiflist", null),
                                new TypeToken<List<Notif>>() {
                                }.getType());
                        LinearLayout lyt_notif = findViewById(R.id.lyt_list);
                        // Rows are appended to the layout inflated in onCreate, one per Notif,
                        // each filling its three text views.
                        for (Notif notif : items) {
                            // Passing the parent with attachToRoot false gives the row its layout
                            // parameters from lyt_list, and addView below is what attaches it.
                            View row = getLayoutInflater().inflate(R.layout.item_notif, lyt_notif, false);
                            ((TextView) row.findViewById(R.id.notif_info)).setText(notif.getNotif_info());
                            ((TextView) row.findViewById(R.id.notif_info_detail)).setText(notif.getNotif_info_detail());
                            ((TextView) row.findViewById(R.id.notif_datetime)).setText(notif.getNotif_datetime());
                            lyt_notif.addView(row);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back, so it closes this screen instead of starting a
        // parent activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
