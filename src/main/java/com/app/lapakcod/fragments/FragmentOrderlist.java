/*
 * Shows a single-column list of orders for the value read from the host activity. The list is
 * served from a per-value cache in the default SharedPreferences and refreshed from the server at
 * most once per clock hour. onCreateView must run first, because it sets prefs, value1, the list
 * and the adapter that fetchContacts later uses. Each time the fragment becomes visible while
 * attached, setUserVisibleHint calls fetchContacts, which shows cached rows at once and, when the
 * stored hour stamp is stale, sends a Volley request whose response rewrites the cache and refills
 * the list. Tapping a row opens an order screen chosen by value1.
 */
package com.app.lapakcod.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityOrder;
import com.app.lapakcod.activities.ActivityOrderAdmin;
import com.app.lapakcod.activities.MainActivity;
import com.app.lapakcod.activities.MyApplication;
import com.app.lapakcod.activities.ScaledContextWrapper;
import com.app.lapakcod.adapters.RecyclerAdapterOrderlist;
import com.app.lapakcod.models.Orderlist;
import com.app.lapakcod.utilities.MyDividerItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class FragmentOrderlist extends Fragment implements RecyclerAdapterOrderlist.ContactsAdapterListener  {

    LinearLayout lyt_root, appbarheight4;
    private RecyclerView recyclerView;

    SwipeRefreshLayout swipeRefreshLayout = null;
    SharedPreferences prefs;

    /**
     * Backing list handed to the adapter; outside onCreateView it is only cleared and refilled, so
     * the adapter keeps the instance it was given.
     */
    private List<Orderlist> orderlistList;
    private RecyclerAdapterOrderlist mAdapter;
    private SearchView searchView;

    private boolean shouldRefreshOnResume = false;
    private boolean isVisibleToUser;
    /**
     * Read from the host's data bundle under "val1"; it prefixes both cache keys and is sent as
     * the query parameter, so each value has its own cached list and its own refresh stamp.
     */
    private String value1;
    private boolean isLoaded = false;

    public FragmentOrderlist() {
        // Required empty public constructor
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        // Inflates through the context returned by ScaledContextWrapper.wrap instead of the
        // inflater passed in, so the layout uses that wrapper's configuration.
        View view = LayoutInflater.from(ScaledContextWrapper.wrap(context)).inflate(R.layout.fragment_orderlist, container, false);
        setHasOptionsMenu(true);
        prefs=PreferenceManager.getDefaultSharedPreferences(getContext());
        // The cast ties this fragment to MainActivity; any other host throws ClassCastException
        // here.
        MainActivity activity = (MainActivity) getActivity();
        value1 = activity.getMyData().getString("val1");


        lyt_root = view.findViewById(R.id.lyt_root);

        recyclerView = view.findViewById(R.id.recycler_view);
        orderlistList = new ArrayList<>();
        mAdapter = new RecyclerAdapterOrderlist(getActivity(), orderlistList, this);
        // A staggered grid with a single span lays the rows out as a plain vertical list.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1 , StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL, 0));
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        // The fetch runs only while visible and attached; a visible hint that arrives before
        // attachment loads nothing, and the list stays empty until the next visible hint.
        if (isVisibleToUser && isAdded()) {
            fetchContacts();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Navigation bar checks; results are currently unused
                boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
                boolean hasMenuKey = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
                int id = getActivity().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            }
        }
    }


    private void fetchContacts() {
        // The cached JSON and the hour it was stored share the value1 prefix; both are null on
        // first use.
        String json = prefs.getString(value1+"forderlist", null);
        String datestring = prefs.getString(value1+"dateforderlist", null);
        Date d = new Date();
        // The stamp has hour resolution: a stamp from 14:59 checked at 15:01 differs ("...14" vs
        // "...15") and triggers a reload, while 14:01 checked at 14:59 matches and skips it.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHH");
        String datenow = dateformat.format(d);
        // Cached rows are shown right away, even when a network refresh follows, so the screen has
        // content while the request runs.
        if (json != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Orderlist>>(){}.getType();
            List<Orderlist> orderlistListitems = gson.fromJson(json, type);
            orderlistList.clear();
            orderlistList.addAll(orderlistListitems);
            mAdapter.notifyDataSetChanged();
        }

        // Reload from the server only when the cached hour differs from the current one
        if (!datenow.equals(datestring)) {
            // A null stamp never equals datenow, so the first visit for a value always sends a
            // request.
            JsonArrayRequest orderlistReq = new JsonArrayRequest("https://app.orderserver.example/app1/api/api.php?get_orderlist="+value1,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            if (response != null) {

                                    // apply updates the in-memory preferences at once and writes
                                    // to disk later, so the read just below already sees the new
                                    // JSON.
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String json = response.toString();
                                    Date d = new Date();
                                    SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHH");
                                    String datestring = dateformat.format(d);
                                    prefsEditor.putString(value1+"forderlist", json);
                                    prefsEditor.putString(value1+"dateforderlist", datestring);
                                    prefsEditor.apply();


                            }
                            // The list is rebuilt from the stored copy rather than from the
                            // response, so a null response falls back to whatever was cached
                            // before.
                            String json = prefs.getString(value1+"forderlist", null);
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<Orderlist>>(){}.getType();
                            List<Orderlist> orderlistListitems = gson.fromJson(json, type);
                            // clearing the existing orderlistList
                            orderlistList.clear();
                            orderlistList.addAll(orderlistListitems);

                            // refreshing recycler view
                            mAdapter.notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Skips the toast when the fragment was detached before the error arrived,
                    // since getActivity would then give no context to show it in.
                    if (!isAdded()) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }

            });

            // The request goes on the app-wide queue, and its callbacks run later on the main
            // thread, after fetchContacts has returned.
            MyApplication.getInstance().addToRequestQueue(orderlistReq);
        }
    }

    @Override
    public void onContactSelected(Orderlist orderlist) {
        // Values "21" and "2" open ActivityOrderAdmin and any other value opens ActivityOrder;
        // every branch passes the same two extras, the order id and name.
        if (value1.equals("21")) {
            Intent intent = new Intent(getActivity(),  ActivityOrderAdmin.class);
            intent.putExtra("orderlist_id", orderlist.getOrderlist_id());
            intent.putExtra("orderlist_name", orderlist.getOrderlist_name());
            startActivity(intent);
        }
        else if (value1.equals("2")) {
            Intent intent = new Intent(getActivity(),  ActivityOrderAdmin.class);
            intent.putExtra("orderlist_id", orderlist.getOrderlist_id());
            intent.putExtra("orderlist_name", orderlist.getOrderlist_name());
            startActivity(intent);
        }
        
        else {
            Intent intent = new Intent(getActivity(),  ActivityOrder.class);
            intent.putExtra("orderlist_id", orderlist.getOrderlist_id());
            intent.putExtra("orderlist_name", orderlist.getOrderlist_name());
            startActivity(intent);
        }
    }

}
