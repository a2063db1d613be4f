/*
 * Shows a seller's order list together with a summary of sales, fees and referral figures, with
 * buttons to open, copy and share two referral links. Both loads follow the same pattern: they
 * first render a copy cached in the default SharedPreferences under a key built from the seller
 * id, then send a request through the app-wide Volley queue, store the reply and render again.
 * onCreateView must run first, because it binds every view, builds the adapter and reads the
 * seller id that all cache keys and requests use. Loads start on every resume and whenever the
 * fragment is reported visible while added. Tapping an order reaches onContactSelected through the
 * adapter's listener interface and opens the order screen.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityHistory;
import com.app.lapakcod.activities.ActivityOrderTokoid;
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
 * Implements the adapter's listener so the adapter can call onContactSelected with the tapped
 * row's item.
 */
public class FragmentOrderlistTokoid extends Fragment implements RecyclerAdapterOrderlist.ContactsAdapterListener {
    SharedPreferences prefs;
    private RecyclerView recyclerView;
    /**
     * The adapter keeps this same list instance, so refreshes clear and refill it in place rather
     * than replacing it; a new list object would not reach the adapter.
     */
    private List<Orderlist> orderlistList;
    private RecyclerAdapterOrderlist mAdapter;

    private String LINKURL;
    private TextView price_sum, fee_sum, fee_wait, refcount, refsum, refcode, reflink, reflink2, refcodesalin, reflinksalin, reflink2salin, reflinkshare, reflink2share, voucherqty_khusus, voucherqty_all, voucherbtn_khusus, voucherbtn_all, penghasilan;
    /**
     * Both are read once from the host's bundle in onCreateView; seller_id becomes part of every
     * cache key and request.
     */
    private String seller_id, upline;
    private SearchView searchView;
    LinearLayout lyt_root, voucherlyt_all, voucherlyt_khusus, appbarheight4;

    SwipeRefreshLayout swipeRefreshLayout = null;
    private boolean shouldRefreshOnResume = false;
    private boolean isVisibleToUser, isLoaded = false;
    public FragmentOrderlistTokoid() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated through an inflater built from the wrapped activity context
        // instead of the inflater passed in, so the view is created with whatever that wrapper
        // changes in the context.
        Context context = ScaledContextWrapper.wrap(getActivity());
        LayoutInflater inflaters = LayoutInflater.from(context);
        // Inflate the layout for this fragment
        View rootView = inflaters.inflate(R.layout.fragment_orderlist_tokoid, container, false);
        // Registers the fragment for options menu callbacks from the host activity.
        setHasOptionsMenu(true);

        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        // The cast assumes the host is MainActivity, and getMyData() must return a non-null
        // Bundle. Otherwise this throws before any view is bound. seller_id, the seller id, is
        // used in every cache key and request below.
        Bundle bundle = ((MainActivity) getActivity()).getMyData();
        // Read from the same bundle as seller_id; it is stored here and not read again in the code
        // shown.
        upline = bundle.getString("val2");
        seller_id = bundle.getString("sellerid");

        // Every lookup below expects these ids in fragment_orderlist_tokoid; a missing id leaves
        // the field null and the first setText or setOnClickListener on it throws.
        lyt_root = rootView.findViewById(R.id.lyt_root);
        price_sum = rootView.findViewById(R.id.price_sum);
        fee_sum = rootView.findViewById(R.id.fee_sum);
        fee_wait = rootView.findViewById(R.id.fee_wait);
        refcount = rootView.findViewById(R.id.refcount);
        refsum = rootView.findViewById(R.id.refsum);
        refcode = rootView.findViewById(R.id.refcode);
        reflink = rootView.findViewById(R.id.reflink);
        reflink2 = rootView.findViewById(R.id.reflink2);
        refcodesalin = rootView.findViewById(R.id.refcodesalin);
        reflinksalin = rootView.findViewById(R.id.reflinksalin);
        reflink2salin = rootView.findViewById(R.id.reflink2salin);
        reflinkshare = rootView.findViewById(R.id.reflinkshare);
        reflink2share = rootView.findViewById(R.id.reflink2share);
        penghasilan = rootView.findViewById(R.id.penghasilan);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Starts empty; the first rows come from the cache or the server when fetchContacts runs
        // on resume.
        orderlistList = new ArrayList<>();
        mAdapter = new RecyclerAdapterOrderlist(getActivity(), orderlistList, this);
        // LinearLayout.HORIZONTAL and StaggeredGridLayoutManager.HORIZONTAL are both 0, so this is
        // a single row of orders that scrolls sideways.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, LinearLayout.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getActivity(), LinearLayout.VERTICAL, 0));
        recyclerView.setAdapter(mAdapter);


