/*
 * Shows a single sideways-scrolling list of Orderlist entries plus a panel of totals, referral
 * code and links, and voucher counts, all keyed by the val1 value that MainActivity hands over.
 * Both the list and the panel are filled cache first, then from the network: fetchContacts and
 * getUserData first draw whatever JSON is stored in default SharedPreferences under a key prefixed
 * with value1. Each then sends a Volley request through MyApplication's queue, and on success
 * stores the reply and draws it again. onResume and setUserVisibleHint each hide the voucher rows
 * and call both loaders, so the data refreshes whenever the page resumes or becomes visible.
 * Tapping a list item reaches onContactSelected through the adapter callback, which opens an order
 * screen chosen from value1 and upline.
 */
package com.app.lapakcod.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityCategory;
import com.app.lapakcod.activities.ActivityHistory;
import com.app.lapakcod.activities.ActivityOrder;
import com.app.lapakcod.activities.ActivityOrder2;
import com.app.lapakcod.activities.ActivityOrderAdmin;
import com.app.lapakcod.activities.ActivityProductBrand;
import com.app.lapakcod.activities.MainActivity;
import com.app.lapakcod.activities.MyApplication;
import com.app.lapakcod.activities.ScaledContextWrapper;
import com.app.lapakcod.adapters.RecyclerAdapterOrderlist;
import com.app.lapakcod.models.Orderlist;
import com.app.lapakcod.utilities.MyDividerItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the adapter's ContactsAdapterListener, so item taps inside
 * RecyclerAdapterOrderlist arrive in onContactSelected. The adapter keeps a reference to
 * orderlistList, which is why both loaders clear and refill that same list instead of assigning a
 * new one.
 */
public class FragmentOrderlistNew extends Fragment implements RecyclerAdapterOrderlist.ContactsAdapterListener {

    LinearLayout appbarheight4;
    LinearLayout lyt_root;

    SwipeRefreshLayout swipeRefreshLayout = null;

    private RecyclerView recyclerView;
    /**
     * Backing list shared with mAdapter; it is changed in place and each change is followed by
     * notifyDataSetChanged so the adapter redraws the new rows.
     */
    private List<Orderlist> orderlistList;
    private RecyclerAdapterOrderlist mAdapter;
    private SearchView searchView;

    /**
     * Base endpoint for the order list, chosen in fetchContacts from upline; value1 is appended
     * directly after it as the query value.
     */
    private String LINKURL;
    /**
     * Read from the val1 entry of MainActivity's bundle; it prefixes every cache key, is appended
     * to the order-list URL, is posted as id, and selects the order screen in onContactSelected.
     */
    private String value1;
    /**
     * Read from val2; the string "0" selects the api.php endpoint and ActivityOrder, any other
     * value the downline endpoint and ActivityOrder2.
     */
    private String upline;
    private TextView price_sum;
    private TextView fee_sum;
    private TextView fee_wait;
    private TextView refcount;
    private TextView refsum;
    private TextView refcode;
    private TextView reflink;
    private TextView reflink2;
    private TextView penghasilan;

    private TextView voucherqty_all;
    private TextView voucherqty_khusus;

    /**
     * Rows hidden at the start of every refresh and shown again by getUserData only when the
     * matching count string is not "0".
     */
    LinearLayout voucherlyt_all;
    LinearLayout voucherlyt_khusus;

    private TextView voucherbtn_all;
    private TextView voucherbtn_khusus;

    private TextView refcodesalin;
    private TextView reflinksalin;
    private TextView reflink2salin;

    private TextView reflinkshare;
    private TextView reflink2share;

    private boolean shouldRefreshOnResume = false;
    private boolean isVisibleToUser;

    /**
     * Default SharedPreferences, assigned in onCreateView; fetchContacts reads and writes the
     * order-list cache here, while getUserData looks up the same default preferences through its
     * own reference.
     */
    SharedPreferences prefs;

    private boolean isLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation goes through an inflater built on the ScaledContextWrapper-wrapped activity
        // instead of the inflater passed in, so the layout is inflated with that wrapped context.
        Context wrapper = ScaledContextWrapper.wrap(getActivity());
        LayoutInflater inflater2 = LayoutInflater.from(wrapper);
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        final View view = inflater2.inflate(R.layout.fragment_orderlist_new, container, false);

