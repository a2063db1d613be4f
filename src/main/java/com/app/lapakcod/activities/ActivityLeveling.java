/*
 * Works out the user's member level from the income stored in default preferences and shows its
 * name and badge image. It also lists every level's income threshold and fills a list of top
 * agents. The level tables are parallel arrays read by the same index. The agent list first shows
 * the reply cached for this user, then requests a fresh one, caches it and shows it again, so the
 * screen has content before the network answers.
 */
package com.app.lapakcod.activities;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.adapters.RecyclerAdapterTopagen;
import com.app.lapakcod.models.Topagen;
import com.app.lapakcod.utilities.Constant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The member levels, the user's own level from the stored income (the thresholds of the profile
 * tab's level badge), and the top agents.
 */
public class ActivityLeveling extends AppCompatActivity implements RecyclerAdapterTopagen.ContactsAdapterListener {

    /** From the highest level down; a level is reached by an income strictly above its minimum. */
    private static final String[] LEVEL = {"Diamond Member", "Platinum Member", "Gold Member", "Silver Member", "Bronze Member", "White Member"};
    /**
     * Parallel to LEVEL. White's 0 is never read, because the search stops at the last index and
     * White's text line uses Bronze's minimum.
     */
    private static final long[] MINIMUM = {25000000, 10000000, 5000000, 1000000, 100000, 0};
    /**
     * Badge file names under the level upload folder, parallel to LEVEL.
     */
    private static final String[] IMAGE = {"66", "55", "44", "33", "22", "11"};

    private List<Topagen> agenList = new ArrayList<>();
    private RecyclerAdapterTopagen mAdapter;
    private String str_userid, str_pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leveling);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_leveling);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        HashMap<String, String> user = new SessionManager(this).getUserDetail();
        str_userid = user.get("ID");
        str_pass = user.get("PASS");

        String penghasilan = PreferenceManager.getDefaultSharedPreferences(this).getString(str_userid + "penghasilan", null);
        // Dot grouping is stripped from the stored income, so "1.500.000" becomes 1500000; no
        // stored value counts as 0.
        long income = penghasilan == null ? 0 : Long.parseLong(penghasilan.replace(".", ""));
        // Walks down from Diamond until the income is above a minimum. 1500000 is not above
        // 25000000, 10000000 or 5000000, but it is above 1000000, so the walk stops at index 3,
        // Silver. An income of exactly 100000 falls through to White.
        int level = 0;
        while (level < LEVEL.length - 1 && income <= MINIMUM[level]) {
            level++;
        }
        ((TextView) findViewById(R.id.levelname)).setText(LEVEL[level]);
        Picasso.with(this).load(Constant.BASEURL + "/upload/level/" + IMAGE[level] + ".png")
                .placeholder(R.drawable.ic_loading).into((ImageView) findViewById(R.id.image));

        StringBuilder levels = new StringBuilder();
        for (int i = LEVEL.length - 1; i >= 0; i--) {
            // The text is built from the lowest level up. White has no lower bound, so its line
            // names 100.000 as a ceiling, and German grouping prints Diamond's 25000000 as
            // 25.000.000 on the last line, with no newline after it.
            long limit = i == LEVEL.length - 1 ? MINIMUM[i - 1] : MINIMUM[i];
            levels.append(LEVEL[i]).append(i == LEVEL.length - 1 ? " : penghasilan sampai Rp " : " : penghasilan di atas Rp ")
                    .append(String.format(Locale.GERMAN, "%,d", limit)).append(i > 0 ? "\n" : "");
        }
        ((TextView) findViewById(R.id.levels)).setText(levels);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        mAdapter = new RecyclerAdapterTopagen(this, agenList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        // The cache key is the user id plus "topagen", so each account sees only its own saved
        // list.
        String responsePref = PreferenceManager.getDefaultSharedPreferences(this).getString(str_userid + "topagen", null);
        if (responsePref != null) {
            showAgen(responsePref);
        }
        getTopagen();
    }

    private void showAgen(String response) {
        Type type = new TypeToken<List<Topagen>>() {}.getType();
        // The reply is parsed as a JSON array of Topagen.
        List<Topagen> datum = new Gson().fromJson(response, type);
        // The list is cleared before adding, so the cached list and the fresh one replace each
        // other rather than stack.
        agenList.clear();
        agenList.addAll(datum);
        mAdapter.notifyDataSetChanged();
    }

    private void getTopagen() {
        // Only a successful reply replaces the cache. Errors are ignored, so whatever was shown
        // stays.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.GET_TOPAGEN_DETAIL_NEW, response -> {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString(str_userid + "topagen", response).apply();
            showAgen(response);
        }, error -> {
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userid", str_userid);
                params.put("pass", str_pass);
                params.put("topagen_id_new", "1");
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onContactSelected(Topagen order) {
    }
}