        // The earnings label opens the history screen; it needs no data from this fragment, so it
        // works even before any load finishes.
        penghasilan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(getActivity(), ActivityHistory.class);
                startActivity(nextScreen);
            }
        });

        return rootView;
    }

    /**
     * Both loads run on every resume.
     */
    @Override
    public void onResume() {
        // The loads are started before super.onResume(), so their requests are queued before the
        // base class finishes resuming; neither call waits for a reply.
        fetchContacts();
        getUserData();
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is stored before the added check, so it is kept even for calls made while the
        // fragment is detached.
        this.isVisibleToUser = isVisibleToUser;
        // isAdded() keeps the loads from running while the fragment is detached, when
        // getActivity() would be null; a page that becomes visible while resumed loads again even
        // though onResume already did.
        if (isVisibleToUser && isAdded()) {
            fetchContacts();
            getUserData();
            // From API 21 up it reads whether the device has hardware back and home keys and a
            // permanent menu key, and looks up the platform dimen id for the navigation bar
            // height; getIdentifier returns 0 when no such resource exists.
            if (Build.VERSION.SDK_INT >= 21) {
                boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
                boolean hasPermanentMenuKey = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
                int resourceId = getActivity().getResources().getIdentifier("navigation_bar_height","dimen", "android");
            }
        }
    }

    /**
     * Shows the cached order list, then refreshes it from the server
     */
    private void fetchContacts() {
        // first cache result
        String json = prefs.getString(seller_id+"forderlist", null);
        // With a cached list present, rows appear at once instead of an empty list while the
        // request is in flight; with no cache this step is skipped and only the server reply fills
        // the list.
        if (json != null) {
            Gson gson = new Gson();
            // The TypeToken subclass keeps the generic type List<Orderlist> at runtime so Gson
            // builds Orderlist objects rather than plain maps.
            List<Orderlist> items = gson.fromJson(json, new TypeToken<List<Orderlist>>(){}.getType());
            orderlistList.clear();
            orderlistList.addAll(items);
            mAdapter.notifyDataSetChanged();
        }

        // The seller id is URL-encoded before it is added to the query, so a value such as "a b"
        // is sent as "a%20b". A JsonArrayRequest with no body is sent as GET.
        JsonArrayRequest request = new JsonArrayRequest("https://api.shopapp.example/app1/api/api.php?get_orderlist_tokoid="+Uri.encode(seller_id),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (response != null) {
                            SharedPreferences.Editor editor = prefs.edit();
                            String json = response.toString();

                            // "hh" is the 12-hour clock hour in the default locale with two
                            // digits: a reply at 14:05 stores "02" and one at 00:30 stores "12",
                            // so the stored value gives no AM/PM or date.
                            SimpleDateFormat hournow = new  SimpleDateFormat("hh");
                            String jam   = hournow.format(new Date());

                            // The cache key is the seller id with a fixed suffix added, so each
                            // seller gets its own cached list. If seller_id is null, Java string
                            // concatenation gives the key "nullforderlist".
                            editor.putString(seller_id+"forderlist", json);
                            // Stored next to the list under its own key and read nowhere in the
                            // code shown.
                            editor.putString(seller_id+"dateforderlist", jam);
                            // apply() writes the in-memory preferences at once and saves to disk
                            // in the background, so the getString just below already sees the new
                            // list.
                            editor.apply();
                        }

                        // The list is read back from preferences rather than taken from response,
                        // so both the cached path and this path render through the same Gson step
                        // and the same stored text.
                        String json = prefs.getString(seller_id+"forderlist", null);
                        Gson gson = new Gson();
                        List<Orderlist> items = gson.fromJson(json, new TypeToken<List<Orderlist>>(){}.getType());
                        orderlistList.clear();
                        // The list is cleared first so the reply replaces the rows instead of
                        // adding to the cached ones; the same rows arriving twice do not appear
                        // twice.
                        orderlistList.addAll(items);
                        mAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The cached list stays shown; the next resume asks again.
                        if (!isAdded()) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                    }
                });

        // Adding request to volley request queue
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Fills the summary views and wires the six referral buttons, first from the cached reply and
     * then from the server. It expects a JSON object whose "success" is the string "1" and whose
     * "read" array holds objects with the eight named string fields.
     */
    private void getUserData() {
        // first cache result
        Context context = getActivity();
        // This is the same default preferences file the prefs field points to, so the key written
        // by the server listener below is the one read here.
        SharedPreferences sp1= PreferenceManager.getDefaultSharedPreferences(context);
        String json = sp1.getString(seller_id+"getUserData", null);
        if (json != null) {
            try {
                JSONObject jObj = new JSONObject(json);
                String success = jObj.getString("success");
                JSONArray read = jObj.getJSONArray("read");
                // Any other "success" value leaves the views as they were; an empty "read" array
                // does the same.
                if (success.equals("1")) {

                    // Each element rebinds the same views and listeners, so with several elements
                    // the last one decides what is shown and which code the buttons use.
                    for (int i = 0; i < read.length(); i++) {

                        JSONObject obj = read.getJSONObject(i);
                        // getString throws JSONException when a field is missing, and the loop
                        // stops there; views set for earlier elements keep their values.
                        String order_price_sum = obj.getString("order_price_sum").trim();
                        String order_fee_sum = obj.getString("order_fee_sum").trim();
                        String order_fee_wait = obj.getString("order_fee_wait").trim();
                        String ref_count = obj.getString("ref_count").trim();
                        String ref_sum = obj.getString("ref_sum").trim();
                        // final so the click listeners below can capture it; each listener keeps
                        // the code of the element it was created for.
                        final String ref_code = obj.getString("ref_code").trim();
                        String voucher_khusus = obj.getString("voucher_khusus").trim();
                        String voucher_ongkir = obj.getString("voucher_ongkir").trim();


                        // parseDouble throws NumberFormatException, not JSONException, on a blank
                        // or non-numeric field. It is caught below like a JSONException.
                        double order_price_sum1 = Double.parseDouble(order_price_sum);
                        double order_fee_sum1 = Double.parseDouble(order_fee_sum);
                        double order_fee_wait1 = Double.parseDouble(order_fee_wait);
                        double ref_count1 = Double.parseDouble(ref_count);
                        double ref_sum1 = Double.parseDouble(ref_sum);

                        // Locale.GERMAN groups thousands with dots and ".0f" rounds half up to a
                        // whole number, so 1234567.8 becomes "1.234.568" and 999.5 becomes
                        // "1.000".
                        String order_price_sum2 = String.format(Locale.GERMAN, "%1$,.0f", order_price_sum1);
                        String order_fee_sum2 = String.format(Locale.GERMAN, "%1$,.0f", order_fee_sum1);
                        String order_fee_wait2 = String.format(Locale.GERMAN, "%1$,.0f", order_fee_wait1);
                        String ref_count2 = String.format(Locale.GERMAN, "%1$,.0f", ref_count1);
                        String ref_sum2 = String.format(Locale.GERMAN, "%1$,.0f", ref_sum1);

                        price_sum.setText("Rp " + order_price_sum2);
                        fee_sum.setText("Rp " + order_fee_sum2);
                        fee_wait.setText("Rp " + order_fee_wait2);
                        // The count is formatted like the money values but shown without the "Rp "
                        // prefix.
                        refcount.setText(ref_count2);
                        refsum.setText("Rp " + ref_sum2);
                        refcode.setText(ref_code);
                        this.reflink.setText("shortlink.example/"+ref_code);
                        this.reflink2.setText("reflink.example/"+ref_code);
                        // OR-ing in the underline flag keeps the paint flags already set, so
                        // reading the view again on every load does not clear them.
                        reflink.setPaintFlags(reflink.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
                        reflink2.setPaintFlags(reflink2.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);

                        // Open the referral link
                        this.reflink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The code is appended to the address as it stands, without URL
                                // encoding.
                                Uri webpage = Uri.parse("https://shortlink.example/"+ref_code+"");
                                Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                                startActivity(myIntent);
                            }
                        });

                        this.reflink2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Uri webpage = Uri.parse("https://reflink.example/"+ref_code+"");
                                Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                                startActivity(myIntent);
                            }
                        });

                        // Copy to clipboard
                        refcodesalin.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {

                                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                // The code is both the clip label and the text, so pasting gives
                                // the bare code.
                                ClipData clip = ClipData.newPlainText(ref_code, ref_code);
                                clipboard.setPrimaryClip(clip);

                                Toast.makeText(getActivity(), "Sukses menyalin", Toast.LENGTH_SHORT).show();
                            }
                        });

                        reflinksalin.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {

                                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                // The clipboard gets the full https address, while the label shown
                                // on screen has no scheme.
                                ClipData clip = ClipData.newPlainText("https://shortlink.example/"+ref_code+"", "https://shortlink.example/"+ref_code+"");
                                clipboard.setPrimaryClip(clip);

                                Toast.makeText(getActivity(), "Sukses menyalin", Toast.LENGTH_SHORT).show();
                            }
                        });

                        reflink2salin.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {

                                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("https://reflink.example/"+ref_code+"", "https://reflink.example/"+ref_code+"");
                                clipboard.setPrimaryClip(clip);

                                Toast.makeText(getActivity(), "Sukses menyalin", Toast.LENGTH_SHORT).show();
                            }
                        });

                        // Share the referral link
                        this.reflinkshare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_SEND with text/plain passes the link as plain text to
                                // whichever app the user picks.
                                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                                i.setType("text/plain");
                                i.putExtra(Intent.EXTRA_TEXT, "https://shortlink.example/"+ref_code+"");
                                // Wrapping the intent in a chooser shows the app picker on every
                                // share, even if the user set a default app for this type.
                                startActivity(Intent.createChooser(i, "Share"));
                            }
                        });

                        this.reflink2share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                                i.setType("text/plain");
                                i.putExtra(Intent.EXTRA_TEXT, "https://reflink.example/"+ref_code+"");
                                startActivity(Intent.createChooser(i, "Share"));
                            }
                        });

                    }
                }

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Sent on every call whether or not a cached reply was shown, so a saved reply is always
        // followed by a refresh.
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.shopapp.example/app1/activ/read_data_user.php", new Response.Listener<String>() {

            public void onResponse(String responsedata) {
                try {
                    // The body has to parse as a JSON object with "success" and "read" before
                    // anything is cached, so a reply of another shape leaves the stored copy
                    // unchanged.
                    JSONObject jObj = new JSONObject(responsedata);

                    String success = jObj.getString("success");
                    JSONArray read = jObj.getJSONArray("read");
                    // Only a reply with "success" equal to "1" is cached; any other reply is
                    // dropped and the views keep the cached values.
                    if (success.equals("1")) {
                        // cache the response
                        if (responsedata != null) {
                            SharedPreferences.Editor editor = prefs.edit();
                            String json = responsedata.toString();
                            // The raw body is stored before its numbers are parsed, so a reply
                            // whose numbers fail to parse is still cached and fails the same way,
                            // silently, on the next cached read.
                            editor.putString(seller_id+"getUserData", json);
                            editor.apply();
                        }

                        // Same binding as the cached path above, so the server values overwrite
                        // whatever the cache showed.
                        for (int i = 0; i < read.length(); i++) {

                            JSONObject obj = read.getJSONObject(i);
                            final String order_price_sum = obj.getString("order_price_sum").trim();
                            final String order_fee_sum = obj.getString("order_fee_sum").trim();
                            final String order_fee_wait = obj.getString("order_fee_wait").trim();
                            final String ref_count = obj.getString("ref_count").trim();
                            final String ref_sum = obj.getString("ref_sum").trim();
                            final String ref_code = obj.getString("ref_code").trim();
                            final String voucher_khusus = obj.getString("voucher_khusus").trim();
                            final String voucher_ongkir = obj.getString("voucher_ongkir").trim();


                            // A blank or non-numeric field throws NumberFormatException here,
                            // skipping the rest of the binding; the views keep the cached values.
                            double order_price_sum1 = Double.parseDouble(order_price_sum);
                            double order_fee_sum1 = Double.parseDouble(order_fee_sum);
                            double order_fee_wait1 = Double.parseDouble(order_fee_wait);
                            double ref_count1 = Double.parseDouble(ref_count);
                            double ref_sum1 = Double.parseDouble(ref_sum);

                            String order_price_sum2 = String.format(Locale.GERMAN, "%1$,.0f", order_price_sum1);
                            String order_fee_sum2 = String.format(Locale.GERMAN, "%1$,.0f", order_fee_sum1);
                            String order_fee_wait2 = String.format(Locale.GERMAN, "%1$,.0f", order_fee_wait1);
                            String ref_count2 = String.format(Locale.GERMAN, "%1$,.0f", ref_count1);
                            String ref_sum2 = String.format(Locale.GERMAN, "%1$,.0f", ref_sum1);

                            price_sum.setText("Rp " + order_price_sum2);
                            fee_sum.setText("Rp " + order_fee_sum2);
                            fee_wait.setText("Rp " + order_fee_wait2);
                            refcount.setText(ref_count2);
                            refsum.setText("Rp " + ref_sum2);
                            refcode.setText(ref_code);
                            reflink.setText("shortlink.example/"+ref_code);
                            reflink2.setText("reflink.example/"+ref_code);
                            reflink.setPaintFlags(reflink.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
                            reflink2.setPaintFlags(reflink2.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);

                            // Open the referral link
                            reflink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Uri webpage = Uri.parse("https://shortlink.example/"+ref_code+"");
                                    Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                                    startActivity(myIntent);
                                }
                            });

                            reflink2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Uri webpage = Uri.parse("https://reflink.example/"+ref_code+"");
                                    Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                                    startActivity(myIntent);
                                }
                            });

                            // Copy to clipboard
                            refcodesalin.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {

                                    // getActivity() is read when the button is tapped, not when
                                    // the listener is created.
                                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText(ref_code, ref_code);
                                    clipboard.setPrimaryClip(clip);

                                    Toast.makeText(getActivity(), "Sukses menyalin", Toast.LENGTH_SHORT).show();
                                }
                            });

                            reflinksalin.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {

                                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("https://shortlink.example/"+ref_code+"", "https://shortlink.example/"+ref_code+"");
                                    clipboard.setPrimaryClip(clip);

                                    Toast.makeText(getActivity(), "Sukses menyalin", Toast.LENGTH_SHORT).show();
                                }
                            });

                            reflink2salin.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {

                                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("https://reflink.example/"+ref_code+"", "https://reflink.example/"+ref_code+"");
                                    clipboard.setPrimaryClip(clip);

                                    Toast.makeText(getActivity(), "Sukses menyalin", Toast.LENGTH_SHORT).show();
                                }
                            });

                            // Share the referral link
                            reflinkshare.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                                    i.setType("text/plain");
                                    i.putExtra(Intent.EXTRA_TEXT, "https://shortlink.example/"+ref_code+"");
                                    startActivity(Intent.createChooser(i, "Share"));
                                }
                            });

                            reflink2share.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                                    i.setType("text/plain");
                                    i.putExtra(Intent.EXTRA_TEXT, "https://reflink.example/"+ref_code+"");
                                    startActivity(Intent.createChooser(i, "Share"));
                                }
                            });

                        }

                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", seller_id);

                return params;
            }
        };
        // Goes to the same app-wide queue as the order list request; the two replies can arrive in
        // either order because they update different views.
        MyApplication.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public void onContactSelected(Orderlist contact) {
        Intent nextScreen = new Intent(getActivity(), ActivityOrderTokoid.class);
        nextScreen.putExtra("orderlist_id", contact.getOrderlist_id());
        nextScreen.putExtra("orderlist_name", contact.getOrderlist_name());
        startActivity(nextScreen);
    }
}