        setHasOptionsMenu(true);

        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        //Data Intent dari Activity Main
        Bundle myData = ((MainActivity) getActivity()).getMyData();
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here. getMyData must supply both val1 and val2, because later code calls equals on
        // value1 and upline.
        value1 = myData.getString("val1");
        upline = myData.getString("val2");

        lyt_root = view.findViewById(R.id.lyt_root);

        price_sum = view.findViewById(R.id.price_sum);
        fee_sum = view.findViewById(R.id.fee_sum);
        fee_wait = view.findViewById(R.id.fee_wait);
        refcount = view.findViewById(R.id.refcount);
        refsum = view.findViewById(R.id.refsum);
        refcode = view.findViewById(R.id.refcode);
        reflink = view.findViewById(R.id.reflink);
        reflink2 = view.findViewById(R.id.reflink2);

        refcodesalin = view.findViewById(R.id.refcodesalin);
        reflinksalin = view.findViewById(R.id.reflinksalin);
        reflink2salin = view.findViewById(R.id.reflink2salin);

        reflinkshare = view.findViewById(R.id.reflinkshare);
        reflink2share = view.findViewById(R.id.reflink2share);

        penghasilan = view.findViewById(R.id.penghasilan);

        voucherbtn_all = view.findViewById(R.id.voucherbtn_all);
        voucherbtn_khusus = view.findViewById(R.id.voucherbtn_khusus);

        voucherqty_all = view.findViewById(R.id.voucherqty_all);
        voucherqty_khusus = view.findViewById(R.id.voucherqty_khusus);

        voucherlyt_all = view.findViewById(R.id.voucherlyt_all);
        voucherlyt_khusus = view.findViewById(R.id.voucherlyt_khusus);

        recyclerView = view.findViewById(R.id.recycler_view);

        // The list starts empty and is handed to the adapter once; later loads refill it in place.
        orderlistList = new ArrayList<>();
        mAdapter = new RecyclerAdapterOrderlist(getActivity(), orderlistList, this);

        // One span with HORIZONTAL orientation lays the items out as a single row that scrolls
        // sideways.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL, 0));
        recyclerView.setAdapter(mAdapter);

