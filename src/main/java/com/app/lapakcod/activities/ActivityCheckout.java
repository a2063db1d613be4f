package com.app.lapakcod.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.app.lapakcod.utilities.DBHelper;
import com.app.lapakcod.utilities.SharedPref;
import com.google.android.material.snackbar.Snackbar;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly all state sits in fields because the click listeners, checkbox listeners, text watcher
 * and Volley callbacks read and write the same values; each str_order_* string holds whatever the
 * last handler to run left in it.
 */
public class ActivityCheckout extends AppCompatActivity {

    DBHelper dbhelper;
    /**
     * Cart rows from dbhelper.getAllData(), read by column index; both getDataFromDatabase methods
     * reassign it.
     */
    ArrayList<ArrayList<Object>> data;
    ProgressDialog progressDialog;
    View view;

    String str_userid, str_currency_code;
    String str_shipping, str_id, str_name, str_phone, str_address, str_provinsi, str_kota, str_kec;
    /**
     * Values sent with the order: the pricing handlers overwrite total and fees, and
     * getValueFromEditText fills the list, image and comment ones at submit time.
     */
    String str_order_list, str_order_list_id, str_order_listinfo, str_order_total, str_order_fee, str_order_fee_reseller, str_image, str_comment;
    /**
     * Session values read again on every submit; str_lvl also decides which screen opens after a
     * successful order.
     */
    String str_email, str_upline, str_upline_2, str_upline_3, str_lvl;

    /**
     * One "name x qty," line per cart row, built by getDataFromDatabase; shown in edt_order_list
     * and sent as order_listinfo.
     */
    String data_order_list = "";
    /**
     * Comma-terminated sequence of per-row objects that getValueFromEditText wraps in a product
     * array.
     */
    String data_order_list_id = "";
    String data_order_image = "";

    TextView edt_order_list, edt_order_list_id, name_order, phone_order, prov_order, kota_order, kec_order, address_order, ongkir_order, price_order, hasilkomisi,
            keterangan, keterangan_komisi, texthasilkomisi;
    AutoCompleteTextView autoCompleteTextView, autoCompleteTextView2;
    EditText edt_shipping, edt_order_total, edt_image, edt_comment, edt_order_listinfo,
            edt_name, edt_phone, edt_provinsi, edt_kota, edt_kec, edt_address;

    SessionManager sessionManager;
    SharedPref sharedPref;
    Button btn_submit_order;
    /**
     * Holds "COD", "TRANSFER BANK" or "" for none; empty blocks submission, and the order request
     * sends this value as its shipping parameter.
     */
    private String metode_bayar;
    private CheckBox cod, transfer, voucher_khusus, voucher_all;
    /**
     * total_quantity is the summed cart quantity used for the commission cap; id_p_seller_id is
     * the first cart row's seller id, which stays 0 for an empty cart and so selects the
     * fixed-commission mode.
     */
    private double total_quantity, id_p_seller_id;
    /**
     * ongkir2khusus and ongkir2all are the shipping cost capped at 20000 and 10000 for the two
     * vouchers; order_price, agreed_total and base_price feed the agreed-total commission.
     */
    private int ongkir2khusus, ongkir2all, order_price, agreed_total, base_price;

    /**
     * totalkomisi is the commission net of the COD fee and totalkomisitransfer the gross one; both
     * start empty, so a payment click before any commission is computed copies "" into
     * str_order_fee and the form check fails.
     */
    String _Image, _seller_id, _Total_fee, _Total_fee_reseller, _price, _fee, _fee_reseller, totalharga, totalkomisi = "", totalkomisitransfer = "";

    /**
     * voucher_diskon is the shipping discount sent as order_voucher; jenis_voucher is "0" for
     * none, "1" for voucher_khusus and "2" for voucher_all.
     */
    String voucher_diskon, jenis_voucher;
    /**
     * COD fee rate as a fraction of the agreed total, e.g. 0.03 of 200000 gives a 6000 fee.
     */
    private double ratecod;
    /**
     * Static, so every instance shares them; getDataFromDatabase2 clears both before refilling so
     * repeated loads do not pile up rows.
     */
    public static ArrayList<Double> p_quantity = new ArrayList<>();
    public static ArrayList<Double> p_seller_id = new ArrayList<>();
    private static final String ALLOWED_CHARACTERS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Nine symbols drawn once per activity instance; the same code goes with the order and into
     * the history entry, so a second submit from this screen reuses it.
     */
    private String rand = getRandomString(9);

    String Result;
    String seller_id;
    private JSONArray result;
    private ArrayList<String> arrayList;
    private Spinner spinner;

