/*
 * Shows the cached help list at once, then fetches it again, replaces the cache and redraws.
 * showHelp rebuilds the list from a JSON string and keeps only the rows whose help_type equals
 * helpType. Subclasses change helpType and title, and override onHelpSelected to react to taps.
 * addRow is a static helper that builds one two-line row.
 */
package com.app.lapakcod.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.utilities.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The guide pages of the help list (Constant.GET_HELP, rows of help_type "tutorial"), cached under "gethelp".
 * ActivityBantuan shows the contact rows of the same list.
 */
public class ActivityTutorial extends AppCompatActivity {

    /**
     * Read in onCreate and showHelp. A subclass may assign these fields in its own constructor or
     * field initializers, which run before onCreate.
     */
    protected String helpType = "tutorial";
    protected int title = R.string.title_tutorial;
    private LinearLayout lyt_help;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        lyt_help = findViewById(R.id.lyt_help);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // With nothing cached yet the value is null, and showHelp returns without touching the
        // list.
        showHelp(prefs.getString("gethelp", null));
        JsonArrayRequest request = new JsonArrayRequest(Constant.GET_HELP, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The whole array is cached, not just this screen's rows, so a screen with another
                // helpType can reuse it.
                prefs.edit().putString("gethelp", response.toString()).apply();
                showHelp(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.getInstance().addToRequestQueue(request);
    }

    private void showHelp(String json) {
        if (json == null) {
            return;
        }
        try {
            JSONArray rows = new JSONArray(json);
            // The list is cleared only after the string parses, so a bad string keeps the previous
            // rows. A bad row partway through keeps the rows added before it.
            lyt_help.removeAllViews();
            for (int i = 0; i < rows.length(); i++) {
                final JSONObject help = rows.getJSONObject(i);
                if (help.getString("help_type").equals(helpType)) {
                    addRow(lyt_help, help.getString("help_title"), help.getString("help_text"))
                            .setOnClickListener(v -> onHelpSelected(help));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing here, so rows ignore taps unless a subclass overrides it.
     */
    protected void onHelpSelected(JSONObject help) {
    }

    /** Adds a two-line row (title, text) to a list and returns it. */
    static View addRow(ViewGroup list, String title, String text) {
        // attachToRoot is false, so the row takes the list's layout params and is added only once,
        // by addView.
        View row = LayoutInflater.from(list.getContext()).inflate(android.R.layout.simple_list_item_2, list, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(title);
        ((TextView) row.findViewById(android.R.id.text2)).setText(text);
        list.addView(row);
        return row;
    }
}