        // Opens ActivityHistory with no extras, so that screen receives nothing from this
        // fragment's state.
        penghasilan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent next = new Intent(getActivity(), ActivityHistory.class);
                startActivity(next);
            }
        });

        // Opens ActivityCategory, also without extras.
        voucherbtn_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent next = new Intent(getActivity(), ActivityCategory.class);
                startActivity(next);
            }
        });

        // Passes a fixed brand_id and brand_name pair, so ActivityProductBrand always opens on
        // that one brand instead of one taken from loaded data.
        voucherbtn_khusus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivityProductBrand.class);
                intent.putExtra("brand_id", "1230001");
                intent.putExtra("brand_name", "Brand Mitra");
                startActivity(intent);
            }
        });

        return view;

    }

    @Override
    public void onResume() {
        // The voucher rows start hidden on each resume so they appear only after getUserData reads
        // a count other than "0". With no cache and a failed request, or a reply whose success is
        // not "1", they stay hidden.
        voucherlyt_all.setVisibility(View.GONE);
        voucherlyt_khusus.setVisibility(View.GONE);

        // Both loaders run on every resume, so each return to the screen first repaints from cache
        // and then sends fresh requests.
        fetchContacts();
        getUserData();

        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is stored even when the fragment is not added, but the refresh is skipped until
        // isAdded is true, so a visibility change delivered before attachment does nothing. It
        // repeats the onResume refresh, so resuming and becoming visible can each start a load.
        this.isVisibleToUser = isVisibleToUser;
        if (this.isVisibleToUser && this.isAdded()) {

            voucherlyt_all.setVisibility(View.GONE);
            voucherlyt_khusus.setVisibility(View.GONE);

            fetchContacts();
            getUserData();

            // navigation bar probing; the results are currently not used
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
                ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
                getActivity().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            }
        }
    }

    /**
     * fetches json by making http calls
     */
    private void fetchContacts() {
        // The cache key is value1 followed by forderlist, so each val1 value keeps its own stored
        // list; a cached copy is shown at once, before the network answers.
        String cachedResponse = prefs.getString(value1 + "forderlist", null);

        if (cachedResponse != null) {
            // Gson rebuilds Orderlist objects from the stored JSON array through a TypeToken,
            // because a generic List type cannot be passed as a plain class.
            List<Orderlist> parsedObject = new Gson().fromJson(cachedResponse,
                    new TypeToken<List<Orderlist>>(){}.getType());
            // Clearing and refilling the adapter's own list, rather than replacing it, keeps the
            // adapter pointing at current data; notifyDataSetChanged then redraws every row.
            orderlistList.clear();
            orderlistList.addAll(parsedObject);
            mAdapter.notifyDataSetChanged();
        }

        //upline url link checking
        if (upline.equals("0")) {
            // With upline "0" the api.php get_orderlist query is used, otherwise api.downline.php
            // with get_orderlist_upline. Either way value1 is appended without encoding, so a
            // value1 of "15" gives a URL ending in =15.
            LINKURL = "https://app.shop-backend.example/app1/api/api.php?get_orderlist=";
        } else {
            LINKURL = "https://app.shop-backend.example/app1/api/api.downline.php?get_orderlist_upline=";
        }

        // A GET request whose reply must parse as a JSON array; Volley delivers onResponse on the
        // main thread, which is why the listener can touch the adapter directly.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(LINKURL + value1,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        // The null check guards the cache write, so a null reply never replaces
                        // stored data.
                        if (response != null) {
                            SharedPreferences.Editor editor = prefs.edit();

                            // The raw array text is stored as it came, so the next fetchContacts
                            // can parse it with Gson before the network answers.
                            String json = response.toString();

                            // The "hh" pattern keeps only the hour in 12-hour form with the
                            // default locale: both 14:05 and 02:05 are stored as "02".
                            SimpleDateFormat sdfDate = new SimpleDateFormat("hh");
                            Date nowDate = new Date();
                            final String date2 = sdfDate.format(nowDate);

                            // List text and hour are written together under value1-prefixed keys.
                            // apply writes to disk asynchronously but updates the in-memory map at
                            // once, so the read just below already sees the new list.
                            editor.putString(value1 + "forderlist", json);
                            editor.putString(value1 + "dateforderlist", date2);
                            editor.apply();
                        }

                        // The list is drawn from the preference store instead of from response, so
                        // the screen always shows exactly what was last cached.
                        String cachedResponse = prefs.getString(value1 + "forderlist", null);

                        List<Orderlist> parsedObject = new Gson().fromJson(cachedResponse,
                                new TypeToken<List<Orderlist>>(){}.getType());
                        orderlistList.clear();
                        orderlistList.addAll(parsedObject);
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors that arrive after the fragment is detached are dropped, because
                // getActivity would then give no context for the Toast.
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), R.string.msg_server_error, Toast.LENGTH_SHORT).show();
            }
        });


        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Fills the totals, referral and voucher panel in two passes. The first pass reads the JSON
     * stored under value1 plus getUserData; the second reads a POST reply, which is also saved
     * under that key when success is "1". Both passes run the same parsing and view updates.
     */
    private void getUserData() {
        // The same default preferences as prefs, fetched again from the activity.
        final SharedPreferences prefsdefault = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String cachedResponse = prefsdefault.getString(value1 + "getUserData", null);
        // With no cached string the panel keeps its layout defaults until the request answers.
        if (cachedResponse != null) {
            try {

                JSONObject jsonObj = new JSONObject(cachedResponse);
                // The expected shape is an object with a string success field and a read array of
                // rows. A missing field throws JSONException, which the catch below logs, so the
                // network request is still sent.
                String success = jsonObj.getString("success");
                JSONArray result = jsonObj.getJSONArray("read");

                if (success.equals("1")) {
                    // Every row writes to the same views and replaces the same click listeners, so
                    // with several rows the last row's values are what remain on screen.
                    for (int i = 0; i < result.length(); i++) {
                        final JSONObject obj = result.getJSONObject(i);

                        // trim strips surrounding whitespace; this matters most for ref_code,
                        // which is spliced into URLs and clipboard text.
                        final String order_price_sum = obj.getString("order_price_sum").trim();
                        final String order_fee_sum = obj.getString("order_fee_sum").trim();
                        final String order_fee_wait = obj.getString("order_fee_wait").trim();
                        final String countall = obj.getString("ref_count").trim();
                        final String sumall = obj.getString("ref_sum").trim();
                        final String refcode1 = obj.getString("ref_code").trim();

                        final String voucher_khusus = obj.getString("voucher_khusus").trim();
                        final String voucher_ongkir = obj.getString("voucher_ongkir").trim();

                        // Each sum is parsed to a double before formatting. Text that is not a
                        // number throws NumberFormatException, which leaves the loop before this
                        // row's views are touched.
                        double price = Double.parseDouble(order_price_sum);
                        // Locale.GERMAN with %,.0f uses dots as thousands separators, shows no
                        // decimals and rounds half up: 1500000 becomes "1.500.000" and 2499.5
                        // becomes "2.500".
                        final String total = String.format(Locale.GERMAN, "%1$,.0f", price);

                        double fee = Double.parseDouble(order_fee_sum);
                        final String total1 = String.format(Locale.GERMAN, "%1$,.0f", fee);

                        double fee2 = Double.parseDouble(order_fee_wait);
                        final String total2 = String.format(Locale.GERMAN, "%1$,.0f", fee2);

                        double ref_count = Double.parseDouble(countall);
                        // ref_count goes through the same format, so a count of 1200 shows as
                        // "1.200", and it gets no Rp prefix below.
                        final String total3 = String.format(Locale.GERMAN, "%1$,.0f", ref_count);

                        double ref_sum = Double.parseDouble(sumall);
                        final String total4 = String.format(Locale.GERMAN, "%1$,.0f", ref_sum);

                        // Counts are shown raw after an X, so "3" gives "X3"; only the visibility
                        // test below looks at their value.
                        voucherqty_khusus.setText("X"+voucher_khusus);
                        voucherqty_all.setText("X"+voucher_ongkir);

                        // Only the exact string "0" hides a row; "00" would still show it.
                        if (voucher_khusus.equals("0")) {
                            voucherlyt_khusus.setVisibility(View.GONE);
                        } else {
                            voucherlyt_khusus.setVisibility(View.VISIBLE);
                        }

                        if (voucher_ongkir.equals("0")) {
                            voucherlyt_all.setVisibility(View.GONE);
                        } else {
                            voucherlyt_all.setVisibility(View.VISIBLE);
                        }

                        price_sum.setText("Rp " + total);
                        fee_sum.setText("Rp " + total1);
                        fee_wait.setText("Rp " + total2);
                        refcount.setText(total3);
                        refsum.setText("Rp " + total4);
                        refcode.setText(refcode1);
                        reflink.setText("ref-link.example/" + refcode1);
                        reflink2.setText("ref-short.example/" + refcode1);

                        // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags, so
                        // repeating it on later refreshes changes nothing.
                        reflink.setPaintFlags( reflink.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
                        reflink2.setPaintFlags( reflink2.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);

                        // Listeners are built inside the loop so each one captures this row's
                        // final refcode1; every refresh replaces the previous listener.
                        reflink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Uri uri = Uri.parse("https://ref-link.example/" + refcode1);
                                // ACTION_VIEW with an https Uri lets the system choose a browser
                                // or another app that handles the link.
                                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(i);
                            }
                        });

                        reflink2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Uri uri = Uri.parse("https://ref-short.example/" + refcode1);
                                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(i);
                            }
                        });

                        refcodesalin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); //Clipboard

                                // The clip's label and its text are both the code itself.
                                ClipData clip = ClipData.newPlainText(refcode1, refcode1);
                                clipboard.setPrimaryClip(clip); //Clipboard data

                                Toast.makeText(getActivity(), "Sukses menyalin", Toast.LENGTH_SHORT).show();
                            }
                        });

                        reflinksalin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); //Clipboard

                                // Copies the full https form of the link, not the shorter text
                                // shown in reflink.
                                ClipData clip = ClipData.newPlainText("https://ref-link.example/" + refcode1, "https://ref-link.example/" + refcode1);
                                clipboard.setPrimaryClip(clip); //Clipboard data

                                Toast.makeText(getActivity(), "Sukses menyalin", Toast.LENGTH_SHORT).show();
                            }
                        });

                        reflink2salin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); //Clipboard

                                ClipData clip = ClipData.newPlainText("https://ref-short.example/" + refcode1, "https://ref-short.example/" + refcode1);
                                clipboard.setPrimaryClip(clip); //Clipboard data

                                Toast.makeText(getActivity(), "Sukses menyalin", Toast.LENGTH_SHORT).show();
                            }
                        });

                        // ACTION_SEND with text/plain, wrapped in createChooser, so the user picks
                        // the target app every time instead of falling back to a remembered
                        // default.
                        reflinkshare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String refURL = "https://ref-link.example/" + refcode1;

                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, refURL);
                                sendIntent.setType("text/plain");
                                startActivity(Intent.createChooser(sendIntent, "Share"));
                            }
                        });

                        reflink2share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String refURL = "https://ref-short.example/" + refcode1;

                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, refURL);
                                sendIntent.setType("text/plain");
                                startActivity(Intent.createChooser(sendIntent, "Share"));
                            }
                        });

                    }
                }

            } catch (JSONException | NumberFormatException e) {
                // Parse errors are only logged; views already set by earlier rows stay as they
                // are, and the request below is still sent.
                e.printStackTrace();
            }
        }

        // POST to read_data_user.php with its body taken from getParams below; the reply is
        // handled as a plain string so that it can be cached word for word.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.shop-backend.example/app1/activ/read_data_user.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A reply that arrives after the fragment is detached is ignored, because
                        // the view updates and getActivity calls below need an attached fragment.
                        if (!isAdded()) {
                            return;
                        }
                        try {

                            JSONObject jsonObj = new JSONObject(response);
                            String success = jsonObj.getString("success");
                            JSONArray result = jsonObj.getJSONArray("read");

                            // Only a reply whose success is "1" is cached and drawn; any other
                            // value leaves both the stored copy and the current views unchanged.
                            if (success.equals("1")) {

                                    // The whole reply string is stored, not just the read array,
                                    // so the cached pass above can parse it with the same code.
                                    if (response != null) {
                                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                        SharedPreferences.Editor editor = prefs.edit();
                                        String user = response.toString();

                                        editor.putString(value1 + "getUserData", user);
                                        editor.apply();
                                    }

                                // From here the steps mirror the cached pass: parse, format and
                                // fill the views, then rebind the link, copy and share listeners
                                // with this reply's refcode1.
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject obj = result.getJSONObject(i);

                                    final String order_price_sum = obj.getString("order_price_sum").trim();
                                    final String order_fee_sum = obj.getString("order_fee_sum").trim();
                                    final String order_fee_wait = obj.getString("order_fee_wait").trim();
                                    final String countall = obj.getString("ref_count").trim();
                                    final String sumall = obj.getString("ref_sum").trim();
                                    final String refcode1 = obj.getString("ref_code").trim();

                                    final String voucher_khusus = obj.getString("voucher_khusus").trim();
                                    final String voucher_ongkir = obj.getString("voucher_ongkir").trim();

                                    double price = Double.parseDouble(order_price_sum);
                                    final String total = String.format(Locale.GERMAN, "%1$,.0f", price);

                                    double fee = Double.parseDouble(order_fee_sum);
                                    final String total1 = String.format(Locale.GERMAN, "%1$,.0f", fee);

                                    double fee2 = Double.parseDouble(order_fee_wait);
                                    final String total2 = String.format(Locale.GERMAN, "%1$,.0f", fee2);

                                    double ref_count = Double.parseDouble(countall);
                                    final String total3 = String.format(Locale.GERMAN, "%1$,.0f", ref_count);

                                    double ref_sum = Double.parseDouble(sumall);
                                    final String total4 = String.format(Locale.GERMAN, "%1$,.0f", ref_sum);
                                    
                                    voucherqty_khusus.setText("X"+voucher_khusus);
                                    voucherqty_all.setText("X"+voucher_ongkir);

                                    if (voucher_khusus.equals("0")) {
                                        voucherlyt_khusus.setVisibility(View.GONE);
                                    } else {
                                        voucherlyt_khusus.setVisibility(View.VISIBLE);
                                    }

                                    if (voucher_ongkir.equals("0")) {
                                        voucherlyt_all.setVisibility(View.GONE);
                                    } else {
                                        voucherlyt_all.setVisibility(View.VISIBLE);
                                    }

                                    price_sum.setText("Rp " + total);
                                    fee_sum.setText("Rp " + total1);
                                    fee_wait.setText("Rp " + total2);
                                    refcount.setText(total3);
                                    refsum.setText("Rp " + total4);
                                    refcode.setText(refcode1);
                                    reflink.setText("ref-link.example/" + refcode1);
                                    reflink2.setText("ref-short.example/" + refcode1);

                                    reflink.setPaintFlags( reflink.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
                                    reflink2.setPaintFlags( reflink2.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);

                                    reflink.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Uri uri = Uri.parse("https://ref-link.example/" + refcode1);
                                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(i);
                                        }
                                    });

                                    reflink2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Uri uri = Uri.parse("https://ref-short.example/" + refcode1);
                                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(i);
                                        }
                                    });

                                    refcodesalin.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); //Clipboard

                                            ClipData clip = ClipData.newPlainText(refcode1, refcode1);
                                            clipboard.setPrimaryClip(clip); //Clipboard data

                                            Toast.makeText(getActivity(), "Sukses menyalin", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                    reflinksalin.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); //Clipboard

                                            ClipData clip = ClipData.newPlainText("https://ref-link.example/" + refcode1, "https://ref-link.example/" + refcode1);
                                            clipboard.setPrimaryClip(clip); //Clipboard data

                                            Toast.makeText(getActivity(), "Sukses menyalin", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                    reflink2salin.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); //Clipboard

                                            ClipData clip = ClipData.newPlainText("https://ref-short.example/" + refcode1, "https://ref-short.example/" + refcode1);
                                            clipboard.setPrimaryClip(clip); //Clipboard data

                                            Toast.makeText(getActivity(), "Sukses menyalin", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                    reflinkshare.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String refURL = "https://ref-link.example/" + refcode1;

                                            Intent sendIntent = new Intent();
                                            sendIntent.setAction(Intent.ACTION_SEND);
                                            sendIntent.putExtra(Intent.EXTRA_TEXT, refURL);
                                            sendIntent.setType("text/plain");
                                            startActivity(Intent.createChooser(sendIntent, "Share"));
                                        }
                                    });

                                    reflink2share.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String refURL = "https://ref-short.example/" + refcode1;

                                            Intent sendIntent = new Intent();
                                            sendIntent.setAction(Intent.ACTION_SEND);
                                            sendIntent.putExtra(Intent.EXTRA_TEXT, refURL);
                                            sendIntent.setType("text/plain");
                                            startActivity(Intent.createChooser(sendIntent, "Share"));
                                        }
                                    });
                                }
                            }

                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network failures are silent here; the panel keeps whatever the cached pass
                    // drew, or its layout defaults, and the voucher rows stay hidden.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            // Volley form-encodes this map as the POST body, so value1 is sent under the name id.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
            /*
              Menambahkan parameters post
            */
               Map<String,String> params = new HashMap<>();

                params.put("id", value1);
                return params;
            }
        };

         MyApplication.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Handling order item click: admins open the admin order screen,
     * other users open the order screen matching their upline state.
     */
    @Override
    public void onContactSelected(Orderlist orderlist) {
        // value1 is checked before upline, so the values "21" and "2" reach ActivityOrderAdmin
        // whatever upline holds.
        if (value1.equals("21")){
            Intent intent = new Intent(getActivity(), ActivityOrderAdmin.class);
            // Every branch passes the same two extras, orderlist_id and orderlist_name, so each
            // target screen receives the same keys.
            intent.putExtra("orderlist_id", orderlist.getOrderlist_id());
            intent.putExtra("orderlist_name", orderlist.getOrderlist_name());
            startActivity(intent);
        } else if (value1.equals("2")) {
            Intent intent = new Intent(getActivity(), ActivityOrderAdmin.class);
            intent.putExtra("orderlist_id", orderlist.getOrderlist_id());
            intent.putExtra("orderlist_name", orderlist.getOrderlist_name());
            startActivity(intent);
        } else if (upline.equals("0")) {
            Intent intent = new Intent(getActivity(), ActivityOrder.class);
            intent.putExtra("orderlist_id", orderlist.getOrderlist_id());
            intent.putExtra("orderlist_name", orderlist.getOrderlist_name());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), ActivityOrder2.class);
            intent.putExtra("orderlist_id", orderlist.getOrderlist_id());
            intent.putExtra("orderlist_name", orderlist.getOrderlist_name());
            startActivity(intent);
        }
    }
}
