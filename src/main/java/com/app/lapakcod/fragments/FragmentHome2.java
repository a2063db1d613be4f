/*
 * Builds a home screen with a commission balance, a banner image, a three-column category grid and
 * a two-column recommended-product grid. Each part is filled from a per-user SharedPreferences
 * cache when one is stored; otherwise a Volley request runs, its result is written into that cache
 * and then read back for display. Every cache key is prefixed with value1, the user id taken from
 * the hosting MainActivity's bundle, so onCreateView must set value1 before any loader runs. The
 * loaders run again in onResume once the fragment has been stopped, and getSession updates the
 * SessionManager from the server on each of those runs.
 */
package com.app.lapakcod.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityHistory2;
import com.app.lapakcod.activities.ActivityProduct2;
import com.app.lapakcod.activities.ActivityProductDetail;
import com.app.lapakcod.activities.MainActivity;
import com.app.lapakcod.activities.MyApplication;
import com.app.lapakcod.activities.SessionManager;
import com.app.lapakcod.adapters.RecyclerAdapterCategory;
import com.app.lapakcod.adapters.RecyclerAdapterProduct2;
import com.app.lapakcod.models.Category;
import com.app.lapakcod.models.Product;
import com.app.lapakcod.utilities.ItemOffsetDecoration;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.text.DateFormat;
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
 * Acts as the listener for both adapters; the two onContactSelected overloads are told apart only
 * by parameter type, Category from the category grid and Product from the product grid.
 */
public class FragmentHome2 extends Fragment implements RecyclerAdapterProduct2.ContactsAdapterListener, RecyclerAdapterCategory.ContactsAdapterListener {
    /**
     * Banner file name taken from the cache or the server response; displayData builds the image
     * URL from it, so it must be set before that call.
     */
    private String getbanner;
    /**
     * User id read from bundle key "val1"; it prefixes every cache key and is sent as the "id"
     * parameter, so id "42" gives keys such as "42fbannerhome2" and "42_saldo1_2".
     */
    private String value1;
    private RelativeLayout lyt_parent;
    private RecyclerView recyclerView;
    private RecyclerAdapterCategory mAdapter;
    /**
     * Backing list handed to mAdapter; loaders clear and refill this same object so the adapter
     * keeps seeing it.
     */
    private List<Category> categoryList;
    private TextView saldo2;
    private RecyclerView recyclerView2;
    private RecyclerAdapterProduct2 mAdapter2;
    /**
     * Backing list handed to mAdapter2, refilled in place by fetchDataRekomendasi in the same way
     * as categoryList.
     */
    private List<Product> productList;
    ImageView banner;
    SessionManager sessionManager;
    /**
     * Level read from bundle key "lvl"; only getSaldo sends it, as the "lvl" parameter.
     */
    private String lvel;
    /**
     * Posted to by both getSaldo and getSession; each reads different fields from the same "read"
     * array in the reply.
     */
    private static String URL_READS = "https://app.store.example/app1/activitydownline/read_detail_saldo.php";
    /**
     * Stays false until the first onStop, so the onResume that follows onCreateView does not
     * repeat the loads that onCreateView has just started.
     */
    private boolean shouldRefreshOnResume = false;
    SwipeRefreshLayout swipeRefreshLayout = null;
    private Button lastorder;
    private Button topagen;
    private SearchView searchView;
    private Context context;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    LinearLayout lyt_root;
    @Override

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Created before the loaders run because getSession's callback writes into it.
        sessionManager = new SessionManager(getActivity());
        setHasOptionsMenu(true);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        // Requires the host to be MainActivity and getMyData to return a non-null bundle; the cast
        // and the two reads that follow depend on both.
        Bundle mydata = ((MainActivity) getActivity()).getMyData();
        value1 = mydata.getString("val1");
        lvel = mydata.getString("lvl");

        lyt_root = view.findViewById(R.id.lyt_root);

        saldo2 = view.findViewById(R.id.saldo2);
        banner = view.findViewById(R.id.banner);