    private TextView feecod;
    private TextView voucher;
    String price_voucher, price_feecod;
    private LinearLayout bayar;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Formatted once when the activity is created, so the order and history entry carry the time
     * the screen opened, not the submit time.
     */
    String date = dateFormat.format(Calendar.getInstance().getTime());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        view = findViewById(android.R.id.content);
        sharedPref = new SharedPref(this);
        sessionManager = new SessionManager(this);

        // Fallback COD rate until the address response replaces it with rate_codfee.
        ratecod = 0.03;

        setupToolbar();
        // Only queues the shipping list request; the spinner fills when it answers.
        getSpinnerData();
        getTaxCurrency();

        dbhelper = new DBHelper(this);
        // The database must be open before the getAllData calls below; an SQLException is
        // rethrown, so a failed open ends onCreate with it.
        try {
            dbhelper.openDataBase();
        } catch (SQLException ex) {
            throw ex;
        }

        progressDialog = new ProgressDialog(this);
        btn_submit_order = findViewById(R.id.btn_submit_order);

        HashMap<String, String> user = sessionManager.getUserDetail();
        // Session user id, sent as the id parameter of the address request.
        str_id = user.get("ID");

        edt_shipping = findViewById(R.id.edt_shipping);
        edt_order_list = findViewById(R.id.edt_order_list);
        name_order = findViewById(R.id.pengiriman);
        ongkir_order = findViewById(R.id.ongkir_order);
        price_order = findViewById(R.id.pembayaran);
        hasilkomisi = findViewById(R.id.hasilkomisi);
        texthasilkomisi = findViewById(R.id.texthasilkomisi);
        keterangan = findViewById(R.id.keterangan);
        keterangan_komisi = findViewById(R.id.keterangan_komisi);

        edt_comment = findViewById(R.id.edt_comment);

        cod = findViewById(R.id.cod);
        transfer = findViewById(R.id.transfer);
        voucher_khusus = findViewById(R.id.voucher_khusus);
        voucher_all = findViewById(R.id.voucher_all);
        voucher = findViewById(R.id.voucher);
        feecod = findViewById(R.id.feecod);
        bayar = findViewById(R.id.bayar);

        // Display only; getDataFromDatabase sets its text.
        edt_order_list.setEnabled(false);

        // The voucher checkboxes appear only when the address response reports a voucher flag
        // other than "0".
        voucher_khusus.setVisibility(View.GONE);
        voucher_all.setVisibility(View.GONE);

