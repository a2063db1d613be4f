/*
 * Shows a seller's home screen and fills it from three POST requests sent through the app-wide
 * Volley queue. getNotif stores a notification count in default SharedPreferences. getSaldo shows
 * a cached balance at once, then replaces it and the order, product and viewer figures with server
 * values and wires the two share buttons. getSession rebuilds the SessionManager session from one
 * of two endpoints, chosen by whether upline is "0". All three read the ids and credentials copied
 * from the host activity's bundle in onCreateView, so that copy must happen before any of them
 * runs, and each later resume after a stop sends all three again.
 */
package com.app.lapakcod.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityHistory;
import com.app.lapakcod.activities.ActivityHistory2;
import com.app.lapakcod.activities.MainActivity;
import com.app.lapakcod.activities.MyApplication;
import com.app.lapakcod.activities.SessionManager;
import com.app.lapakcod.adapter.SliderPagerAdapter;
import com.app.lapakcod.adapters.RecyclerAdapterCategory;
import com.app.lapakcod.adapters.RecyclerAdapterProduct;
import com.app.lapakcod.adapters.RecyclerAdapterProductDiskon;
import com.app.lapakcod.adapters.RecyclerAdapterProductTerlaris;
import com.app.lapakcod.decoration.BannerSlider;
import com.app.lapakcod.decoration.SliderIndicator;
import com.app.lapakcod.models.Category;
import com.app.lapakcod.models.Product;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHomeToko extends Fragment {

    /**
     * User id from the bundle's "val1" key; every request sends it as "id", and it prefixes the
     * preference keys for the cached balance and notification count.
     */
    private String value1;
    /**
     * Compared with "0" to pick the history screen on tap and the endpoint in getSession, so it
     * must not be null.
     */
    private String upline;
    private String lvel;
    private Context context;
    private String email1;
    /**
     * Sent with email1 and the id in the getSaldo and getSession requests.
     */
    private String pass1;

    /**
     * Endpoint getSession uses when upline is anything other than "0".
     */
    private static String URL_READS = "https://api.shop.example/app1/activ/read_detail_saldo2.php";

    private ShimmerFrameLayout lyt_shimmer;

    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerViewdiskon;
    private RecyclerView recyclerViewterlaris;

    private RecyclerAdapterCategory mAdapter;
    private RecyclerAdapterProduct mAdapter2;
    private RecyclerAdapterProductDiskon mAdapterdiskon;
    private RecyclerAdapterProductTerlaris mAdapterterlaris;

    private List<Category> categoryList;
    private List<Product> productList;
    private List<Product> productListdiskon;
    private List<Product> productListterlaris;

    private CollapsingToolbarLayout collapsingToolbarLayout;
    private SearchView searchView;


    SwipeRefreshLayout swipeRefreshLayout = null;
    private ShimmerFrameLayout lyt_shimmer_category;
    private ShimmerFrameLayout lyt_shimmer_diskon;
    private ShimmerFrameLayout lyt_shimmer_terlaris;
    private ShimmerFrameLayout lyt_shimmer_rekomendasi;
    private ShimmerFrameLayout lyt_shimmer_saldo;

    private TextView saldo2;
    private LinearLayout mLinearLayout;

    private Button lastorder;
    private Button topagen;
    private SliderIndicator mIndicator;
    private SliderPagerAdapter mAdapter5;
    private LinearLayout layoutsaldo2;
    private LinearLayout readsaldo2;
    private LinearLayout linear_layout_1;
    private LinearLayout linear_layout_2;
    private TextView tv_days;
    private TextView tv_hour;
    private TextView tv_minute;
    private TextView tv_second;

    private TextView diskon_lainnya;
    private TextView koleksi_lainnya;
    private TextView rekomendasi_lainnya;
    private RelativeLayout lyt_parent;
    private TextView pesanan;
    private TextView jumlah_produk;
    private TextView jumlah_viewer;
    private TextView link1;
    private TextView link2;

    /**
     * Starts false so the first onResume, right after onCreateView has already sent the requests,
     * does not send them a second time.
     */
    private boolean shouldRefreshOnResume = false;

    private TextView username;
    private LinearLayout share1;
    private LinearLayout share2;
    private LinearLayout promo;
    private LinearLayout scan;

    private String EVENT_DATE_TIME = "2030-01-01 00:00:00";
    private String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private BannerSlider bannerSlider;

    private Handler handler = new Handler();
    private Runnable runnable;
    LinearLayout lyt_root;
    ImageView banner;
    private String getbanner;



    /**
     * Receives createSession or _logout from getSession's response.
     */
    SessionManager sessionManager;

    public FragmentHomeToko() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_toko, container, false);

        // The saldo shimmer is hidden by getSaldo once a cached or fresh balance is shown, or when
        // the request fails.
        lyt_shimmer_category = view.findViewById(R.id.shimmer_view_container_category);
        lyt_shimmer_diskon = view.findViewById(R.id.shimmer_view_container_diskon);
        lyt_shimmer_terlaris = view.findViewById(R.id.shimmer_view_container_terlaris);
        lyt_shimmer_rekomendasi = view.findViewById(R.id.shimmer_view_container_rekomendasi);
        lyt_shimmer_saldo = view.findViewById(R.id.shimmer_view_container_saldo);

        // The host must be MainActivity and getMyData must return a non-null bundle, or the cast
        // or the reads below throw; these values must be set before the requests further down,
        // which read them.
        Bundle bundle = ((MainActivity) getActivity()).getMyData();
        value1 = bundle.getString("val1");
        upline = bundle.getString("val2");
        lvel = bundle.getString("lvl");
        email1 = bundle.getString("email");
        pass1 = bundle.getString("pass");

        sessionManager = new SessionManager(getActivity());
        lyt_root = view.findViewById(R.id.lyt_root);
        saldo2 = view.findViewById(R.id.saldo2);

        readsaldo2 = view.findViewById(R.id.readsaldo2);
        promo = view.findViewById(R.id.promo);

        diskon_lainnya = view.findViewById(R.id.diskon_lainnya);
        koleksi_lainnya = view.findViewById(R.id.koleksi_lainnya);
        rekomendasi_lainnya = view.findViewById(R.id.rekomendasi_lainnya);
        pesanan = view.findViewById(R.id.pesanan);
        layoutsaldo2 = view.findViewById(R.id.layoutsaldo2);
        jumlah_produk = view.findViewById(R.id.jumlah_produk);
        jumlah_viewer = view.findViewById(R.id.jumlah_viewer);

        link1 = view.findViewById(R.id.link1);
        link2 = view.findViewById(R.id.link2);

        share1 = view.findViewById(R.id.share1);
        share2 = view.findViewById(R.id.share2);

        username = view.findViewById(R.id.username);

        // The balance block stays hidden until getSaldo has a cached or fetched value to put in
        // it.
        layoutsaldo2.setVisibility(View.GONE);

        readsaldo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An upline of "0" opens ActivityHistory and any other value opens
                // ActivityHistory2, the same split getSession uses to choose its endpoint.
                if(upline.equals("0")){
                    Intent intent = new Intent(getActivity(), ActivityHistory.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ActivityHistory2.class);
                    startActivity(intent);
                }

            }
        });

        linear_layout_2 = view.findViewById(R.id.linear_layout_2);
        tv_days = view.findViewById(R.id.tv_days);
        tv_hour = view.findViewById(R.id.tv_hour);
        tv_minute = view.findViewById(R.id.tv_minute);
        tv_second = view.findViewById(R.id.tv_second);

        bannerSlider = view.findViewById(R.id.sliderView);

        mLinearLayout = view.findViewById(R.id.pagesContainer);

        // The three requests are independent and their responses may arrive in any order; getSaldo
        // runs after every view it touches has been looked up above.
        getNotif();
        getSaldo();
        getSession();

        return view;
    }

    public static FragmentHome newInstance() {
        return new FragmentHome();
    }

    /**
     * Sends all three requests again only after the fragment has been stopped at least once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(shouldRefreshOnResume){
            getNotif();
            getSaldo();
            getSession();


        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Never set back to false, so after the first stop every later resume sends the requests
        // again.
        shouldRefreshOnResume = true;
    }

    /**
     * Stores the server's notification count under the key value1 + "getNotif"; nothing on this
     * screen is updated, and network errors are ignored.
     */
    private void getNotif(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.shop.example/app1/activity/read_notif.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response may arrive after the fragment is detached, when
                        // getContext() would give no context for the preferences.
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            // Read before success is checked, so a response without a "read" array
                            // throws here and nothing is stored.
                            JSONArray jsonArray = jsonObject.getJSONArray("read");

                            if (success.equals("1")) {
                                // Every row writes to the same key, so the last row's countid
                                // wins; an empty array leaves any stored count as it was.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);

                                    String countid = object.getString("countid").trim();

                                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
                                    SharedPreferences.Editor editor = pref.edit();
                                    // apply() writes to disk in the background, so this callback
                                    // is not blocked on storage.
                                    editor.putString(value1 + "getNotif", countid);
                                    editor.apply();

                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> parems =new HashMap<>();

                parems.put("id", value1);

                return parems;
            }
        };

        // Volley queues the request and calls the listeners later on the main thread.
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Shows the balance cached by an earlier response right away, then asks the server for fresh
     * figures and updates the views and the cache.
     */
    private void getSaldo() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The cache holds the text already formatted by an earlier response, so it is shown as is
        // after the "Rp " prefix.
        String configsaldo1_ = sharedPreferences.getString(value1 + "_saldo1_",null);

        // Show the cached balance while the fresh value loads
        if(configsaldo1_ != null) {

            saldo2.setText("Rp " + configsaldo1_);
            layoutsaldo2.setVisibility(View.VISIBLE);

            // With a cached value the shimmer goes away at once; without one it stays until the
            // response or an error arrives.
            lyt_shimmer_saldo.setVisibility(View.GONE);
            lyt_shimmer_saldo.stopShimmer();

        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.shop.example/app1/activ/read_detail_saldo_tokoid.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Without this check, a late response after the fragment is detached would
                        // reach getContext() and startActivity on a fragment with no host.
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            JSONArray jsonArray = jsonObject.getJSONArray("read");

                            if (success.equals("1")) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    // A missing field throws JSONException and a non-numeric value
                                    // throws NumberFormatException; both are caught below, which
                                    // skips that row and every row after it, leaving any shimmer
                                    // still showing.
                                    double saldo1 = Double.parseDouble(object.getString("order_count_fee").trim());
                                    double jumlahPesanan = Double.parseDouble(object.getString("pesanan").trim());
                                    double products = Double.parseDouble(object.getString("jumlah_produk").trim());
                                    double viewer = Double.parseDouble(object.getString("jumlah_viewer").trim());
                                    String urlweb = object.getString("urlweb").trim();
                                    String token_toko = object.getString("subdomain").trim();


                                    // Locale.GERMAN uses a dot as the grouping separator and ".0f"
                                    // rounds to a whole number, so 1234567.0 becomes "1.234.567"
                                    // and 2500.6 becomes "2.501".
                                    String produkText = String.format(Locale.GERMAN, "%1$,.0f", products);
                                    String viewerText = String.format(Locale.GERMAN, "%1$,.0f", viewer);
                                    String saldoText = String.format(Locale.GERMAN, "%1$,.0f", saldo1);
                                    String pesananText = String.format(Locale.GERMAN, "%1$,.0f", jumlahPesanan);

                                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
                                    SharedPreferences.Editor editor = pref.edit();
                                    // Caches the formatted balance so the next getSaldo call can
                                    // show it before its own response arrives.
                                    editor.putString(value1 + "_saldo1_", saldoText);
                                    editor.apply();

                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                                    // apply() updates the in-memory preferences at once, so this
                                    // read returns saldoText written just above.
                                    String configsaldo1 = prefs.getString(value1 + "_saldo1_",null);

                                    // For a balance of 1234567 the text shown is "Rp 1.234.567".
                                    saldo2.setText("Rp " + configsaldo1);
                                    pesanan.setText(pesananText);
                                    // The greeting uses the "subdomain" field from the response.
                                    username.setText("Hai, "+ token_toko);
                                    link1.setText("https://"+ urlweb);
                                    link2.setText("Bagikan : "+ urlweb);

                                    // Listeners are set here, not in onCreateView, because the
                                    // shared link needs urlweb from the response; until a response
                                    // arrives, tapping either share button does nothing.
                                    share1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The message starts with the shop link, adds a short
                                            // note naming the shop, and goes to the system share
                                            // chooser as plain text.
                                            String link1saya = "https://"+ urlweb + "\n\nSemakin aman dan mudah belanja di *"+ urlweb + "*. Semua produk bisa dibayar ditempat/COD";
                                            Intent intent = new Intent(Intent.ACTION_SEND);
                                            intent.setType("text/plain");
                                            intent.putExtra(Intent.EXTRA_TEXT, link1saya);
                                            startActivity(Intent.createChooser(intent, "Share"));
                                        }
                                    });
                                    // Same action as share1, so both share areas send identical
                                    // text.
                                    share2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            String link1saya = "https://"+ urlweb + "\n\nSemakin aman dan mudah belanja di *"+ urlweb + "*. Semua produk bisa dibayar ditempat/COD";
                                            Intent intent = new Intent(Intent.ACTION_SEND);
                                            intent.setType("text/plain");
                                            intent.putExtra(Intent.EXTRA_TEXT, link1saya);
                                            startActivity(Intent.createChooser(intent, "Share"));
                                        }
                                    });
                                    jumlah_produk.setText(produkText);
                                    // A viewer count of 15 is shown as "15x".
                                    jumlah_viewer.setText(viewerText + "x");
                                    // Shown here as well as from the cache, so the block appears
                                    // even on a first run with nothing cached.
                                    layoutsaldo2.setVisibility(View.VISIBLE);

                                    lyt_shimmer_saldo.setVisibility(View.GONE);
                                    lyt_shimmer_saldo.stopShimmer();
                                }
                            }
                        } catch (JSONException | NumberFormatException e) {

                        }

                    }
                }, new Response.ErrorListener() {
            // On a network or server error the shimmer is removed and a toast shown, but any
            // cached balance already on screen is left as it is.
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error may come back after the fragment is detached, when there would be no
                // context for the toast.
                if (!isAdded()) {
                    return;
                }
                lyt_shimmer_saldo.setVisibility(View.GONE);
                lyt_shimmer_saldo.stopShimmer();
                Toast.makeText(getContext(), R.string.msg_server_error, Toast.LENGTH_SHORT).show();
            }
        }){
            // Volley calls this when it builds the request body, so the device state is read at
            // send time, not when the request object is created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                OSDeviceState deviceState = OneSignal.getDeviceState();
                Map<String,String> parems =new HashMap<>();

                parems.put("id", value1);
                parems.put("email", email1);
                parems.put("pass", pass1);
                // When the OneSignal device state is not available, "0" is sent as player_id.
                if (deviceState == null) {
                    parems.put("player_id", "0");
                } else {
                    parems.put("player_id", deviceState.getUserId());
                }

                return parems;
            }
        };

        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Reloads the account details and stores them through SessionManager; upline picks which of
     * the two endpoints is asked, while the parameters and the handling of the response are the
     * same for both.
     */
    private void getSession() {

        if(upline.equals("0")) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.shop.example/app1/activ/read_detail_saldo.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // This listener does not check isAdded, which it can skip because the
                            // success path only touches the session manager and no views.
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String success = jsonObject.getString("success");
                                // Read before success is checked, so a reply with neither success
                                // nor a "read" array throws and ends up in the empty catch without
                                // logging out.
                                JSONArray jsonArray = jsonObject.getJSONArray("read");

                                if (success.equals("1")) {
                                    // Each row calls createSession again, so with several rows the
                                    // last one is what stays in the session.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        String upline1 = object.getString("upline").trim();
                                        String upline_2 = object.getString("upline_2").trim();
                                        String upline_3 = object.getString("upline_3").trim();
                                        String lvl = object.getString("lvl").trim();
                                        String name = object.getString("name").trim();
                                        String email = object.getString("email").trim();
                                        // The stored id comes from the bundle value, not from the
                                        // response, so it stays the one every request was sent
                                        // with.
                                        String id = value1;
                                        String pass = object.getString("pass").trim();
                                        String phone = object.getString("phone").trim();
                                        String seller_id = object.getString("seller_id").trim();
                                        String otp = object.getString("otp").trim();
                                        String aktif_otp = object.getString("aktif_otp").trim();

                                        // Every listed field must be present in the row; one
                                        // missing field throws before createSession runs, and
                                        // nothing is stored for that row.
                                        sessionManager.createSession(upline1, upline_2, upline_3, lvl, name, email, id, pass, phone, seller_id, otp, aktif_otp);

                                    }
                                } else {
                                    // Any success value other than "1", given a "read" array, ends
                                    // the stored session.
                                    sessionManager._logout();
                                }
                            } catch (JSONException e) {
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!isAdded()) {
                        return;
                    }
                    Toast.makeText(getContext(), R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    OSDeviceState deviceState = OneSignal.getDeviceState();
                    Map<String, String> parems = new HashMap<>();

                    parems.put("id", value1);
                    parems.put("email", email1);
                    parems.put("pass", pass1);
                    if (deviceState == null) {
                        parems.put("player_id", "0");
                    } else {
                        parems.put("player_id", deviceState.getUserId());
                    }

                    return parems;
                }
            };

            MyApplication.getInstance().addToRequestQueue(stringRequest);
        } else {
            // Same handling as the upline "0" branch above, but the request goes to URL_READS.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_READS,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String success = jsonObject.getString("success");
                                JSONArray jsonArray = jsonObject.getJSONArray("read");

                                // As above, a success of "1" stores each row and anything else
                                // logs out, provided both keys are present.
                                if (success.equals("1")) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        String upline1 = object.getString("upline").trim();
                                        String upline_2 = object.getString("upline_2").trim();
                                        String upline_3 = object.getString("upline_3").trim();
                                        String lvl = object.getString("lvl").trim();
                                        String name = object.getString("name").trim();
                                        String email = object.getString("email").trim();
                                        // The id again comes from the fragment's own value1,
                                        // keeping it equal to the id that was sent.
                                        String id = value1;
                                        String pass = object.getString("pass").trim();
                                        String phone = object.getString("phone").trim();
                                        String seller_id = object.getString("seller_id").trim();
                                        String otp = object.getString("otp").trim();
                                        String aktif_otp = object.getString("aktif_otp").trim();

                                        // With an empty "read" array and success "1", neither
                                        // createSession nor _logout runs and the stored session is
                                        // left unchanged.
                                        sessionManager.createSession(upline1, upline_2, upline_3, lvl, name, email, id, pass, phone, seller_id, otp, aktif_otp);
                                    }
                                } else {
                                    // Clears the stored session through the same manager used
                                    // above.
                                    sessionManager._logout();
                                }
                            } catch (JSONException e) {

                            }

                        }
                    }, new Response.ErrorListener() {
                // Errors only show a toast; the stored session is left untouched, so a failed
                // request never logs the user out.
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!isAdded()) {
                        return;
                    }
                    Toast.makeText(getContext(), R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The device state is read when Volley builds the body; when it is missing,
                    // "0" takes the place of the player id.
                    OSDeviceState deviceState = OneSignal.getDeviceState();
                    Map<String, String> parems = new HashMap<>();

                    parems.put("id", value1);
                    parems.put("email", email1);
                    parems.put("pass", pass1);
                    if (deviceState == null) {
                        parems.put("player_id", "0");
                    } else {
                        parems.put("player_id", deviceState.getUserId());
                    }

                    return parems;
                }
            };

            MyApplication.getInstance().addToRequestQueue(stringRequest);
        }
    }

}