        recyclerView = view.findViewById(R.id.recycler_view);
        categoryList = new ArrayList<>();
        mAdapter = new RecyclerAdapterCategory(getActivity(), categoryList, this);
        // Categories are laid out three per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);


        recyclerView2 = view.findViewById(R.id.recycler_view2);
        productList = new ArrayList<>();
        mAdapter2 = new RecyclerAdapterProduct2(getActivity(), productList, this);
        // Products are laid out two per row, with spacing added by the item decoration below.
        RecyclerView.LayoutManager mLayoutManager2 = new GridLayoutManager(getActivity(), 2);
        recyclerView2.setLayoutManager(mLayoutManager2);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        recyclerView2.addItemDecoration(itemDecoration);
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        recyclerView2.setAdapter(mAdapter2);
        // Tapping the balance text opens the history screen; no data is passed with the intent.
        saldo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), ActivityHistory2.class);
                startActivity(i);
            }
        });

        // Runs only after both adapters, saldo2 and banner are bound, because each loader writes
        // straight into these views and lists, either right away from the cache or later from a
        // network callback.
        getBanner();
        getSaldo();
        getSession();

        fetchContacts();
        fetchDataRekomendasi();
        return view;
    }

    public static FragmentHome2 newInstance() {
        return new FragmentHome2();
    }



    @Override
    public void onResume() {
        super.onResume();
        // Repeats the onCreateView loads after a stop; the cached loaders just re-read
        // preferences, while getSession always goes to the network.
        if (shouldRefreshOnResume) {
            getBanner();
            getSaldo();
            getSession();

            fetchContacts();
            fetchDataRekomendasi();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks that the next onResume is a return to the screen rather than the first display.
        shouldRefreshOnResume = true;
    }

    /**
     * Uses the stored banner name whenever one exists and fetches only when the key is absent, so
     * this method itself never replaces a stored name.
     */
    private void getBanner() {
        // The package name identifies the app to the banner endpoint.
        String id_app = getActivity().getPackageName();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String fbannerhome2 = preferences.getString(value1 + "fbannerhome2", null);

        if (fbannerhome2 != null) {
            getbanner = fbannerhome2;
            displayData();
        } else {
            final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.GET, "https://app.store.example/app1/api/api.php?get_banner=" + id_app, null, new Response.Listener<JSONObject>() {
                        @Override

                        public void onResponse(JSONObject response) {
                            // The reply can arrive after the fragment has been detached, when
                            // getContext() returns null; returning here keeps the callback away
                            // from preferences and views.
                            if (!isAdded()) {
                                return;
                            }
                            Log.d("INFO", response.toString());
                            try {
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
                                SharedPreferences.Editor editor = pref.edit();
                                // A reply without "banner_img" throws JSONException, which is
                                // caught and ignored, so nothing is cached and the banner view
                                // keeps its current image.
                                String fb = response.getString("banner_img");

                                //mengambil tanggal sekarang
                                DateFormat df = new SimpleDateFormat("hh");
                                String date = df.format(new Date());

                                // apply() updates the in-memory preferences at once and writes to
                                // disk later, which is why the read on the lines below already
                                // sees the new value.
                                editor.putString(value1 + "fbannerhome2", fb);
                                editor.putString(value1 + "datefbannerhome2", date);
                                editor.apply();

                                //set data
                                SharedPreferences ambil = PreferenceManager.getDefaultSharedPreferences(getContext());
                                // Reads the name back from preferences so the fresh path and the
                                // cached path feed displayData the same way.
                                String fbannerhome2 = ambil.getString(value1 + "fbannerhome2", null);
                                getbanner = fbannerhome2;
                                displayData();


                            } catch (JSONException e) {

                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override

                        public void onErrorResponse(VolleyError error) {

                        }
                    });
            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        }
    }

    /**
     * Spaces in the file name become %20 so the URL stays usable, for example "promo baru.jpg"
     * becomes "promo%20baru.jpg"; the loading drawable shows until Picasso finishes. getbanner
     * must not be null here.
     */
    public void displayData() {
        Picasso.with(getActivity()).load("https://app.store.example/app1/upload/banner/" + getbanner.replace(" ", "%20"))
                .placeholder(R.drawable.ic_loading).into(banner);
    }

    /**
     * Shows the cached balance text when one exists; otherwise it posts id, lvl and player_id,
     * computes the balance from the reply and caches the formatted text per user.
     */
    private void getSaldo() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String _saldo1_2 = preferences.getString(value1 + "_saldo1_2", null);

        if (_saldo1_2 != null) {
            // The cached value is already formatted, so it is shown without any further parsing.
            saldo2.setText("Saldo Komisi : Rp " + _saldo1_2);
        } else {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_READS,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (!isAdded()) {
                                return;
                            }

                            try {

                                JSONObject jObj = new JSONObject(response);
                                String success = jObj.getString("success");
                                // A reply without a "read" array throws JSONException here, before
                                // success is checked, and the caught exception leaves the label
                                // unchanged.
                                JSONArray jArray = jObj.getJSONArray("read");

                                // success is compared as the string "1", so a numeric 1 in the
                                // JSON passes too, because getString turns it into "1".
                                if (success.equals("1")) {
                                    // Each row overwrites the cached text and the label, so when
                                    // there are several rows the last one is what stays.
                                    for (int i = 0; i < jArray.length(); i++) {

                                        JSONObject object = jArray.getJSONObject(i);
                                        String order_fee_reseller = object.getString("order_fee_reseller").trim();
                                        String order_fee_reseller_2 = object.getString("order_fee_reseller_2").trim();
                                        String penarikan = object.getString("penarikan").trim();

                                        double Orderfee1 = Double.parseDouble(order_fee_reseller);
                                        double Orderfee2 = Double.parseDouble(order_fee_reseller_2);
                                        double penarikan1 = Double.parseDouble(penarikan);

                                        // Balance is both commissions minus withdrawals, for
                                        // example 150000 + 25000 - 50000 = 125000.
                                        double Saldotot1 = Orderfee1 + Orderfee2 - penarikan1;
                                        // Locale.GERMAN groups thousands with dots and "%,.0f"
                                        // drops decimals with half-up rounding, so 125000.0 shows
                                        // as "125.000" and 1234.6 as "1.235".
                                        String saldoText = String.format(Locale.GERMAN, "%1$,.0f", Saldotot1);

                                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
                                        SharedPreferences.Editor editor = pref.edit();
                                        // The cached text makes later calls skip the request until
                                        // this key is removed.
                                        editor.putString(value1 + "_saldo1_2", saldoText);
                                        editor.apply();

                                        //set data nama tampilsaldo
                                        SharedPreferences ambil = PreferenceManager.getDefaultSharedPreferences(getContext());
                                        String _saldo1_2 = ambil.getString(value1 + "_saldo1_2", null);
                                        saldo2.setText("Saldo Komisi : Rp " + _saldo1_2);

                                    }
                                }
                            } catch (JSONException | NumberFormatException e) {
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Called when Volley builds the form body; without a OneSignal device state,
                    // player_id is sent as "0".
                    OSDeviceState device = OneSignal.getDeviceState();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", value1);
                    params.put("lvl", lvel);

                    //playerid
                    if (device == null) {
                        params.put("player_id", "0");
                    } else {
                        String player_id = device.getUserId();
                        params.put("player_id", player_id);
                    }

                    return params;
                }

            };
            MyApplication.getInstance().addToRequestQueue(stringRequest);
        }
    }

    /**
     * Has no cache check, so each call posts to the server. It sends only id and player_id and
     * passes every returned row to createSession, taking the id from value1 rather than from the
     * reply.
     */
    private void getSession() {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_READS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jObj = new JSONObject(response);
                            String success = jObj.getString("success");
                            JSONArray jArray = jObj.getJSONArray("read");

                            if (success.equals("1")) {
                                for (int i = 0; i < jArray.length(); i++) {

                                    JSONObject object = jArray.getJSONObject(i);
                                    String upline = object.getString("upline").trim();
                                    String upline_2 = object.getString("upline_2").trim();
                                    String upline_3 = object.getString("upline_3").trim();
                                    String lvl = object.getString("lvl").trim();
                                    String customer_name = object.getString("name").trim();
                                    String email = object.getString("email").trim();
                                    // The session id comes from the local value1, so it matches
                                    // the id that was posted.
                                    String id = value1;
                                    String pass = object.getString("pass").trim();
                                    String phone = object.getString("phone").trim();
                                    String seller_id = object.getString("seller_id").trim();
                                    String otpgantipass = object.getString("otp").trim();
                                    String aktifotp = object.getString("aktif_otp").trim();


                                    // createSession takes these strings by position, so reordering
                                    // the arguments would store values under the wrong fields
                                    // without any error.
                                    sessionManager.createSession(upline, upline_2, upline_3, lvl,
                                            customer_name, email, id, pass, phone, seller_id, otpgantipass, aktifotp);


                                }
                            }
                        } catch (JSONException e) {
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                OSDeviceState device = OneSignal.getDeviceState();
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", value1);

                //playerid
                if (device == null) {
                    params.put("player_id", "0");
                } else {
                    String player_id = device.getUserId();
                    params.put("player_id", player_id);
                }
                return params;
            }

        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Fetching category json by making http call
     */
    private void fetchContacts() {
        //jika ada json
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The category list is cached per user key even though the request sends no user id.
        String fcategoryhome2 = preferences.getString(value1 + "fcategoryhome2", null);

        if (fcategoryhome2 != null) {
            Gson gson = new Gson();

            Type type = new TypeToken<List<Category>>() {
            }.getType();
            // Gson maps the JSON keys in the stored array onto Category fields; the TypeToken
            // keeps the List<Category> element type, which a plain List.class would lose.
            List<Category> categoryList2 = gson.fromJson(fcategoryhome2, type);
            // Clears and refills the list in place, then notifies the adapter so the grid redraws
            // with the new contents.
            categoryList.clear();
            categoryList.addAll(categoryList2);
            mAdapter.notifyDataSetChanged();
        } else {


            final JsonArrayRequest jsonObjectRequest = new JsonArrayRequest
                    ("https://app.store.example/app1/api/api.downline.php?get_category_new=", new Response.Listener<JSONArray>() {
                        @Override

                        public void onResponse(JSONArray response) {
                            if (!isAdded()) {
                                return;
                            }
                            //Mengambil data json
                            if (response != null) {

                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
                                SharedPreferences.Editor editor = pref.edit();
                                // Stores the raw JSON text of the array, which is the same form
                                // the cached branch parses above.
                                String fcategory_2 = response.toString();

                                //mengambil tanggal sekarang
                                DateFormat df = new SimpleDateFormat("hh");
                                String date = df.format(new Date());

                                editor.putString(value1 + "fcategoryhome2", fcategory_2);
                                editor.putString(value1 + "datefcategoryhome2", date);
                                editor.apply();
                            }
                            // Parses what was just stored rather than the response object, so
                            // fresh and cached data go through the same Gson conversion.
                            SharedPreferences ambil = PreferenceManager.getDefaultSharedPreferences(getContext());
                            String fcategoryhome2 = ambil.getString(value1 + "fcategoryhome2", null);
                            Gson gson = new Gson();

                            Type type = new TypeToken<List<Category>>() {
                            }.getType();
                            List<Category> categoryList2 = gson.fromJson(fcategoryhome2, type);
                            categoryList.clear();

                            categoryList.addAll(categoryList2);
                            // refreshing recycler view
                            mAdapter.notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {

                        @Override

                        public void onErrorResponse(VolleyError error) {

                        }
                    });
            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);

        }

    }


    /**
     * Fetching rekom
     */
    private void fetchDataRekomendasi() {
        //jika ada json
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Recommended products are stored under "frecategory2" with the user prefix; the request
        // below also sends value1, so each user has a separate list.
        String frecategory = preferences.getString(value1 + "frecategory2", null);

        if (frecategory != null) {


            Gson gson = new Gson();
            Type type1 = new TypeToken<List<Product>>() {
            }.getType();
            // Converts the cached JSON into Product objects the same way categories are converted,
            // then swaps them into productList.
            List<Product> productList1 = gson.fromJson(frecategory, type1);
            productList.clear();
            productList.addAll(productList1);
            mAdapter2.notifyDataSetChanged();
        } else {

            final JsonArrayRequest jsonObjectRequest = new JsonArrayRequest
                    ("https://app.store.example/app1/api/api.downline.php?get_recent_rekom=" + value1, new Response.Listener<JSONArray>() {
                        @Override

                        public void onResponse(JSONArray response) {
                            if (!isAdded()) {
                                return;
                            }
                            if (response != null) {

                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
                                SharedPreferences.Editor editor = pref.edit();
                                // Keeps the whole reply as JSON text so the cached branch can
                                // parse it the next time this method runs.
                                String frecategory = response.toString();

                                //mengambil tanggal sekarang
                                DateFormat df = new SimpleDateFormat("hh");
                                String date = df.format(new Date());

                                editor.putString(value1 + "frecategory2", frecategory);
                                editor.putString(value1 + "datefrecategory2", date);
                                editor.apply();
                            }
                            SharedPreferences ambil = PreferenceManager.getDefaultSharedPreferences(getContext());
                            // Reads back the text just written so both paths share one parse;
                            // apply() makes it visible right away.
                            String frecategory = ambil.getString(value1 + "frecategory2", null);

                            Gson gson = new Gson();
                            Type type1 = new TypeToken<List<Product>>() {
                            }.getType();
                            List<Product> productList1 = gson.fromJson(frecategory, type1);
                            productList.clear();
                            productList.addAll(productList1);
                            // refreshing recycler view
                            mAdapter2.notifyDataSetChanged();

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);

        }

    }


    /**
     * Opens the product list for the tapped category, passing its id and its display name.
     */
    @Override
    public void onContactSelected(Category category) {
        //Judul halaman kategori
        Intent intent = new Intent(getActivity(), ActivityProduct2.class);
        intent.putExtra("category_id", category.getCategory_id());
        intent.putExtra("category_name", category.getCategory_name());
        startActivity(intent);
    }

    /**
     * Copies every field of the tapped product into extras, so the detail screen needs no request
     * of its own to show it. The keys here must match the ones ActivityProductDetail reads; some,
     * such as "title" and "image", differ from the getter names.
     */
    @Override
    public void onContactSelected(Product product) {
        //Put Keterangan product
        Intent intent = new Intent(getActivity(), ActivityProductDetail.class);
        intent.putExtra("product_id", product.getProduct_id());
        intent.putExtra("title", product.getProduct_name());
        intent.putExtra("image", product.getProduct_image());
        intent.putExtra("product_price", product.getProduct_price());
        intent.putExtra("product_fee", product.getProduct_fee());
        intent.putExtra("product_fee_reseller", product.getProduct_fee_reseller());
        intent.putExtra("product_description", product.getProduct_description());
        intent.putExtra("product_quantity", product.getProduct_quantity());
        intent.putExtra("product_status", product.getProduct_status());
        intent.putExtra("currency_code", product.getCurrency_code());
        intent.putExtra("category_name", product.getCategory_name());
        intent.putExtra("product_berat", product.getProduct_berat());
        intent.putExtra("seller_id", product.getSeller_id());
        // Passed on together with the other seller fields so they reach the detail screen
        // unchanged.
        intent.putExtra("seller_999", product.getSeller_999());
        intent.putExtra("urutan", product.getUrutan());
        intent.putExtra("seller_name", product.getSeller_name());
        intent.putExtra("seller_lokasi", product.getSeller_lokasi());
        intent.putExtra("seller_lokasi_code", product.getSeller_lokasi_code());

        startActivity(intent);
    }

}