        metode_bayar = "";
        // COD and transfer act as an exclusive pair: checking one unchecks the other and copies
        // its own commission string into str_order_fee.
        cod.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cod.isChecked()) {
                    transfer.setChecked(false);
                    metode_bayar = "COD";
                    // COD uses the commission net of the COD fee, e.g. agreed 150000 over a base
                    // of 120000 at 0.03 gives 30000 - 4500 = 25500.
                    str_order_fee = totalkomisi;
                    hasilkomisi.setText("Rp " +totalkomisi);
                    feecod.setVisibility(View.VISIBLE);
                } else{
                    // Unchecking leaves metode_bayar empty, so submit is refused until a method is
                    // chosen again.
                    transfer.setChecked(false);
                    metode_bayar = "";
                }
            }

        });

        transfer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (transfer.isChecked()) {
                    cod.setChecked(false);
                    metode_bayar = "TRANSFER BANK";
                    // Transfer uses the gross commission, 30000 in the same example, and hides the
                    // COD fee line.
                    str_order_fee = totalkomisitransfer;
                    hasilkomisi.setText("Rp " +totalkomisitransfer);
                    feecod.setVisibility(View.INVISIBLE);
                } else{
                    cod.setChecked(false);
                    metode_bayar = "";
                }
            }

        });

        // The address request is only queued here; the two cart reads that follow fill _fee,
        // _price and id_p_seller_id, and submitOrder attaches the submit handler.
        getUserDetail();
        getDataFromDatabase();
        getDataFromDatabase2();
        submitOrder();

    }

    /**
     * Installs the toolbar as action bar with an up arrow and the checkout title.
     */
    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_checkout);
        }
    }

    /**
     * Posts the session user id and reads back the saved delivery address, shipping cost, order
     * price, voucher flags and COD rate, then sets up the fixed-commission or the agreed-total
     * mode from the cart's seller id.
     */
    private void getUserDetail(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.store.example/app1/activity/read_detail_alamat.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    JSONArray jsonArray = jsonObject.getJSONArray("read");

                    // Only success "1" is acted on, and the whole setup runs once for each object
                    // in the read array.
                    if (success.equals("1")){
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String name_order_text = object.getString("name_order").trim();
                            String phone_order = object.getString("phone_order").trim();
                            String prov_order = object.getString("prov_order").trim();
                            String kota_order = object.getString("kota_order").trim();
                            String kec_order = object.getString("kec_order").trim();
                            String address_order = object.getString("address_order").trim();
                            String ongkir_order_text = object.getString("ongkir_order").trim();
                            String voucher_khusus_text = object.getString("voucher_khusus").trim();
                            String voucher_ongkir = object.getString("voucher_ongkir").trim();
                            String rate_codfee = object.getString("rate_codfee").trim();

                            // rate_codfee must parse as a double; it replaces the 0.03 fallback
                            // for every later commission calculation.
                            ratecod = Double.parseDouble(rate_codfee);

                            double ongkos = Double.parseDouble(ongkir_order_text);
                            // ongkir_order is parsed as a double for display and as an int for the
                            // voucher caps, so it must be a whole-number string.
                            int ongkos2 = Integer.parseInt(ongkir_order_text);
                            // The German locale groups thousands with dots, e.g. 25000 shows as
                            // 25.000.
                            String ongkir_order2 = String.format(new Locale("de", "DE"), "%1$,.0f", ongkos);

                            // shipping discount caps for each voucher type
                            if(ongkos2 > 20000){
                                // A shipping cost of 25000 gives ongkir2khusus 20000 and
                                // ongkir2all 10000; a cost of 8000 leaves both at 8000.
                                ongkir2khusus = 20000;
                            }else {
                                ongkir2khusus = ongkos2;
                            }

                            if(ongkos2 > 10000){
                                ongkir2all = 10000;
                            }else {
                                ongkir2all = ongkos2;
                            }

                            String price_order_text = object.getString("price_order").trim();
                            double harga = Double.parseDouble(price_order_text);
                            // harga2 is the whole-number price the vouchers subtract from and, in
                            // agreed-total mode, the commission base.
                            int harga2 = Integer.parseInt(price_order_text);
                            String price_order2 = String.format(new Locale("de", "DE"), "%1$,.0f", harga);

                            name_order.setText(name_order_text + " - " + phone_order + "\n" + address_order + "\n" +
                                    kec_order + " - " + kota_order + " , " + prov_order);

                            ongkir_order.setText("Ongkos Kirim : Rp " + ongkir_order2 + "");
                            price_order.setText("Rp " + price_order2 + "");

                            // Start from no voucher before the listeners below can change these
                            // values.
                            price_voucher = "0";
                            voucher_diskon = "0";
                            jenis_voucher = "0";

                            // Reloads seller id and quantities so the mode check below sees the
                            // current cart.
                            clearData2();
                            getDataFromDatabase2();
                            // Seller ids below 999, including 0 for an empty cart, take the
                            // fixed-commission mode; all others take the agreed-total mode.
                            if (id_p_seller_id < 999){
                                // Fixed mode: the order total is the summed cart price and both
                                // fee fields are the summed cart fee, so both payment methods
                                // carry the same commission.
                                str_order_total = _price;
                                str_order_fee = _fee;
                                str_order_fee_reseller = _fee;
                                // Drops the decimal part, e.g. _fee "15000.0" becomes "15000".
                                totalkomisi = totalkomisitransfer = String.format("%.0f", Double.parseDouble(_fee));
                                price_voucher = "0";
                                voucher_diskon = "0";
                                jenis_voucher = "0";

                                keterangan.setText("Catatan");
                                keterangan.setVisibility(View.GONE);
                                keterangan_komisi.setVisibility(View.GONE);
                                edt_comment.setVisibility(View.GONE);
                                texthasilkomisi.setText("Komisi");

                                // In fixed mode a voucher changes only the displayed price and the
                                // voucher fields sent with the order; str_order_total stays at the
                                // cart total.
                                if(!voucher_khusus_text.equals("0")){
                                    voucher_khusus.setVisibility(View.VISIBLE);

                                    voucher_khusus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (isChecked) {
                                                voucher_all.setChecked(false);
                                                // E.g. price 150000 with shipping 25000 discounts
                                                // 20000 and shows 130000.
                                                voucher_diskon = String.valueOf(ongkir2khusus);
                                                voucher.setText("Diskon Ongkir : - Rp " +ongkir2khusus);
                                                price_voucher = String.valueOf(harga2 - ongkir2khusus);
                                                price_order.setText("Rp " +price_voucher);
                                                jenis_voucher = "1";
                                                bayar.setVisibility(View.GONE);
                                            } else {
                                                // Unchecking restores the server price and the
                                                // no-voucher values.
                                                voucher_diskon = "0";
                                                voucher.setText("");
                                                price_voucher = "0";
                                                price_order.setText("Rp " +price_order2);
                                                jenis_voucher = "0";
                                                bayar.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                }

                                // The all-users voucher mirrors the special one with the 10000 cap
                                // and kind "2"; each checkbox unchecks the other.
                                if(!voucher_ongkir.equals("0")){
                                    voucher_all.setVisibility(View.VISIBLE);

                                    voucher_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (isChecked) {
                                                voucher_khusus.setChecked(false);
                                                voucher_diskon = String.valueOf(ongkir2all);
                                                voucher.setText("Diskon Ongkir : - Rp " +ongkir2all);
                                                price_voucher = String.valueOf(harga2 - ongkir2all);
                                                price_order.setText("Rp " +price_voucher);
                                                jenis_voucher = "2";
                                                bayar.setVisibility(View.GONE);
                                            } else {
                                                voucher_diskon = "0";
                                                voucher.setText("");
                                                price_voucher = "0";
                                                price_order.setText("Rp " +price_order2);
                                                jenis_voucher = "0";
                                                bayar.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                }
                            }else{
                                // Agreed-total mode: the user types the total agreed with the
                                // buyer into edt_comment, and the commission is that total minus
                                // the server price.
                                keterangan.setText("Total harga+ongkir yang sudah disepakati dengan pembeli.");
                                keterangan.setVisibility(View.VISIBLE);
                                edt_comment.setVisibility(View.VISIBLE);
                                // Fee fields start empty, so the form check fails until a total
                                // has been entered.
                                str_order_fee = "";
                                str_order_fee_reseller = "";
                                // order_price is the base the commission is measured from;
                                // voucher_all lowers it by the capped shipping discount.
                                order_price = harga2;

                                if(!voucher_ongkir.equals("0")){
                                    voucher_all.setVisibility(View.VISIBLE);

                                    // Here only the all-users voucher is offered; because it moves
                                    // the base, it also clears and rechecks the entered total.
                                    voucher_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (isChecked) {
                                                // E.g. a price of 120000 with the voucher gives a
                                                // base of 120000 - 10000 = 110000.
                                                order_price = harga2 - ongkir2all;
                                                voucher_diskon = String.valueOf(ongkir2all);
                                                voucher.setText("Diskon Ongkir : - Rp " +ongkir2all);
                                                price_voucher = String.valueOf(harga2 - ongkir2all);
                                                price_order.setText("Rp " +price_voucher);
                                                voucher_khusus.setChecked(false);
                                                jenis_voucher = "2";
                                                bayar.setVisibility(View.GONE);

                                                // Clears the total that was checked against the old
                                                // base, so the user has to type it again.
                                                edt_comment.setText("");

                                                // With agreed_total at 1, selisih1 below is 1 -
                                                // base, negative for any base above 1, so the
                                                // below-zero message shows and the order fields stay
                                                // blank until a new total is typed.
                                                agreed_total = 1;
                                                base_price = order_price;

                                                texthasilkomisi.setText("Komisi");
                                                totalkomisi = String.format("%.0f", (agreed_total-base_price)-(agreed_total*ratecod));
                                                totalkomisitransfer = String.valueOf(agreed_total-base_price);
                                                price_feecod = String.format("%.0f", (agreed_total*ratecod));
                                                totalharga = String.valueOf(agreed_total);
                                                int selisih1 = agreed_total-base_price;
                                                // The cap is 1,000,000 per unit in the cart, e.g. 3
                                                // units allow a commission of up to 3,000,000.
                                                double max_komisi = total_quantity * 1000000;

                                                // Over the cap or below zero, the order total and
                                                // fee fields are blanked and the commission label
                                                // shows the limit instead.
                                                if(selisih1 > max_komisi){
                                                    String max_komisi_text = String.format(new Locale("de", "DE"), "%1$,.0f", max_komisi);
                                                    texthasilkomisi.setText("Komisi tidak boleh lebih dari " +max_komisi_text);
                                                    hasilkomisi.setText("");
                                                    feecod.setText("");
                                                    str_order_total = "";
                                                    str_order_fee = "";
                                                    str_order_fee_reseller = "";
                                                }else{
                                                    if(selisih1<0){
                                                        texthasilkomisi.setText("Komisi tidak boleh kurang dari 0");
                                                        hasilkomisi.setText("");
                                                        feecod.setText("");
                                                        str_order_total = "";
                                                        str_order_fee = "";
                                                        str_order_fee_reseller = "";
                                                    }else{
                                                        texthasilkomisi.setText("Komisi");
                                                        hasilkomisi.setText("Rp " +totalkomisi);
                                                        feecod.setText("Biaya COD : Rp " +price_feecod);
                                                        str_order_total = totalharga;
                                                        str_order_fee = _fee + totalkomisi;
                                                        str_order_fee_reseller = totalkomisi;
                                                    }
                                                }
                                            } else {
                                                // Unchecking restores the full server price as the
                                                // base and repeats the same reset and check.
                                                bayar.setVisibility(View.GONE);
                                                order_price = harga2;
                                                voucher_diskon = "0";
                                                voucher.setText("");
                                                price_voucher = "0";
                                                price_order.setText("Rp " +price_order2);
                                                voucher_khusus.setChecked(false);
                                                jenis_voucher = "0";

                                                edt_comment.setText("");

                                                agreed_total = 1;
                                                base_price = order_price;

                                                texthasilkomisi.setText("Komisi");
                                                totalkomisi = String.format("%.0f", (agreed_total-base_price)-(agreed_total*ratecod));
                                                totalkomisitransfer = String.valueOf(agreed_total-base_price);
                                                price_feecod = String.format("%.0f", (agreed_total*ratecod));
                                                totalharga = String.valueOf(agreed_total);
                                                int selisih1 = agreed_total-base_price;
                                                double max_komisi = total_quantity * 1000000;

                                                if(selisih1 > max_komisi){
                                                    String max_komisi_text = String.format(new Locale("de", "DE"), "%1$,.0f", max_komisi);
                                                    texthasilkomisi.setText("Komisi tidak boleh lebih dari " +max_komisi_text);
                                                    hasilkomisi.setText("");
                                                    feecod.setText("");
                                                    str_order_total = "";
                                                    str_order_fee = "";
                                                    str_order_fee_reseller = "";
                                                }else{
                                                    if(selisih1<0){
                                                        texthasilkomisi.setText("Komisi tidak boleh kurang dari 0");
                                                        hasilkomisi.setText("");
                                                        feecod.setText("");
                                                        str_order_total = "";
                                                        str_order_fee = "";
                                                        str_order_fee_reseller = "";
                                                    }else{
                                                        texthasilkomisi.setText("Komisi");
                                                        hasilkomisi.setText("Rp " +totalkomisi);
                                                        feecod.setText("Biaya COD : Rp " +price_feecod);
                                                        str_order_total = totalharga;
                                                        str_order_fee = _fee + totalkomisi;
                                                        str_order_fee_reseller = totalkomisi;
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }

                                // Recomputes the commission on every edit of the agreed total.
                                TextWatcher watcher = new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        // Every edit clears the payment choice, so the method is
                                        // picked after the final total, and that click copies the
                                        // matching commission into str_order_fee.
                                        transfer.setChecked(false);
                                        cod.setChecked(false);
                                        metode_bayar = "";
                                        // An empty field changes nothing else; the fields keep
                                        // whatever the last non-empty value produced.
                                        if (!edt_comment.getText().toString().equals("")){
                                            try {
                                                agreed_total = Integer.parseInt(edt_comment.getText().toString());
                                            } catch (NumberFormatException e) {
                                                // Non-numeric input or a value beyond int range
                                                // becomes Integer.MAX_VALUE. With few units this
                                                // lands over the cap, e.g. base 120000 and 2 units
                                                // give 2147363647 > 2000000.
                                                agreed_total = Integer.MAX_VALUE;
                                            }
                                            base_price = order_price;

                                            texthasilkomisi.setText("Komisi");
                                            // E.g. agreed 150000, base 120000, rate 0.03:
                                            // totalkomisi "25500", totalkomisitransfer "30000",
                                            // price_feecod "4500", totalharga "150000".
                                            totalkomisi = String.format("%.0f", (agreed_total-base_price)-(agreed_total*ratecod));
                                            totalkomisitransfer = String.valueOf(agreed_total-base_price);
                                            price_feecod = String.format("%.0f", (agreed_total*ratecod));
                                            totalharga = String.valueOf(agreed_total);
                                            // selisih1 is the gross commission; it is compared
                                            // with the cap as a double.
                                            int selisih1 = agreed_total-base_price;
                                            double max_komisi = total_quantity * 1000000;

                                            if(selisih1 > max_komisi){
                                                String max_komisi_text = String.format(new Locale("de", "DE"), "%1$,.0f", max_komisi);
                                                texthasilkomisi.setText("Komisi tidak boleh lebih dari " +max_komisi_text);
                                                hasilkomisi.setText("");
                                                feecod.setText("");
                                                str_order_total = "";
                                                str_order_fee = "";
                                                str_order_fee_reseller = "";
                                                bayar.setVisibility(View.GONE);
                                            }else{
                                                // A total below the base gives a negative commission
                                                // and is rejected the same way.
                                                if(selisih1<0){
                                                    texthasilkomisi.setText("Komisi tidak boleh kurang dari 0");
                                                    hasilkomisi.setText("");
                                                    feecod.setText("");
                                                    str_order_total = "";
                                                    str_order_fee = "";
                                                    str_order_fee_reseller = "";
                                                    bayar.setVisibility(View.GONE);
                                                }else{
                                                    // A valid total shows the gross commission, keeps
                                                    // the COD fee line hidden until COD is picked, sets
                                                    // the transfer amount as the order fee and reveals
                                                    // the payment section.
                                                    texthasilkomisi.setText("Komisi");
                                                    hasilkomisi.setText("Rp " +totalkomisitransfer);
                                                    feecod.setText("Biaya COD : Rp " +price_feecod);
                                                    feecod.setVisibility(View.INVISIBLE);
                                                    str_order_total = totalharga;
                                                    // str_order_fee holds the gross commission here,
                                                    // while str_order_fee_reseller takes the summed cart
                                                    // fee string.
                                                    str_order_fee = totalkomisitransfer;
                                                    str_order_fee_reseller = _fee;
                                                    bayar.setVisibility(View.VISIBLE);
                                                }
                                            }


                                        }}
                                    @Override
                                    public void afterTextChanged(Editable s) {
                                    }
                                };
                                // The watcher is attached only in agreed-total mode.
                                edt_comment.addTextChangedListener(watcher);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key only shows a server-error toast, and the
                    // screen keeps its defaults.
                    Toast.makeText(ActivityCheckout.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityCheckout.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // The address is looked up by the session user id read in onCreate.
                Map<String, String> params = new HashMap<>();
                params.put("id", str_id);
                return params;
            }
        };
        // Sent through the application-wide request queue.
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Loads the shipping option names into the spinner; choosing one copies its name into
     * edt_shipping, which becomes str_shipping at submit.
     */
    private void getSpinnerData() {
        arrayList = new ArrayList<String>();
        spinner = findViewById(R.id.spinner);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://app.store.example/app1/api/api.php?get_shipping", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Kept in a field so setShipping can look up the selected position later.
                    result = jsonObject.getJSONArray("result");
                    getShipping(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //get selected value
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                        // The spinner position is used directly as the index into result.
                        String shipping = setShipping(position);
                        edt_shipping.setText(shipping);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        //adding request to queue
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Adds each shipping_name to arrayList and binds the list to the spinner; an entry that fails
     * to parse is logged and skipped.
     */
    private void getShipping(JSONArray j) {
        //Traversing through all the items in the json array
        for (int i = 0; i < j.length(); i++) {
            //getting json object from the json array
            try {
                JSONObject json = j.getJSONObject(i);

                //getting the name from the json object and putting it inside the list
                arrayList.add(json.getString("shipping_name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActivityCheckout.this, R.layout.spinner_item, arrayList);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        spinner.setAdapter(adapter);

    }

    /**
     * Returns the shipping_name at the given index of result, or "" when it cannot be read.
     */
    private String setShipping(int position) {
        String shipping = "";
        try {
            //Getting object of given index
            JSONObject json = result.getJSONObject(position);
            //Fetching name from that object
            shipping = json.getString("shipping_name");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shipping;
    }

    //----------------------------------------------------------------------------------------------
    public void submitOrder() {
        // Submit only validates and asks for confirmation here; the request is sent from the
        // dialog's yes button.
        btn_submit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getValueFromEditText();
            }
        });
    }

    /**
     * Gathers session fields and current order values, checks the required ones and, when all are
     * set, shows a confirmation dialog whose yes button calls requestAction.
     */
    public void getValueFromEditText() {
        HashMap<String, String> user = sessionManager.getUserDetail();
        str_userid = user.get("ID");
        str_upline = user.get("UPLINE");
        str_upline_2 = user.get("UPLINE_2");
        str_upline_3 = user.get("UPLINE_3");
        str_lvl = user.get("LVL");
        str_email = user.get("EMAIL");
        str_shipping = edt_shipping.getText().toString();
        str_order_list = edt_order_list.getText().toString();
        // E.g. rows (12, qty 2) and (7, qty 1) give
        // {"product":[{"0":12,"qty0":2},{"1":7,"qty1":1},]}.
        str_order_list_id = "{\"product\":[" + data_order_list_id + "]}";
        str_order_listinfo = data_order_list;
        // The image is the column 7 value of the last cart row read.
        str_image = _Image;
        str_comment = edt_comment.getText().toString();

        // Refused when no payment method is chosen, or the user id, email, commission or order
        // summary is empty.
        if (metode_bayar.equalsIgnoreCase("") || str_userid.equalsIgnoreCase("") || str_email.equalsIgnoreCase("") ||
                str_order_fee.equalsIgnoreCase("") || str_order_list.equalsIgnoreCase("")) {
            Snackbar.make(view, R.string.checkout_fill_form, Snackbar.LENGTH_SHORT).show();
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.checkout_dialog_title);
            builder.setMessage(R.string.checkout_dialog_msg);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.dialog_option_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestAction();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.dialog_option_no), null);
            builder.setCancelable(false);
            builder.show();

        }

    }

    /**
     * Shows a progress dialog and posts the order with every collected field; the response handler
     * closes the dialog for success "1", success "0", bad JSON and network errors.
     */
    public void requestAction() {
        progressDialog.setTitle(getString(R.string.checkout_submit_title));
        progressDialog.setMessage(getString(R.string.checkout_submit_msg));
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://app.store.example/app1/api/api.downline.php?post_order_new",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String server_response) {
                        try {
                            JSONObject jsonObject = new JSONObject(server_response);
                            String success = jsonObject.getString("success");
                            String msg_result = jsonObject.getString("msg");

                            // After the success dialog opens, the cart counter preference keyed by
                            // user id plus "getCart" is reset to "0".
                            if (success.equals("1")) {
                                progressDialog.dismiss();
                                dialogSuccessOrder();
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                editor.putString(str_userid + "getCart", String.valueOf(0));
                                editor.apply();
                            }

                            // Success "0" shows the server's msg text in a dialog.
                            if (success.equals("0")) {
                                progressDialog.dismiss();
                                new androidx.appcompat.app.AlertDialog.Builder(ActivityCheckout.this)
                                        .setMessage(msg_result)
                                        .setNegativeButton("", null)
                                        .create()
                                        .show();
                            }

                        } catch (JSONException e) {
                            // A reply that is not the expected JSON counts as a server error.
                            progressDialog.dismiss();
                            Toast.makeText(ActivityCheckout.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressDialog.dismiss();
                        Toast.makeText(ActivityCheckout.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // OneSignal's device state supplies the push player id; "0" is sent when no state
                // is available.
                OSDeviceState device = OneSignal.getDeviceState();
                Map<String, String> params = new HashMap<>();
                // The random order code is also the key of the local history entry saved after
                // success.
                params.put("code", rand);
                params.put("userid", str_userid);
                params.put("seller_id", _seller_id);
                params.put("upline", str_upline);
                params.put("upline_2", str_upline_2);
                params.put("upline_3", str_upline_3);
                params.put("lvl", str_lvl);
                params.put("email", str_email);
                // The shipping parameter carries the payment method, not the spinner choice.
                params.put("shipping", metode_bayar);
                params.put("order_list", str_order_list);
                params.put("order_list_id", str_order_list_id);
                params.put("order_listinfo", str_order_listinfo);
                // Total and fee strings are whatever the last pricing handler left in them.
                params.put("order_total", str_order_total);
                params.put("order_fee", str_order_fee);
                params.put("order_fee_reseller", str_order_fee_reseller);
                params.put("jenis_voucher", jenis_voucher);
                params.put("order_voucher", voucher_diskon);
                params.put("image", str_image);
                params.put("comment", str_comment);
                params.put("versi", "122022");
                if (null == device) {
                    params.put("player_id", "0");
                } else {
                    params.put("player_id", device.getUserId());
                }
                // Timestamp taken when the screen opened.
                params.put("date", date);
                params.put("server_url", "https://app.store.example/app1");
                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Currency label is fixed to Rp.
     */
    public void getTaxCurrency() {
        str_currency_code = "Rp";
    }

    //- get Order Data from SQLite
    public void getDataFromDatabase() {
        // Sums the price and fee columns over all cart rows, builds the summary and product-list
        // strings and shows the summary with its formatted total; the raw sums it stores are read
        // later by the address response.
        int i = 0;
        data = dbhelper.getAllData();

        double order_total = 0.00;
        double order_total_fee = 0.00;
        double order_total_fee_reseller = 0.00;

        // Row columns: 0 product id, 1 name, 2 quantity, 3 price, 4 fee, 5 reseller fee, 7 image;
        // columns 3 to 5 must parse as doubles.
        for (i = 0; i < data.size(); i++) {
            ArrayList<Object> row = data.get(i);

            String _order = row.get(0).toString();
            String _order_name = row.get(1).toString();
            String _order_qty = row.get(2).toString();
            double _order_price = Double.parseDouble(row.get(3).toString());
            double _order_fee = Double.parseDouble(row.get(4).toString());
            double _order_fee_reseller = Double.parseDouble(row.get(5).toString());
            _Image = row.get(7).toString();

            // Prices are summed as stored, without multiplying by the quantity in column 2.
            order_total += _order_price;
            order_total_fee += _order_fee;
            order_total_fee_reseller += _order_fee_reseller;

            data_order_list += _order_name + " x " + _order_qty + ",\n";
            // The row index keys both entries, e.g. the first row gives {"0":12,"qty0":2},.
            data_order_list_id += "{\"" + i + "\":" + _order + ",\"qty" + i + "\":" + _order_qty + "}" + ",";
        }

        //- Check if data empty
        if (data_order_list.equalsIgnoreCase("")) {
            // An empty cart shows a placeholder message instead of item lines.
            data_order_list += getString(R.string.no_order_menu);
        }

        String total = String.format(new Locale("de", "DE"), "%1$,.0f", order_total);
        _Total_fee = String.format(new Locale("de", "DE"), "%1$,.0f", order_total_fee);
        // The reseller fee total is formatted from the literal 0.00; the summed reseller fee is
        // kept only in _fee_reseller.
        _Total_fee_reseller = String.format(new Locale("de", "DE"), "%1$,.0f", 0.00);

        // Raw String.valueOf forms, e.g. 15000.0 becomes "15000.0", used by the pricing code
        // rather than the grouped display strings.
        _fee = String.valueOf(order_total_fee);
        _fee_reseller = String.valueOf(order_total_fee_reseller);
        _price = String.valueOf(order_total);

        // Loads the seller id for the mode check below.
        getDataFromDatabase2();

        String currency = str_currency_code;
        edt_order_list.setText(data_order_list + "Total Harga : " + currency + " " + total);

        // Fixed mode shows the summed cart fee as the commission before any payment method is
        // chosen.
        if (id_p_seller_id < 999){
            hasilkomisi.setText("Rp " +_Total_fee);
        }
    }


    //- get Order Data from SQLite
    public void getDataFromDatabase2() {
        int i = 0;
        // Resets the quantity total and both static lists, then refills them from the cart;
        // onCreate, getDataFromDatabase and the address response each call it.
        total_quantity = 0.00;

        clearData2();
        data = dbhelper.getAllData();

        for (i = 0; i < data.size(); i++) {
            ArrayList<Object> row = data.get(i);

            // Column 2 is the quantity and column 9 the seller id; both must parse as doubles.
            double sum_quantity = Double.parseDouble(row.get(2).toString());

            p_quantity.add(sum_quantity);
            total_quantity += p_quantity.get(i);
            p_seller_id.add(Double.parseDouble(row.get(9).toString()));
            // Reassigned on every pass but always to the first row's seller id; with no rows it
            // keeps its previous value, 0 on the first load.
            id_p_seller_id = p_seller_id.get(0);
        }
        // Sent as seller_id in String.valueOf form, e.g. 5.0 becomes "5.0".
        _seller_id = String.valueOf(id_p_seller_id);
    }

    /**
     * Empties both shared static lists.
     */
    public void clearData2() {
        p_quantity.clear();
        p_seller_id.clear();
    }

    /**
     * Shows the non-cancelable success dialog; its OK button saves the order to history, clears
     * the cart table and leaves this screen.
     */
    public void dialogSuccessOrder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.checkout_success_title);
        builder.setMessage(R.string.checkout_success_msg);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.checkout_option_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //save order to history database
                dbhelper.addDataHistory(rand, str_order_list, str_order_total, date);
                // Runs after the history entry is written, so the order summary is already saved
                // when the cart rows go.
                dbhelper.deleteAllData();

                // Level "0" goes to ActivityOrderCheckout or ActivityTransferCheckout, other
                // levels to the numbered variants; any method other than COD counts as transfer,
                // since submission needed a non-empty method.
                if(str_lvl.equals("0")){
                    if(metode_bayar.equals("COD")){
                        Intent intent = new Intent(getApplicationContext(), ActivityOrderCheckout.class);
                        // CLEAR_TOP with SINGLE_TOP reuses an instance of the target already in
                        // the back stack and removes the screens above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }else {
                        Intent intent = new Intent(getApplicationContext(), ActivityTransferCheckout.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }else {
                    if(metode_bayar.equals("COD")){
                        Intent intent = new Intent(getApplicationContext(), ActivityOrderCheckout2.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }else {
                        Intent intent = new Intent(getApplicationContext(), ActivityTransferCheckout2.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Each character is drawn independently and uniformly from the 36 symbols of
     * ALLOWED_CHARACTERS with java.util.Random.
     */
    private static String getRandomString(int sizeOfRandomString) {
        Random random = new Random();
        StringBuilder stringBuilder = new StringBuilder(sizeOfRandomString);

        for (int i = 0; i < sizeOfRandomString; i++) {
            stringBuilder.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        }
        return stringBuilder.toString();
    }

    /**
     * The toolbar's up arrow closes the checkout screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
