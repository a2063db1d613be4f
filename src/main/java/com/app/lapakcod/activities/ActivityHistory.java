/*
 * Shows the logged-in user's earnings, balance and payout bank account, and submits withdrawal
 * requests. Each onResume runs getUserDetail and getUserBank. Each of these first paints from a
 * JSON reply cached in default SharedPreferences under the user id. It then POSTs to the server
 * and, when "success" is "1", overwrites the cache and repaints. Tapping btn_tarik sends the typed
 * amount through Tarik and swaps in btn_tarik2 while the request runs; success opens ActivityTarik
 * and closes this screen, and failure swaps the buttons back.
 */
package com.app.lapakcod.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.lapakcod.R;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHistory extends AppCompatActivity {
    private static final String TAG = "ProfileActivity";
    private Menu action;

    /**
     * These count and money views are filled by getUserDetail, which decides which server field
     * lands in each one.
     */
    private TextView order_count;
    private TextView order_count_fee2;
    private TextView order_count_fee4;
    private TextView order_count_fee6;
    private TextView order_count_fee8;
    private TextView bank;
    private TextView nm_bank;
    private TextView no_bank;
    private Double order_count_fee;
    private TextView total;

    private TextView penarikan2;
    private TextView txt_penarikan;
    private TextView saldo2;
    private Double penarikan;
    /**
     * btn_tarik is hidden while a withdrawal request is pending, so it can't be tapped again until
     * the reply or error handler restores it.
     */
    private Button btn_tarik;
    private Button btn_tarik2;

    private Button history;
    /**
     * Shows the payout account, or an invitation to add one; it is set by getUserBank.
     */
    private TextView rek_bank;

    private Double saldo1;
    private EditText jumlah;
    private EditText password;

    /**
     * Session values copied in onCreate. The requests and the history button read these fields at
     * the moment they are used.
     */
    String getId;
    String getEmail;
    String getPass;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        sessionManager = new SessionManager(this);

        setupToolbar();

        order_count = findViewById(R.id.order_count);
        order_count_fee2 = findViewById(R.id.order_count_fee2);
        order_count_fee4 = findViewById(R.id.order_count_fee4);
        order_count_fee6 = findViewById(R.id.order_count_fee6);
        order_count_fee8 = findViewById(R.id.order_count_fee8);

        penarikan2 = findViewById(R.id.penarikan);
        saldo2 = findViewById(R.id.saldo);

        total = findViewById(R.id.total);

        jumlah = findViewById(R.id.jumlah);

        btn_tarik = findViewById(R.id.btn_tarik);
        btn_tarik2 = findViewById(R.id.btn_tarik2);

        history = findViewById(R.id.history);

        rek_bank = findViewById(R.id.rek_bank);

        // The listener reads getId when clicked, not now, so it sees the value assigned a few
        // lines below.
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ActivityTarik.class);
                intent.putExtra("id", getId);
                startActivity(intent);
            }
        });

        //get sessionmanager
        HashMap<String, String> user = sessionManager.getUserDetail();
        // These must be set before onResume runs getUserDetail and getUserBank, whose cache keys
        // and request params use getId.
        getId = user.get("ID");
        getEmail = user.get("EMAIL");
        getPass = user.get("PASS");

        btn_tarik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is the amount. Any non-empty text is passed on as typed; an
                // empty field only shows an error on the input.
                String tarik = jumlah.getText().toString().trim();
                if (!tarik.isEmpty()) {
                    // The buttons are swapped before the request is queued. The reply and error
                    // handlers in Tarik swap them back on failure.
                    btn_tarik.setVisibility(View.GONE);
                    btn_tarik2.setVisibility(View.VISIBLE);
                    Tarik(tarik);
                }else{
                    jumlah.setError("Angka penarikan belum diisi");
                }
            }
        });

        // The review prompt runs only when the stored preference is exactly "1". A missing value
        // reads as null and does not match.
        if ("1".equals(PreferenceManager.getDefaultSharedPreferences(this).getString("app_rating_saldo", null))) {
            askRatings();
        }
    }

    /**
     * There are two async steps: requestReviewFlow fetches a ReviewInfo, and only if that succeeds
     * is launchReviewFlow started on this activity. A failed request shows nothing, and nothing
     * happens when the flow ends.
     */
    void askRatings(){
        ReviewManager reviewManager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> task =reviewManager.requestReviewFlow();
        task.addOnCompleteListener(task1 -> {
            if(task1.isSuccessful()){
                ReviewInfo info = task1.getResult();
                Task<Void> flow = reviewManager.launchReviewFlow(this,info);
                flow.addOnCompleteListener(task2 -> {

                });
            }
        });
    }

    /**
     * Posts a withdrawal of the given amount text and reacts to the server's "success" code. "1"
     * navigates away, "0" shows the server's message, and any other code leaves the screen as it
     * is.
     */
    private void Tarik(final String jumlah) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://server.example/app1/activ/penarikan.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // All three keys must exist even on failure. A missing one throws
                            // JSONException and lands in the catch below, which restores
                            // btn_tarik.
                            JSONObject jObj = new JSONObject(response);
                            String success = jObj.getString("success");
                            String msg = jObj.getString("msg");
                            JSONArray jsonarray = jObj.getJSONArray("tarik");
                            if (success.equals("1")) {
                                // Navigation sits inside the loop, so it runs once per element of
                                // "tarik". An empty array leaves btn_tarik2 showing.
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject object = jsonarray.getJSONObject(i);
                                    String penarikan = object.getString("penarikan").trim();
                                    Toast.makeText(getApplicationContext(), "Pencairan Sukses", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(ActivityHistory.this, ActivityTarik.class);
                                    intent.putExtra("id", getId);
                                    startActivity(intent);
                                    // finish removes this screen, so going back from ActivityTarik
                                    // does not return to the submitted form.
                                    finish();
                                }
                            }
                            if (success.equals("0")) {
                                btn_tarik.setVisibility(View.VISIBLE);
                                btn_tarik2.setVisibility(View.GONE);
                                androidx.appcompat.app.AlertDialog.Builder builder = new AlertDialog.Builder(ActivityHistory.this);
                                // The dialog shows the server's msg. Retry only closes it; the
                                // user taps btn_tarik again to resend.
                                builder.setMessage(msg).setNegativeButton("Retry", null).create().show();
                            }
                        } catch (JSONException e) {
                            btn_tarik.setVisibility(View.VISIBLE);
                            btn_tarik2.setVisibility(View.GONE);
                            androidx.appcompat.app.AlertDialog.Builder builder = new AlertDialog.Builder(ActivityHistory.this);
                            builder.setMessage("").setNegativeButton("Retry", null).create().show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP errors restore the submit button without showing any
                        // message.
                        btn_tarik.setVisibility(View.VISIBLE);
                        btn_tarik2.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // These are sent as form fields in the POST body; jumlah is the trimmed text from
                // the input.
                params.put("id", getId);
                params.put("jumlah", jumlah);
                params.put("email", getEmail);
                params.put("pass", getPass);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The up arrow and title are set only when an action bar exists. A tap on the navigation
        // icon goes back like the back key.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.txt_penghasilan);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }


    private void getUserDetail() {
        // The cache key is the user id plus "getUserData", so id 42 gives "42getUserData". It
        // holds the last server reply whose success was "1".
        String responsePref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(getId+"getUserData", null);
        if (responsePref != null) {
            try {
                JSONObject jObj = new JSONObject(responsePref);
                String success = jObj.getString("success");
                // Both "success" and "read" must exist, or the whole cached copy is skipped and
                // the views keep their previous text.
                JSONArray jsonarray = jObj.getJSONArray("read");

                if (success.equals("1")) {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject object = jsonarray.getJSONObject(i);
                        String getorder_count = object.getString("order_count").trim();
                        String getorder_price_sum = object.getString("order_price_sum").trim();
                        String getfee = object.getString("order_fee_sum").trim();
                        String getorder_fee_wait = object.getString("order_fee_wait").trim();
                        String getref_count = object.getString("ref_count").trim();
                        String getref_sum = object.getString("ref_sum").trim();
                        String getref_code = object.getString("ref_code").trim();
                        String getbonus = object.getString("bonus").trim();
                        String getpenghasilan = object.getString("penghasilan").trim();
                        String getsaldo = object.getString("saldo").trim();
                        String getdicairkan = object.getString("saldo_dicairkan").trim();

                        // Every field is parsed before any view changes, including the ones that
                        // are never shown. A single non-numeric value therefore throws
                        // NumberFormatException and leaves all the views as they were.
                        double orderCountValue = Double.parseDouble(getorder_count);
                        double orderPriceSumValue = Double.parseDouble(getorder_price_sum);
                        double feeValue = Double.parseDouble(getfee);
                        double orderFeeWaitValue = Double.parseDouble(getorder_fee_wait);
                        double refCountValue = Double.parseDouble(getref_count);
                        double refSumValue = Double.parseDouble(getref_sum);
                        double bonusValue = Double.parseDouble(getbonus);
                        double penghasilanValue = Double.parseDouble(getpenghasilan);
                        double saldoValue = Double.parseDouble(getsaldo);
                        double dicairkanValue = Double.parseDouble(getdicairkan);

                        // The German locale groups thousands with dots, and %.0f rounds to whole
                        // units, so 1234567.6 becomes "1.234.568". The views below prefix money
                        // values with "Rp ".
                        String orderCountText = String.format(Locale.GERMAN, "%1$,.0f", orderCountValue);
                        String feeText = String.format(Locale.GERMAN, "%1$,.0f", feeValue);
                        String refSumText = String.format(Locale.GERMAN, "%1$,.0f", refSumValue);
                        String bonusText = String.format(Locale.GERMAN, "%1$,.0f", bonusValue);
                        String penghasilanText = String.format(Locale.GERMAN, "%1$,.0f", penghasilanValue);
                        String saldoText = String.format(Locale.GERMAN, "%1$,.0f", saldoValue);
                        String dicairkanText = String.format(Locale.GERMAN, "%1$,.0f", dicairkanValue);

                        // View mapping: fee2 shows order_fee_sum, fee4 ref_sum, fee6 bonus, fee8
                        // penghasilan, penarikan saldo_dicairkan and saldo saldo. With several
                        // elements in "read", the last one wins.
                        order_count.setText(orderCountText);
                        order_count_fee2.setText("Rp " + feeText);
                        order_count_fee6.setText("Rp " + bonusText);
                        order_count_fee4.setText("Rp " + refSumText);
                        order_count_fee8.setText("Rp " + penghasilanText);
                        penarikan2.setText("Rp " + dicairkanText);
                        saldo2.setText("Rp " + saldoText);
                    }
                }

            }catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // The network fetch runs even when the cache has already painted the screen, so fresh
        // figures replace the cached ones when the reply arrives.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://server.example/app1/activ/read_data_user.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String success = jObj.getString("success");
                            JSONArray jsonarray = jObj.getJSONArray("read");

                            if (success.equals("1")) {
                                // The reply is cached before its fields are parsed. A success
                                // reply with a bad number is therefore still stored, and fails the
                                // same way on the next cached load until a good reply replaces it.
                                if(response!=null) {
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                String responsex = response.toString();
                                editor.putString(getId+"getUserData", responsex);
                                editor.apply();
                                }

                                // Same parsing, formatting and view mapping as the cached path
                                // above.
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject object = jsonarray.getJSONObject(i);
                                    String getorder_count = object.getString("order_count").trim();
                                    String getorder_price_sum = object.getString("order_price_sum").trim();
                                    String getfee = object.getString("order_fee_sum").trim();
                                    String getorder_fee_wait = object.getString("order_fee_wait").trim();
                                    String getref_count = object.getString("ref_count").trim();
                                    String getref_sum = object.getString("ref_sum").trim();
                                    String getref_code = object.getString("ref_code").trim();
                                    String getbonus = object.getString("bonus").trim();
                                    String getpenghasilan = object.getString("penghasilan").trim();
                                    String getsaldo = object.getString("saldo").trim();
                                    String getdicairkan = object.getString("saldo_dicairkan").trim();

                                    double orderCountValue = Double.parseDouble(getorder_count);
                                    double orderPriceSumValue = Double.parseDouble(getorder_price_sum);
                                    double feeValue = Double.parseDouble(getfee);
                                    double orderFeeWaitValue = Double.parseDouble(getorder_fee_wait);
                                    double refCountValue = Double.parseDouble(getref_count);
                                    double refSumValue = Double.parseDouble(getref_sum);
                                    double bonusValue = Double.parseDouble(getbonus);
                                    double penghasilanValue = Double.parseDouble(getpenghasilan);
                                    double saldoValue = Double.parseDouble(getsaldo);
                                    double dicairkanValue = Double.parseDouble(getdicairkan);

                                    String orderCountText = String.format(Locale.GERMAN, "%1$,.0f", orderCountValue);
                                    String feeText = String.format(Locale.GERMAN, "%1$,.0f", feeValue);
                                    String refSumText = String.format(Locale.GERMAN, "%1$,.0f", refSumValue);
                                    String bonusText = String.format(Locale.GERMAN, "%1$,.0f", bonusValue);
                                    String penghasilanText = String.format(Locale.GERMAN, "%1$,.0f", penghasilanValue);
                                    String saldoText = String.format(Locale.GERMAN, "%1$,.0f", saldoValue);
                                    String dicairkanText = String.format(Locale.GERMAN, "%1$,.0f", dicairkanValue);

                                    order_count.setText(orderCountText);
                                    order_count_fee2.setText("Rp " + feeText);
                                    order_count_fee6.setText("Rp " + bonusText);
                                    order_count_fee4.setText("Rp " + refSumText);
                                    order_count_fee8.setText("Rp " + penghasilanText);
                                    penarikan2.setText("Rp " + dicairkanText);
                                    saldo2.setText("Rp " + saldoText);
                                }
                            }

                        }catch (JSONException | NumberFormatException e){
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    // Errors are ignored, so whatever the cache showed stays on screen.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // Only the user id is sent for this read.
                params.put("id", getId);
                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    private void getUserBank() {
        // The bank cache key is the user id plus "getUserDataBank". It follows the same
        // cache-then-network pattern as getUserDetail.
        String responsePref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(getId+"getUserDataBank", null);
        if (responsePref != null) {
            try {
                JSONObject jObj = new JSONObject(responsePref);
                String success = jObj.getString("success");
                JSONArray jsonarray = jObj.getJSONArray("read");

                if (success.equals("1")) {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject object = jsonarray.getJSONObject(i);

                        String getnm_bank = object.getString("nm_bank").trim();
                        String getno_bank = object.getString("no_bank").trim();
                        String getid_bank = object.getString("id_bank").trim();

                        // An empty account number means no account is on file: the label invites
                        // the user to add one, and a tap opens ActivityBank. Otherwise nm_bank
                        // "ABC", no_bank "12345" and id_bank "9" read as "Rekening : ABC - 12345
                        // (9)".
                        if(getno_bank.length()==0){
                            rek_bank.setText("Tambah Rekening Bank");
                        }else {
                            rek_bank.setText("Rekening : " + getnm_bank + " - " + getno_bank + " (" + getid_bank + ")");
                        }
                        // The listener is replaced on each pass and captures that pass's account
                        // number. When an account is on file, taps do nothing.
                        rek_bank.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(getno_bank.length()==0){
                                    Intent intent = new Intent(v.getContext(), ActivityBank.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }

            }catch (JSONException e) {
                // Only JSONException is caught here, since this path parses no numbers.
                e.printStackTrace();
            }
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://server.example/app1/activ/read_data_user_bank.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String success = jObj.getString("success");
                            JSONArray jsonarray = jObj.getJSONArray("read");

                            if (success.equals("1")) {
                                // The reply is cached only when success is "1" and the "read"
                                // array was found.
                                if(response!=null) {
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                String responsex = response.toString();
                                editor.putString(getId+"getUserDataBank", responsex);
                                editor.apply();
                                }

                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject object = jsonarray.getJSONObject(i);

                                    String getnm_bank = object.getString("nm_bank").trim();
                                    String getno_bank = object.getString("no_bank").trim();
                                    String getid_bank = object.getString("id_bank").trim();

                                    // Same label text and click rule as the cached path above.
                                    if(getno_bank.length()==0){
                                        rek_bank.setText("Tambah Rekening Bank");
                                    }else {
                                        rek_bank.setText("Rekening : " + getnm_bank + " - " + getno_bank + " (" + getid_bank + ")");
                                    }
                                    rek_bank.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if(getno_bank.length()==0){
                                                Intent intent = new Intent(v.getContext(), ActivityBank.class);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                }
                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    // Failures keep the cached label on screen.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("id", getId);
                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Both reads run on every resume, including the first after onCreate. Returning from
     * ActivityBank or ActivityTarik therefore re-reads the figures and the account.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserDetail();
        getUserBank();
    }
}
