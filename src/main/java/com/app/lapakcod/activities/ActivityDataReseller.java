/*
 * Shows the logged-in user's referred resellers in a searchable single-column list. onCreate reads
 * the user id and password from SessionManager, builds the adapter over the shared resellerList,
 * and calls fetchData. fetchData first fills the list from a JSON copy kept in default
 * SharedPreferences, then POSTs to the server. A reply that parses as a reseller list replaces
 * both the cached copy and the list on screen. The search box only narrows what the adapter shows,
 * through the adapter's own filter.
 */
package com.app.lapakcod.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.adapters.RecyclerAdapterDataReseller;
import com.app.lapakcod.models.Reseller;
import com.app.lapakcod.utilities.ItemOffsetDecoration;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityDataReseller extends AppCompatActivity implements RecyclerAdapterDataReseller.ContactsAdapterListener {
    SwipeRefreshLayout swipeRefreshLayout = null;
    /**
     * The list handed to the adapter; it is changed in place (clear then addAll) so the adapter
     * keeps reading the same object.
     */
    private List<Reseller> resellerList;
    SessionManager sessionManager;
    private RecyclerView recyclerView;
    private RecyclerAdapterDataReseller mAdapter;
    private SearchView searchView;
    private String orderlist_name;
    private String orderlist_id;
    /**
     * The session user id, which also starts the cache key, so each user on the device keeps a
     * separate cached list.
     */
    private String str_userid;
    private String str_pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_order);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        sessionManager = new SessionManager(this);
        HashMap<String, String> user = sessionManager.getUserDetail();
        // These are set before fetchData runs, because the request params and the cache key both
        // use them.
        str_userid = user.get("ID");
        str_pass = user.get("PASS");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Data Reseller Referal");

        recyclerView = findViewById(R.id.recycler_view);

        resellerList = new ArrayList<>();
        mAdapter = new RecyclerAdapterDataReseller(this, resellerList, this);

        // A grid with a span count of 1 lays the items out as one column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        fetchData();
    }



    private void fetchData() {
        // The key is the user id plus "dtsreseller", so id 42 gives "42dtsreseller". Null means
        // nothing is cached yet, and the list stays empty until the server answers.
        String responsePref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(str_userid+"dtsreseller", null);
        if (responsePref != null) {
            Type type = new TypeToken<List<Reseller>>() {}.getType();
            List<Reseller> datum = null;
            // Cached text that doesn't parse is ignored: the list is still cleared below and left
            // empty rather than showing old items.
            try {
                datum = new Gson().fromJson(responsePref, type);
            } catch (JsonSyntaxException ignored) {
            }
            resellerList.clear();
            if (datum != null) {
                resellerList.addAll(datum);
            }
            mAdapter.notifyDataSetChanged();
        }
        // This request is sent whether or not cached data was shown, so each onCreate refreshes
        // the list from the server.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://server.example/app1/api/api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // only a list of resellers is shown and kept; an error reply leaves the list as it was
                        Type type = new TypeToken<List<Reseller>>() {}.getType();
                        List<Reseller> datum = null;
                        try {
                            // A reply that isn't a JSON array of resellers throws, and the
                            // exception is swallowed, leaving datum null.
                            datum = new Gson().fromJson(response, type);
                        } catch (JsonSyntaxException ignored) {
                        }
                        if (datum == null) {
                            return;
                        }
                        if (response != null) {
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                            // The raw reply text is stored, not the parsed list, so the cached
                            // path above reads it back with the same Gson type.
                            editor.putString(str_userid + "dtsreseller", response);
                            editor.apply();
                        }
                        resellerList.clear();
                        resellerList.addAll(datum);
                        mAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    // Network failures do nothing, which keeps whatever the cache put on screen.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The credentials come from the session and are sent as form fields in the POST
                // body.
                params.put("userid", str_userid);
                params.put("pass", str_pass);
                params.put("resellerlist_id_new", "1");
                return params;
            }
        };

        // The request is queued through MyApplication. The listeners above run later, on the main
        // thread, after onCreate has returned.
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // This lets the expanded search field take the full toolbar width instead of the default
        // maximum.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting and each keystroke pass the same query to the adapter's filter.
                // Returning false leaves the SearchView's default handling in place.
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    /**
     * Tapping a reseller has no action in this screen.
     */
    @Override
    public void onContactSelected(Reseller data) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
