/*
 * Lets a user pick a destination province, city and subdistrict from server lists, then shows the
 * shipping cost for one product plus a fee read from saved preferences. onCreate reads the product
 * and seller from the launching intent. Each destination field then opens a search dialog whose
 * list is filled by an asynchronous Retrofit call, and the chosen item's ID is stored as that
 * field's tag. The pickers must be used in order, because each lookup takes the tag of the field
 * before it. The process button sends the destination and product data to a cost endpoint and
 * shows the result in a dialog; the dialog, list view, progress dialog and adapter fields are
 * shared by every picker, so each new dialog replaces them.
 */
package com.app.lapakcod.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.lapakcod.R;
import com.app.lapakcod.activities.adapter.CityAdapter;
import com.app.lapakcod.activities.adapter.ExpedisiAdapter;
import com.app.lapakcod.activities.adapter.ProvinceAdapter;
import com.app.lapakcod.activities.adapter.SubdistrictAdapter;
import com.app.lapakcod.activities.api.ApiService;
import com.app.lapakcod.activities.model.city.ItemCity;
import com.app.lapakcod.activities.model.cost.ItemOngkir;
import com.app.lapakcod.activities.model.expedisi.ItemExpedisi;
import com.app.lapakcod.activities.model.province.ItemProvince;
import com.app.lapakcod.activities.model.province.Result;
import com.app.lapakcod.activities.model.subdistrict.ItemSubdistrict;
import com.app.lapakcod.utilities.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ActivityCekOngkir extends AppCompatActivity {
    /**
     * Product and seller strings that getData copies from the launching intent; the price strings
     * are shown as received, with an "Rp " prefix added in onCreate.
     */
    String sellerlokasi, price_rekom, nama_produk, resi, _Image, str_pass, str_userid,
            currency_code, price_max, price_fee, product_id;
    Button lanjut;
    /**
     * Integer extras become 0 when the intent lacks them; berat_produk is the weight in grams that
     * is shown on screen and sent with the cost request.
     */
    int berat_produk, seller_id, seller_lokasi_code;
    ArrayList<ArrayList<Object>> data;
    DBHelper dbhelper;
    Button submit_order;
    TextView brt_produk, nm_produk, seller_lokasi, seller_price_rekom, seller_price_max;

    /**
     * Supplies the logged-in user's ID, which starts the preference key under which the fee tiers
     * are read in getOngkir.
     */
    SessionManager sessionManager;

    String price;
    /**
     * These lists are static, so every instance of this activity shares them and they outlive any
     * one instance.
     */
    public static ArrayList<Integer> sub_total_berat = new ArrayList<>();
    public static ArrayList<Double> sub_total_price = new ArrayList<>();
    public static ArrayList<Integer> product_quantity = new ArrayList<>();
    double total_price, total_quantity, total_berat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cek_ongkir);

        // The "ID" entry of the session map becomes str_userid; string concatenation later turns
        // it into the key str_userid + "ongkirplus", and a missing ID would yield a key starting
        // with "null".
        sessionManager = new SessionManager(ActivityCekOngkir.this);
        HashMap<String, String> user = sessionManager.getUserDetail();
        str_userid = user.get("ID");


        nm_produk = findViewById(R.id.nm_produk);
        seller_lokasi = findViewById(R.id.seller_lokasi);
        brt_produk = findViewById(R.id.brt_produk);

        // The three destination pickers. Their text shows the chosen names and their tags carry
        // the chosen IDs, which the next picker and the cost request read.
        etToProvince = findViewById(R.id.etToProvince);
        etToCity = findViewById(R.id.etToCity);
        etToSubdistrict = findViewById(R.id.etToSubdistrict);

        seller_price_rekom = findViewById(R.id.seller_price_rekom);
        seller_price_max = findViewById(R.id.seller_price_max);


        // getData must run before the setText calls below, because they read the fields it fills;
        // before it runs those fields are still null or 0.
        setupToolbar();
        getData();

        // A weight of 500 is shown as "500 Gram"; a missing extra shows "0 Gram".
        brt_produk.setText(berat_produk + " Gram");
        nm_produk.setText(nama_produk);
        seller_lokasi.setText(sellerlokasi);
        seller_price_rekom.setText("Rp " + price_rekom);
        seller_price_max.setText("Rp " + price_max);

        // The province picker has no precondition; it always loads the full province list.
        etToProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpProvince(etToProvince, etToCity, etToSubdistrict);
            }
        });

        etToCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city picker needs a province ID in the province tag. Before any province is
                // chosen the tag is null, so getTag().equals throws a NullPointerException; it is
                // caught and shown as the same error as the empty tag that a fresh province-level
                // reset leaves.
                try{
                    if(etToProvince.getTag().equals("")){
                        etToProvince.setError("Please chooise your to province");
                    } else {
                        popUpCity(etToCity, etToProvince, etToSubdistrict);
                    }
                }catch (NullPointerException e){
                    etToProvince.setError("Please chooise your to province");
                }
            }
        });

        etToSubdistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard one level down: the city tag is null before any choice and "" right
                // after a new province is picked, and both block the subdistrict picker.
                try{
                    if (etToCity.getTag().equals("")){
                        etToCity.setError("Please chooise your to city");
                    }
                    else{
                        popUpSubdistrict(etToSubdistrict, etToCity);
                    }
                }catch (NullPointerException e){
                    etToCity.setError("Please chooise your to city");
                }
            }
        });


        // Processing validates the destination fields, shows a progress dialog and starts the cost
        // request; getOngkir's callbacks dismiss that dialog whatever the outcome.
        Button btnProcess = findViewById(R.id.btnProcess);

        btnProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String to_province = etToProvince.getText().toString();
                String to_city = etToCity.getText().toString();
                String to_subdistrict = etToSubdistrict.getText().toString();


                // Fields are checked in the order province, city, subdistrict, so only the first
                // empty field gets an error. A subdistrict not chosen from the list (no tag, as
                // after a rotation) counts as empty.
                if (to_province.equals("")) {
                    etToProvince.setError("Input provinsi");
                } else if(to_city.equals("")){
                    etToCity.setError("Input kota/kabupaten");
                } else if(to_subdistrict.equals("") || etToSubdistrict.getTag() == null){
                    etToSubdistrict.setError("Input kecamatan");
                } else {
                    // The shared progressDialog field is overwritten here; the callbacks dismiss
                    // whichever dialog the field holds when they run.
                    progressDialog = new ProgressDialog(ActivityCekOngkir.this);
                    progressDialog.setMessage("Please wait..");
                    progressDialog.show();

                    // The subdistrict tag holds the ID chosen in the list.
                    getOngkir(etToProvince.getText().toString(), etToCity.getText().toString(), etToSubdistrict.getText().toString(),
                            etToSubdistrict.getTag().toString(), nama_produk, berat_produk, seller_lokasi_code, seller_id);

                }
            }
        });
    }

    /**
     * Copies the launching intent's extras into fields. A missing string extra becomes null and a
     * missing int extra becomes 0, so the header can show text such as "Rp null".
     */
    public void getData(){
        Intent intent = getIntent();
        nama_produk = intent.getStringExtra("nama_produk");
        seller_id = intent.getIntExtra("seller_id",0);
        seller_lokasi_code = intent.getIntExtra("seller_lokasi_code", 0);
        sellerlokasi = intent.getStringExtra("seller_lokasi");
        berat_produk = intent.getIntExtra("berat_produk", 0);
        price_rekom = intent.getStringExtra("price_rekom");
        price = intent.getStringExtra("price");
        price_max = intent.getStringExtra("price_max");
        price_fee = intent.getStringExtra("price_fee");
    }

    /**
     * Opens a search dialog for provinces. It shows the dialog, clears the shared province list,
     * builds a new adapter over it and calls getProvince, whose callback fills the list and
     * attaches the adapter. Choosing a row writes the province name as text and its ID as tag. It
     * also resets city and subdistrict to empty text and "" tags, so a city from an earlier
     * province cannot stay selected.
     */
    public void popUpProvince(final EditText et_province, final EditText et_city, final EditText et_subdistrict) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.custom_dialog_search, null);

        alert = new AlertDialog.Builder(this);

        alert.setTitle("Pilih Provinsi");
        alert.setView(view);
        alert.setCancelable(true);

        // show() builds and displays the dialog; the returned instance is kept in ad so the row
        // click handler can dismiss it.
        ad = alert.show();

        searchList = view.findViewById(R.id.searchItem);
        // Each edit of the search box passes its whole current text to the province adapter's
        // filter.
        searchList.addTextChangedListener(new MyTextWatcherProvince(searchList));
        // AllCaps upper-cases typed letters, so the adapter's filter always receives upper-case
        // queries.
        searchList.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        mListView = view.findViewById(R.id.listItem);

        // Clearing before the request keeps rows from an earlier opening out of the list, since
        // the callback only appends.
        ListProvince.clear();

        adapter_province = new ProvinceAdapter(ActivityCekOngkir.this, ListProvince);

        mListView.setClickable(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row comes back as a province Result; the cast matches because getProvince
                // attaches the province adapter to this list view.
                Result _province = (Result) mListView.getItemAtPosition(position);
                et_province.setError(null);
                et_province.setText(_province.getProvince());
                // The province ID kept as the tag is what popUpCity later passes to getCity.
                et_province.setTag(_province.getProvinceId());
                et_city.setText("");
                et_city.setTag("");
                et_subdistrict.setText("");
                et_subdistrict.setTag("");
                ad.dismiss();
            }
        });

        // The spinner stays up until getProvince's callback dismisses it, on success, on a server
        // error or on a network failure.
        progressDialog = new ProgressDialog(ActivityCekOngkir.this);
        progressDialog.setMessage("Please wait..");
        progressDialog.show();

        getProvince();
    }

    /**
     * Same pattern as popUpProvince for cities, restricted to the province whose ID is in
     * et_province's tag; the onClick guard has already checked that this tag is set and not empty.
     * Picking a city stores its ID as tag and clears the subdistrict, leaving the province
     * unchanged.
     */
    public void popUpCity(final EditText et_city, final EditText et_province, final EditText et_subdistrict) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.custom_dialog_search, null);

        alert = new AlertDialog.Builder(this);

        alert.setTitle("Pilih Kota/Kab");
        alert.setView(view);
        alert.setCancelable(true);

        ad = alert.show();

        searchList = view.findViewById(R.id.searchItem);
        searchList.addTextChangedListener(new MyTextWatcherCity(searchList));
        searchList.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        mListView = view.findViewById(R.id.listItem);

        ListCity.clear();

        adapter_city = new CityAdapter(ActivityCekOngkir.this, ListCity);

        mListView.setClickable(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                com.app.lapakcod.activities.model.city.Result _city = (com.app.lapakcod.activities.model.city.Result) mListView.getItemAtPosition(position);
                et_city.setError(null);
                et_city.setText(_city.getCityName());
                // The city ID kept as the tag is what popUpSubdistrict sends to getSubdistrict.
                et_city.setTag(_city.getCityId());
                et_subdistrict.setText("");
                et_subdistrict.setTag("");
                ad.dismiss();
            }
        });

        progressDialog = new ProgressDialog(ActivityCekOngkir.this);
        progressDialog.setMessage("Please wait..");
        progressDialog.show();

        // The caller has already checked that this tag is non-null and non-empty, so toString
        // yields the province ID.
        getCity(et_province.getTag().toString());
    }

    /**
     * Same pattern for the subdistricts of the city whose ID is in et_city's tag. A choice sets
     * the subdistrict name and ID; nothing else is cleared, because this is the last level.
     */
    public void popUpSubdistrict(final EditText et_subdistrict, final EditText et_city) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.custom_dialog_search, null);

        alert = new AlertDialog.Builder(this);

        alert.setTitle("Pilih Kecamatan");
        alert.setView(view);
        alert.setCancelable(true);

        ad = alert.show();

        searchList = view.findViewById(R.id.searchItem);
        searchList.addTextChangedListener(new MyTextWatcherSubdistrict(searchList));
        searchList.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        mListView = view.findViewById(R.id.listItem);

        ListSubdistrict.clear();

        adapter_subdistrict = new SubdistrictAdapter(ActivityCekOngkir.this, ListSubdistrict);

        mListView.setClickable(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                com.app.lapakcod.activities.model.subdistrict.Result _subdistrict = (com.app.lapakcod.activities.model.subdistrict.Result) mListView.getItemAtPosition(position);
                et_subdistrict.setError(null);
                et_subdistrict.setText(_subdistrict.getSubdistrictName());
                // The process button reads this ID and passes it to getOngkir as toSubdistrictId.
                et_subdistrict.setTag(_subdistrict.getSubdistrictId());
                ad.dismiss();
            }
        });

        progressDialog = new ProgressDialog(ActivityCekOngkir.this);
        progressDialog.setMessage("Please wait..");
        progressDialog.show();

        getSubdistrict(et_city.getTag().toString());
    }

    /**
     * Opens the same search dialog over a courier list that getExpedisi builds locally, so no
     * progress dialog is needed. The chosen courier's name and ID go into the text and tag of
     * et_expedisi.
     */
    public void popUpExpedisi(final EditText et_expedisi) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.custom_dialog_search, null);

        alert = new AlertDialog.Builder(this);

        alert.setTitle("List Expedisi");
        alert.setMessage("select your Expedisi");
        alert.setView(view);
        alert.setCancelable(true);

        ad = alert.show();

        searchList = view.findViewById(R.id.searchItem);
        searchList.addTextChangedListener(new MyTextWatcherCity(searchList));
        searchList.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        mListView = view.findViewById(R.id.listItem);

        // Cleared first because getExpedisi appends the same entries on every opening.
        listItemExpedisi.clear();

        adapter_expedisi = new ExpedisiAdapter(ActivityCekOngkir.this, listItemExpedisi);

        mListView.setClickable(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemExpedisi _expedisi = (ItemExpedisi) mListView.getItemAtPosition(position);
                et_expedisi.setError(null);
                et_expedisi.setText(_expedisi.getName());
                et_expedisi.setTag(_expedisi.getId());
                ad.dismiss();
            }
        });

        getExpedisi();
    }

    /**
     * Builds a Retrofit client with a Gson converter and requests all provinces asynchronously.
     * The callback runs on the main thread. It dismisses the progress dialog, copies each result's
     * ID and name into a new Result in ListProvince, and hands the list to the adapter. A non-2xx
     * reply or a network failure only shows a toast and leaves the list empty.
     */
    public void getProvince(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://pro.rajaongkir.com/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService service = retrofit.create(ApiService.class);
        Call<ItemProvince> mGetKurir = service.getProvince();
        mGetKurir.enqueue(new Callback<ItemProvince>() {
            @Override
            public void onResponse(Call<ItemProvince> call, Response<ItemProvince> response) {
                progressDialog.dismiss();
                if(response.isSuccessful()){
                    // The loop runs from 0 to lenght-1 and so visits every result; with zero
                    // results nothing is added.
                    int lenght = response.body().getRajaongkir().getResults().size();
                    for(int i=0; i<=lenght-1; i++){
                        Result _province = new Result(
                                response.body().getRajaongkir().getResults().get(i).getProvinceId(),
                                response.body().getRajaongkir().getResults().get(i).getProvince());
                        ListProvince.add(_province);
                        // mListView is the list of the most recently opened picker, so the rows
                        // appear in whichever dialog set it last.
                        mListView.setAdapter(adapter_province);
                    }
                    adapter_province.setList(ListProvince);
                    // The adapter's filter runs with an empty query once the list is complete, the
                    // same query the search box sends when it is cleared.
                    adapter_province.filter("");

                }else {
                    Toast.makeText(ActivityCekOngkir.this, "Error Retrive Data from Server !!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ItemProvince> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(ActivityCekOngkir.this, "Server Error, silahkan coba beberapa saat lagi.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same request-and-fill pattern as getProvince, sending the province ID. It copies six fields
     * per city into ListCity, among them the type and the postal code.
     */
    public void getCity(String id_province){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://pro.rajaongkir.com/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService service = retrofit.create(ApiService.class);
        Call<ItemCity> mGetKurir = service.getCity(id_province);
        mGetKurir.enqueue(new Callback<ItemCity>() {
            @Override
            public void onResponse(Call<ItemCity> call, Response<ItemCity> response) {
                progressDialog.dismiss();
                if(response.isSuccessful()){
                    int lenght = response.body().getRajaongkir().getResults().size();
                    for(int i=0; i<=lenght-1; i++){
                        com.app.lapakcod.activities.model.city.Result _city = new com.app.lapakcod.activities.model.city.Result(
                                response.body().getRajaongkir().getResults().get(i).getCityId(),
                                response.body().getRajaongkir().getResults().get(i).getProvinceId(),
                                response.body().getRajaongkir().getResults().get(i).getProvince(),
                                response.body().getRajaongkir().getResults().get(i).getType(),
                                response.body().getRajaongkir().getResults().get(i).getCityName(),
                                response.body().getRajaongkir().getResults().get(i).getPostalCode());
                        ListCity.add(_city);
                        mListView.setAdapter(adapter_city);
                    }
                    adapter_city.setList(ListCity);
                    adapter_city.filter("");

                }else {
                    Toast.makeText(ActivityCekOngkir.this, "Error Retrive Data from Server !!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ItemCity> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(ActivityCekOngkir.this, "Server Error, silahkan coba beberapa saat lagi.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same pattern again, keyed by the city ID. It copies seven fields per subdistrict into
     * ListSubdistrict, including the province and city each belongs to.
     */
    public void getSubdistrict(String id_city){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://pro.rajaongkir.com/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService service = retrofit.create(ApiService.class);
        Call<ItemSubdistrict> mGetKurir = service.getSubdistrict(id_city);
        mGetKurir.enqueue(new Callback<ItemSubdistrict>() {
            @Override
            public void onResponse(Call<ItemSubdistrict> call, Response<ItemSubdistrict> response) {
                progressDialog.dismiss();
                if(response.isSuccessful()){
                    int lenght = response.body().getRajaongkir().getResults().size();
                    for(int i=0; i<=lenght-1; i++){
                        com.app.lapakcod.activities.model.subdistrict.Result _subdistrict = new com.app.lapakcod.activities.model.subdistrict.Result(
                                response.body().getRajaongkir().getResults().get(i).getSubdistrictId(),
                                response.body().getRajaongkir().getResults().get(i).getProvinceId(),
                                response.body().getRajaongkir().getResults().get(i).getProvince(),
                                response.body().getRajaongkir().getResults().get(i).getCityId(),
                                response.body().getRajaongkir().getResults().get(i).getCity(),
                                response.body().getRajaongkir().getResults().get(i).getType(),
                                response.body().getRajaongkir().getResults().get(i).getSubdistrictName());
                        ListSubdistrict.add(_subdistrict);
                        mListView.setAdapter(adapter_subdistrict);
                    }
                    adapter_subdistrict.setList(ListSubdistrict);
                    adapter_subdistrict.filter("");

                }else {
                    Toast.makeText(ActivityCekOngkir.this, "Error Retrive Data from Server !!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ItemSubdistrict> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(ActivityCekOngkir.this, "Server Error, silahkan coba beberapa saat lagi.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adds three fixed courier entries and attaches the courier adapter at once, with no network
     * call. The three entries share the ID "1" and differ only by name.
     */
    private void getExpedisi() {

        ItemExpedisi expedisi1 = new ItemExpedisi("1","pos");
        listItemExpedisi.add(expedisi1);

        expedisi1 = new ItemExpedisi("1","tiki");
        listItemExpedisi.add(expedisi1);

        expedisi1 = new ItemExpedisi("1","jne");
        listItemExpedisi.add(expedisi1);

        mListView.setAdapter(adapter_expedisi);
        adapter_expedisi.setList(listItemExpedisi);
        adapter_expedisi.filter("");
    }

    /**
     * Installs the layout's toolbar as the action bar with an up arrow and a title. The arrow
     * calls onBackPressed, so it closes the screen the same way the back button does.
     */
    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Ongkos Kirim");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * finish() is called after the default back handling, so this path always closes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Posts the destination, product name, weight in grams, seller location code and seller ID to
     * the cost endpoint. On a 2xx reply whose body status is 200, it opens a result dialog with
     * the destination city and subdistrict. It then prices the first courier service and adds a
     * fee tier read from preferences. Any other body status shows that status's description in a
     * toast; a non-2xx reply or a network failure shows a fixed toast.
     */
    public void getOngkir(String toProvince, String toCity, String toSubdistrictName, String toSubdistrictId, String namaProduk,
                          int beratProduk, int lokasi_seller, int seller_id) {

        // The ongkir request goes to a different host from the province, city and subdistrict
        // lookups.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.ongkir-backend.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService service = retrofit.create(ApiService.class);
        Call<ItemOngkir> mGetKurir = service.getOngkir(toProvince, toCity, toSubdistrictName, toSubdistrictId,
                namaProduk, beratProduk, lokasi_seller, seller_id);

        mGetKurir.enqueue(new Callback<ItemOngkir>() {
            @Override
            public void onResponse(Call<ItemOngkir> call, final Response<ItemOngkir> response) {
                // Dismissed first, so every outcome below, the error toasts included, clears the
                // spinner started by the process button.
                progressDialog.dismiss();
                if(response.isSuccessful()){
                    // HTTP success alone is not enough: the status code inside the body must also
                    // be 200, or the else branch shows the body's description instead.
                    if(response.body().getRajaongkir().getStatus().getCode() == 200){
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View view = inflater.inflate(R.layout.custom_dialog_result, null);

                        alert = new AlertDialog.Builder(ActivityCekOngkir.this);

                        alert.setTitle("Detail Ongkos Kirim");
                        alert.setView(view);
                        alert.setCancelable(true);

                        ad = alert.show();

                        TextView tv_destination = view.findViewById(R.id.tv_destination);
                        tv_destination.setText(response.body().getRajaongkir().getDestinationDetails().getCity() + " - " +
                        response.body().getRajaongkir().getDestinationDetails().getSubdistrictName());

                        // Fee tiers come from a JSON string stored in the default shared
                        // preferences under the user ID followed by "ongkirplus". When nothing is
                        // stored, the dialog shows only the destination and no cost text is
                        // written.
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences
                                (getApplicationContext());
                        String unserialized = preferences.getString(str_userid + "ongkirplus",
                                null);

                        if (unserialized != null) {
                            try {
                                JSONObject jo = new JSONObject(unserialized);
                                // The expected shape is a "success" string and a "read" array of
                                // objects, each holding one numeric string per tier key. A missing
                                // key or a non-array "read" throws JSONException; the empty catch
                                // below swallows it, and the dialog stays open without a cost.
                                String success = jo.getString("success");
                                JSONArray fee_tiers = jo.getJSONArray("read");

                                // Any success value other than "1" skips the loop and leaves the
                                // cost text unset.
                                if(success.equals("1")){
                                    for (int j = 0; j < fee_tiers.length(); j++) {
                                        JSONObject object = fee_tiers.getJSONObject(j);

                                        // Each tier value is trimmed and then parsed, so " 2500 "
                                        // becomes 2500.
                                        int pricefee10000 = Integer.parseInt(object.getString("10000").trim());
                                        int pricefee20000 = Integer.parseInt(object.getString("20000").trim());
                                        int pricefee30000 = Integer.parseInt(object.getString("30000").trim());
                                        int pricefee40000 = Integer.parseInt(object.getString("40000").trim());
                                        int pricefee50000 = Integer.parseInt(object.getString("50000").trim());
                                        int pricefee60000 = Integer.parseInt(object.getString("60000").trim());
                                        int pricefee70000 = Integer.parseInt(object.getString("70000").trim());
                                        int pricefee80000 = Integer.parseInt(object.getString("80000").trim());
                                        int pricefee90000 = Integer.parseInt(object.getString("90000").trim());
                                        int pricefee100000 = Integer.parseInt(object.getString("100000").trim());
                                        int pricefee150000 = Integer.parseInt(object.getString("150000").trim());

                                        int price_fee;

                                        // Looked up in the result dialog's own view, not in the
                                        // activity layout.
                                        TextView tv_coust = view.findViewById(R.id.tv_coast);
                                        // Only the first service of the first courier in the
                                        // response is priced; with no courier or service the
                                        // cost says so. It runs once per entry of "read", so
                                        // with several entries the last one decides the text
                                        // shown.
                                        if (response.body().getRajaongkir().getResults().isEmpty()
                                                || response.body().getRajaongkir().getResults().get(0).getCosts().isEmpty()
                                                || response.body().getRajaongkir().getResults().get(0).getCosts().get(0).getCost().isEmpty()) {
                                            tv_coust.setText("Tarif ke tujuan ini belum tersedia");
                                            // break leaves the tier loop, so later entries of
                                            // "read" cannot overwrite this message.
                                            break;
                                        }
                                        // The cost of the first service of the first courier,
                                        // turned into text and parsed as an int. The chain below
                                        // tests strict greater-than from the top, so a cost equal
                                        // to a tier key falls into the tier below. For example,
                                        // 25000 uses the 20000 tier and, with a stored fee of
                                        // 2000, shows "Rp. 27000", while exactly 20000 uses the
                                        // 10000 tier.
                                        int ongkir = Integer.valueOf(response.body().getRajaongkir().getResults().get(0).getCosts().get(0).getCost().get(0).getValue().toString());

                                        // The fee added to the shipping cost depends on which tier the cost falls into
                                        if (ongkir > 150000) {
                                            // Every cost above 150000, however large, uses the
                                            // 150000 tier.
                                            price_fee = pricefee150000;
                                            tv_coust.setText("Rp. " + (ongkir + price_fee));
                                        } else if (ongkir > 100000) {
                                            price_fee = pricefee100000;
                                            tv_coust.setText("Rp. " + (ongkir + price_fee));
                                        } else if (ongkir > 90000) {
                                            price_fee = pricefee90000;
                                            tv_coust.setText("Rp. " + (ongkir + price_fee));
                                        } else if (ongkir > 80000) {
                                            price_fee = pricefee80000;
                                            tv_coust.setText("Rp. " + (ongkir + price_fee));
                                        } else if (ongkir > 70000) {
                                            price_fee = pricefee70000;
                                            tv_coust.setText("Rp. " + (ongkir + price_fee));
                                        } else if (ongkir > 60000) {
                                            price_fee = pricefee60000;
                                            tv_coust.setText("Rp. " + (ongkir + price_fee));
                                        } else if (ongkir > 50000) {
                                            price_fee = pricefee50000;
                                            tv_coust.setText("Rp. " + (ongkir + price_fee));
                                        } else if (ongkir > 40000) {
                                            price_fee = pricefee40000;
                                            tv_coust.setText("Rp. " + (ongkir + price_fee));
                                        } else if (ongkir > 30000) {
                                            price_fee = pricefee30000;
                                            tv_coust.setText("Rp. " + (ongkir + price_fee));
                                        } else if (ongkir > 20000) {
                                            price_fee = pricefee20000;
                                            tv_coust.setText("Rp. " + (ongkir + price_fee));
                                        } else if (ongkir > 10000) {
                                            price_fee = pricefee10000;
                                            tv_coust.setText("Rp. " + (ongkir + price_fee));
                                        } else{
                                            // A cost of 10000 or less, 0 included, is shown
                                            // without any fee.
                                            tv_coust.setText("Rp. "+ ongkir);
                                        }

                                    }
                                }
                            } catch (JSONException ignored) {

                            }
                        }

                    } else{
                        // The body's own status description, shown in a toast instead of the
                        // result dialog.
                        String mssage = response.body().getRajaongkir().getStatus().getDescription();
                        Toast.makeText(ActivityCekOngkir.this, mssage, Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(ActivityCekOngkir.this, "Error Retrive Data from Server !!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ItemOngkir> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(ActivityCekOngkir.this, "Server Error, silahkan coba beberapa saat lagi.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Passes the search box text to the province adapter's filter after each edit. The switch acts
     * only when the watched view has the searchItem ID used by the search dialog layout; the other
     * two callbacks do nothing.
     */
    private class MyTextWatcherProvince implements TextWatcher {
        /**
         * The EditText this watcher is attached to, kept only so afterTextChanged can check its
         * ID.
         */
        private View view;

        private MyTextWatcherProvince(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence filter, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable filter) {
            switch (view.getId()) {
                case R.id.searchItem:
                    adapter_province.filter(filter.toString());
                    break;
            }
        }
    }

    /**
     * Same as the province watcher, but filters adapter_city, the adapter that popUpCity creates.
     */
    private class MyTextWatcherCity implements TextWatcher {
        private View view;

        private MyTextWatcherCity(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence filter, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable filter) {
            switch (view.getId()) {
                case R.id.searchItem:
                    adapter_city.filter(filter.toString());
                    break;
            }
        }
    }

    /**
     * Same as the province watcher, but filters adapter_subdistrict, the adapter that
     * popUpSubdistrict creates.
     */
    private class MyTextWatcherSubdistrict implements TextWatcher {
        private View view;

        private MyTextWatcherSubdistrict(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence filter, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable filter) {
            switch (view.getId()) {
                case R.id.searchItem:
                    adapter_subdistrict.filter(filter.toString());
                    break;
            }
        }
    }


    /**
     * Of these, etToProvince, etToCity and etToSubdistrict are bound in onCreate and hold the
     * destination names as text and the chosen IDs as tags.
     */
    private EditText etDetail, etNama, etToProvince, etToCity, etToSubdistrict, etHp, etWeight, etCourier,
            etFromProvince, etFromCity;
    /**
     * One set of dialog fields serves every picker and the result dialog; opening a new dialog
     * replaces them, and pending callbacks then use the new ones.
     */
    private ListView mListView;
    private AlertDialog.Builder alert;
    private AlertDialog ad;
    private EditText searchList;
    private ProgressDialog progressDialog;

    /**
     * Each picker opening creates a new adapter over the matching list below.
     */
    private ProvinceAdapter adapter_province;
    private CityAdapter adapter_city;
    private SubdistrictAdapter adapter_subdistrict;
    private ExpedisiAdapter adapter_expedisi;

    /**
     * These backing lists live as long as the activity; each picker clears its list before the
     * request refills it.
     */
    private List<Result> ListProvince = new ArrayList<>();
    private List<com.app.lapakcod.activities.model.city.Result> ListCity = new ArrayList<>();
    private List<com.app.lapakcod.activities.model.subdistrict.Result> ListSubdistrict = new ArrayList<>();
    private List<ItemExpedisi> listItemExpedisi = new ArrayList<>();
}
