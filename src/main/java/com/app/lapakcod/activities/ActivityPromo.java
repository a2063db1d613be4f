/*
 * Lists promotions as banner rows. onCreate inflates the shared list layout and calls read, which
 * sets the title and calls show with the promo script and the intent's "id". show posts the
 * package name plus one key and value, then inflates an item_promo row with title, description,
 * validity and banner image for each entry of the answer's "read" array. read and show are
 * package-visible, so a subclass can swap the title, script or posted field while keeping the
 * rows.
 */
package com.app.lapakcod.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The promotions of the app (extra id, "Semua" for all of them), from the home tab's promo tile.
 */
public class ActivityPromo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // read runs after setSupportActionBar because it sets the toolbar title.
        read();
    }

    void read() {
        getSupportActionBar().setTitle(R.string.title_promo);
        show(Constant.URL_READPROMO, "id", getIntent().getStringExtra("id"));
    }

    /** Posts appname and key=value to url and lists the banners of its "read" array. */
    void show(String url, final String key, final String value) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray read = jsonObject.getJSONArray("read");
                    // A failed answer shows the server's message but still lists whatever "read"
                    // holds. An answer without a "read" array throws above, and nothing is shown.
                    if (!jsonObject.getString("success").equals("1")) {
                        Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                    LinearLayout lyt_promo = findViewById(R.id.lyt_list);
                    for (int i = 0; i < read.length(); i++) {
                        JSONObject object = read.getJSONObject(i);
                        View row = getLayoutInflater().inflate(R.layout.item_promo, lyt_promo, false);
                        ((TextView) row.findViewById(R.id.promo_judul)).setText(object.getString("judul"));
                        ((TextView) row.findViewById(R.id.promo_keterangan)).setText(object.getString("keterangan"));
                        ((TextView) row.findViewById(R.id.promo_berlaku)).setText(object.getString("berlaku"));
                        // The banner file name is joined to BASEURL's upload/banner path, and
                        // Picasso shows a loading drawable until the image arrives.
                        Picasso.with(ActivityPromo.this).load(Constant.BASEURL + "/upload/banner/" + object.getString("banner_img"))
                                .placeholder(R.drawable.ic_loading).into((ImageView) row.findViewById(R.id.promo_img));
                        lyt_promo.addView(row);
                    }
                } catch (JSONException e) {
                    // ignored, as in the other screens
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // appname is always the package name. key and value are the one field read
                // chooses, here "id" with the intent extra.
                params.put("appname", getPackageName());
                params.put(key, value);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
