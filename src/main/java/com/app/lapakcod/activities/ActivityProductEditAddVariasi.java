/*
 * Screen for adding a variation to an existing product. It loads the base product's details and
 * the category list from the server, lets the seller fill up to six image slots, and saves the
 * variation. onCreate reads the session credentials and starts two independent requests: the
 * category list and the product detail. The product response supplies product_id_variasi, which
 * every later image read, upload, delete and the final save send to the server. getDatatoko
 * redraws the image slots after each upload or delete. Upload keeps its slot code in the
 * activity's own intent extras while the permission, picker and upload callbacks run in turn.
 */
package com.app.lapakcod.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.lapakcod.R;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityProductEditAddVariasi extends AppCompatActivity {

    private static String URL_REGIST = "https://api.marketplace.example/app1/activity/registerref.php";

    private EditText username,description,password,name,ref,cpassword,wa,berat,harga,stok;
    private TextView referral;
    private Button hapus1,hapus2,hapus3,hapus4,hapus5,btn_simpan;
    private ProgressBar loading;
    /**
     * hapus holds the slot number "1" to "5" of the delete button pressed last, and hapus() reads
     * it when the request body is built. id and img are only assigned inside uploadImage's
     * getParams, from the extras the upload buttons put on this activity's intent.
     */
    private String id,img,hapus,str_email,str_pass,subdomain,str_userid,urlweb_checkbox,urlweb,str_seller_id;
    /**
     * Category array from the latest category response. getCategoryName indexes it by spinner
     * position, so those positions match arrayList only while every entry has a readable
     * category_name.
     */
    private JSONArray result;
    /**
     * Category names in server order, used as the spinner's adapter data. getSpinnerData allocates
     * a new list each time it runs.
     */
    private ArrayList<String> arrayList;
    private Spinner spinner;
    private EditText opsi_kategori,productname,productberat,productprice_real,productstok_real,productwarna,productukuran;
    private CheckBox depanco,depanid,depanbiz,belakangbiz,belakangid,belakangco;
    private EditText warna,ukuran,deskripsi;

    private LinearLayout imgline,imgline1,imgline2,imgline3,imgline4,imgline5,lineartoko;
    ImageView imgp,imgp1,imgp2,imgp3,imgp4,imgp5;
    private Button upimage,upimage1,upimage2,upimage3,upimage4,upimage5;

    /**
     * Id of the variation record. It stays null until the getDataProduk response sets it from
     * "add_variasi". getDatatoko, hapus, Simpan and the upload buttons all send or stash this
     * value, so actions taken before that response carry null.
     */
    private String product_id_variasi;

    /**
     * The same code serves both the storage permission request and the image picker result. The
     * two arrive through different callbacks, so sharing the value does not mix them up.
     */
    final int CODE_GALLERY_REQUEST = 999;
    /**
     * Last picked image, decoded in onActivityResult and encoded when uploadImage's request body
     * is built. A second pick before that request is sent replaces it.
     */
    Bitmap bitmap;
    SharedPreferences prefs;
    /**
     * Base product id from the launching intent, defaulting to 0 when the extra is absent. Only
     * getDataProduk sends it.
     */
    long product_id;
    TextView txt_nama_toko,txt_wa_toko,txt_subdomain;

    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_edit_add_variasi);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        sessionManager = new SessionManager(this);

        // Session values are read once here and kept in fields. Every request built later sends
        // these copies, not fresh reads from the session.
        HashMap<String, String> user = sessionManager.getUserDetail();
        str_userid = user.get("ID");
        str_email = user.get("EMAIL");
        str_pass = user.get("PASS");
        str_seller_id = user.get("SELLER_ID");

        loading = findViewById(R.id.loading);

        warna = findViewById(R.id.warna);
        ukuran = findViewById(R.id.ukuran);
        opsi_kategori = findViewById(R.id.opsi_kategori);
        name = findViewById(R.id.name);
        deskripsi = findViewById(R.id.deskripsi);
        harga = findViewById(R.id.harga);
        berat = findViewById(R.id.berat);
        stok = findViewById(R.id.stok);

        imgline = findViewById(R.id.imgline);
        imgline1 = findViewById(R.id.imgline1);
        imgline2 = findViewById(R.id.imgline2);
        imgline3 = findViewById(R.id.imgline3);
        imgline4 = findViewById(R.id.imgline4);
        imgline5 = findViewById(R.id.imgline5);

        imgp = findViewById(R.id.img);
        imgp1 = findViewById(R.id.img1);
        imgp2 = findViewById(R.id.img2);
        imgp3 = findViewById(R.id.img3);
        imgp4 = findViewById(R.id.img4);
        imgp5 = findViewById(R.id.img5);

        upimage = findViewById(R.id.upimage);
        upimage1 = findViewById(R.id.upimage1);
        upimage2 = findViewById(R.id.upimage2);
        upimage3 = findViewById(R.id.upimage3);
        upimage4 = findViewById(R.id.upimage4);
        upimage5 = findViewById(R.id.upimage5);

        hapus1 = findViewById(R.id.hapus1);
        hapus2 = findViewById(R.id.hapus2);
        hapus3 = findViewById(R.id.hapus3);
        hapus4 = findViewById(R.id.hapus4);
        hapus5 = findViewById(R.id.hapus5);

        // Placeholder state until getDatatoko answers: only the first slot row is shown, and its
        // upload button is hidden.
        imgline.setVisibility(View.VISIBLE);
        upimage.setVisibility(View.GONE);
        imgline1.setVisibility(View.GONE);
        imgline2.setVisibility(View.GONE);
        imgline3.setVisibility(View.GONE);
        imgline4.setVisibility(View.GONE);
        imgline5.setVisibility(View.GONE);

        // Read before the requests start, because getDataProduk's getParams converts this id to a
        // string when Volley builds the body.
        product_id = getIntent().getLongExtra("product_id", 0);

        setupToolbar();
        // getSpinnerData and getDataProduk run in parallel, and either response can arrive first.
        // The category response selects whatever category text is already in opsi_kategori, so
        // both arrival orders end with a selection.
        getSpinnerData();
        getDataProduk();

        btn_simpan = findViewById(R.id.btn_simpan);

        btn_simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in this order: name, description, price, weight, stock,
                // category. Only the first empty one gets an error, and the handler stops there.
                // Colour and size are not checked. The confirmation dialog opens only when all six
                // are non-empty.
                String eopsi = opsi_kategori.getText().toString();
                String ename = name.getText().toString();
                String edeskripsi = deskripsi.getText().toString();
                String eharga = harga.getText().toString();
                String eberat = berat.getText().toString();
                String ustok = stok.getText().toString();
                if (ename.equals("")) {
                    name.setError("Input Nama Produk");
                } else if (edeskripsi.equals("")) {
                    deskripsi.setError("Input Deskripsi");
                } else
                if (eharga.equals("")) {
                    harga.setError("Input Harga");
                } else
                if (eberat.equals("")) {
                    berat.setError("Input Berat");
                } else
                if (ustok.equals("")) {
                    stok.setError("Input Stok");
                } else
                if (eopsi.equals("")) {
                    opsi_kategori.setError("Pilih Kategori");
                }
                else {
                    // Saving waits for the seller to confirm. The Yes button calls Simpan.
                    showClearDialogSimpan();
                }
            }
        });
        upimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getIntent() returns this activity's own intent, so these extras act as shared
                // state. uploadImage reads "id" and "img" back from it later, after the permission
                // and picker callbacks have run.
                Intent intent = getIntent();
                intent.putExtra("id",product_id_variasi);
                // Slot codes 101 to 106 correspond to upimage through upimage5. The code is sent
                // to the upload endpoint as "img" to say which image column receives the file.
                intent.putExtra("img","101");
                // The gallery opens only from onRequestPermissionsResult. On grant, that callback
                // starts the picker, and the picked image then flows through onActivityResult into
                // uploadImage.
                ActivityCompat.requestPermissions(ActivityProductEditAddVariasi.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CODE_GALLERY_REQUEST);
            }
        });

        upimage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("id",product_id_variasi);
                intent.putExtra("img","102");
                ActivityCompat.requestPermissions(ActivityProductEditAddVariasi.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CODE_GALLERY_REQUEST);
            }
        });

        upimage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("id",product_id_variasi);
                intent.putExtra("img","103");
                ActivityCompat.requestPermissions(ActivityProductEditAddVariasi.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CODE_GALLERY_REQUEST);
            }
        });

        upimage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("id",product_id_variasi);
                intent.putExtra("img","104");
                ActivityCompat.requestPermissions(ActivityProductEditAddVariasi.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CODE_GALLERY_REQUEST);
            }
        });

        upimage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("id",product_id_variasi);
                intent.putExtra("img","105");
                ActivityCompat.requestPermissions(ActivityProductEditAddVariasi.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CODE_GALLERY_REQUEST);
            }
        });

        upimage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("id",product_id_variasi);
                intent.putExtra("img","106");
                ActivityCompat.requestPermissions(ActivityProductEditAddVariasi.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CODE_GALLERY_REQUEST);
            }
        });

        hapus1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each delete button only records its slot number. The request waits for the
                // confirmation dialog, which reads this field when Yes is pressed.
                hapus = "1";
                showClearDialog();
            }
        });

        hapus2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapus = "2";
                showClearDialog();
            }
        });

        hapus3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapus = "3";
                showClearDialog();
            }
        });

        hapus4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapus = "4";
                showClearDialog();
            }
        });

        hapus5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapus = "5";
                showClearDialog();
            }
        });
    }

    /**
     * Installs the toolbar as the action bar, sets the title, and routes the navigation arrow to
     * onBackPressed. If no action bar is available, the arrow gets no handler.
     */
    public void setupToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Tambah Variasi");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Confirmation for deleting an image slot. The dialog is not cancelable, so the seller must
     * choose Yes or No. Yes sends the delete for the slot stored in hapus. No only dismisses.
     */
    public void showClearDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.confirm);
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.dialog_option_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        hapus();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.dialog_option_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Same confirmation pattern as the delete dialog, but Yes starts Simpan.
     */
    public void showClearDialogSimpan() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.confirm);
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.dialog_option_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Simpan();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.dialog_option_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Fetches the category list with a GET request and fills the spinner. It also wires the
     * spinner so that choosing an item writes that category's name into opsi_kategori, which is
     * the value Simpan sends. Network errors are ignored, which leaves the spinner empty.
     */
    private void getSpinnerData(){
        arrayList = new ArrayList<>();
        spinner = findViewById(R.id.spinner);
        final String url ="https://api.marketplace.example/app1/api/api.php?get_kategori";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The array is kept in the result field because getCategoryName later
                            // reads names from it by position.
                            result = jsonObject.getJSONArray("result");
                            showCategories(result);
                            // If the product response came first, opsi_kategori already holds the
                            // stored category name, and indexOf finds its position in the freshly
                            // loaded list.
                            spinner.setSelection(arrayList.indexOf(opsi_kategori.getText().toString()));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The listener is attached even when the JSON failed to parse. In that
                        // case result may be null, and selecting an item reaches getCategoryName
                        // with that value.
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The spinner is not bound to the server's category id. The name
                                // text in opsi_kategori is what gets validated and sent on save.
                                opsi_kategori.setText(getCategoryName(position));
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Requests go through the app-wide Volley queue, so the response callbacks run on the main
        // thread and may touch views directly.
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Appends every readable category_name to arrayList in array order. An entry that throws
     * JSONException is skipped and printed, and the loop continues. The spinner gets a new adapter
     * over the list.
     */
    private void showCategories(JSONArray j){
        for (int i = 0; i < j.length(); i++) {
            try {
                JSONObject json = j.getJSONObject(i);
                arrayList.add(json.getString("category_name"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, arrayList);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
    }

    /**
     * Looks up the name at the given spinner position in the cached result array. It returns an
     * empty string if that entry cannot be read, and the empty string then fails the category
     * check in the save validation.
     */
    private String getCategoryName(int position){
        String category_name="";
        try {
            JSONObject json = result.getJSONObject(position);
            category_name = (json.getString("category_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return category_name;
    }
    /**
     * Sends a delete request for the image slot stored in hapus, for the current variation. A
     * success code from "1" to "5" shows a toast and calls getDatatoko to redraw the slots. Any
     * other success value does nothing. A parse error or network error shows a connection toast.
     */
    private void hapus() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.marketplace.example/app1/uploadimagetokoidhapus.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            if (success.equals("1")) {
                                Toast.makeText(ActivityProductEditAddVariasi.this, "Success!", Toast.LENGTH_SHORT).show();
                                getDatatoko();
                                Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+success.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                        .into(imgp1);
                            }
                            if (success.equals("2")) {
                                Toast.makeText(ActivityProductEditAddVariasi.this, "Success!", Toast.LENGTH_SHORT).show();
                                getDatatoko();
                                Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+success.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                        .into(imgp2);
                            }
                            if (success.equals("3")) {
                                Toast.makeText(ActivityProductEditAddVariasi.this, "Success!", Toast.LENGTH_SHORT).show();
                                getDatatoko();
                                Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+success.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                        .into(imgp3);
                            }
                            if (success.equals("4")) {
                                Toast.makeText(ActivityProductEditAddVariasi.this, "Success!", Toast.LENGTH_SHORT).show();
                                getDatatoko();
                                Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+success.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                        .into(imgp4);
                            }
                            if (success.equals("5")) {
                                Toast.makeText(ActivityProductEditAddVariasi.this, "Success!", Toast.LENGTH_SHORT).show();
                                getDatatoko();
                                Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+success.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                        .into(imgp5);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ActivityProductEditAddVariasi.this, "Error: " + "Periksa koneksi internet anda", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityProductEditAddVariasi.this, "Error: " + "Periksa koneksi internet anda", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // OneSignal can report no device state, for example before it has finished
                // initialising. The request then sends "0" as player_id instead of a device id.
                OSDeviceState status = OneSignal.getDeviceState();

                Map<String, String> params = new HashMap<String, String>();
                params.put("id", str_userid);
                params.put("email", str_email);
                params.put("pass", str_pass);
                params.put("hapus", hapus);
                // Taken from the field when Volley builds the body, so it reflects the variation
                // id at send time, not at click time.
                params.put("product_id", product_id_variasi);
                if(status == null){
                    params.put("player_id", "0");
                } else {
                    params.put("player_id", status.getUserId());
                }

                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only the gallery request code and passes anything else to the superclass. Access
        // is treated as granted when the first result is granted. Android also reports a grant
        // when the permission was already held, so the picker opens on every later click without
        // asking again.
        if (requestCode == CODE_GALLERY_REQUEST) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The picker result returns with the same code and is handled in onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Select Image"), CODE_GALLERY_REQUEST);
            }
            else {
                Toast.makeText(getApplicationContext(), "You don't have permission to access gallery!", Toast.LENGTH_LONG).show();
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful pick that carries data. A cancelled picker returns
        // RESULT_CANCELED and changes nothing.
        if (requestCode == CODE_GALLERY_REQUEST && resultCode == RESULT_OK && data != null) {
            Uri path = data.getData();
            try {
                // openInputStream throws FileNotFoundException, which is a subclass of
                // IOException, when the URI cannot be opened. The catch then shows a toast and
                // returns before any upload starts.
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(path));

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(ActivityProductEditAddVariasi.this, "Gambar gagal dibuka", Toast.LENGTH_SHORT).show();
                return;
            }
            uploadImage();
        }
    }
    /**
     * Re-reads the variation record and rebuilds the six image slots from product_image through
     * product_image5. It first hides every row, upload button and delete button, then applies one
     * block per slot in order, and each later non-empty slot overrides the visibility set before
     * it. The result shows all filled rows plus the next empty one, one upload button on the first
     * empty slot, and one delete button on the last filled slot.
     */
    private void getDatatoko() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.marketplace.example/app1/activ/read_detail_produk.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            JSONArray jArray = jsonObject.getJSONArray("read");

                            // Any success value other than "1" leaves the slots as they were. A
                            // response without "success" or "read" throws JSONException and is
                            // silently ignored.
                            if (success.equals("1")) {

                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject object = jArray.getJSONObject(i);

                                    String product_image = object.getString("product_image").trim();
                                    String product_image1 = object.getString("product_image1").trim();
                                    String product_image2 = object.getString("product_image2").trim();
                                    String product_image3 = object.getString("product_image3").trim();
                                    String product_image4 = object.getString("product_image4").trim();
                                    String product_image5 = object.getString("product_image5").trim();

                                    // Resetting everything first makes the outcome depend only on
                                    // the current data, not on the state left by a previous
                                    // refresh.
                                    imgline.setVisibility(View.GONE);
                                    imgline1.setVisibility(View.GONE);
                                    imgline2.setVisibility(View.GONE);
                                    imgline3.setVisibility(View.GONE);
                                    imgline4.setVisibility(View.GONE);
                                    imgline5.setVisibility(View.GONE);

                                    upimage.setVisibility(View.GONE);
                                    upimage1.setVisibility(View.GONE);
                                    upimage2.setVisibility(View.GONE);
                                    upimage3.setVisibility(View.GONE);
                                    upimage4.setVisibility(View.GONE);
                                    upimage5.setVisibility(View.GONE);

                                    hapus1.setVisibility(View.GONE);
                                    hapus2.setVisibility(View.GONE);
                                    hapus3.setVisibility(View.GONE);
                                    hapus4.setVisibility(View.GONE);
                                    hapus5.setVisibility(View.GONE);

                                    // With no main image, only the first row and its upload button
                                    // are shown, so images are added strictly from slot 0 upward.
                                    if (TextUtils.isEmpty(product_image)) {

                                        imgline.setVisibility(View.VISIBLE);
                                        imgline1.setVisibility(View.GONE);
                                        imgline2.setVisibility(View.GONE);
                                        imgline3.setVisibility(View.GONE);
                                        imgline4.setVisibility(View.GONE);
                                        imgline5.setVisibility(View.GONE);

                                        upimage.setVisibility(View.VISIBLE);
                                    } else{
                                        Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+product_image.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                                .into(imgp);

                                        imgline.setVisibility(View.VISIBLE);
                                        imgline1.setVisibility(View.VISIBLE);
                                        imgline2.setVisibility(View.GONE);
                                        imgline3.setVisibility(View.GONE);
                                        imgline4.setVisibility(View.GONE);
                                        imgline5.setVisibility(View.GONE);

                                        upimage.setVisibility(View.VISIBLE);
                                        upimage1.setVisibility(View.VISIBLE);
                                    }

                                    // Once slot 1 is filled, the upload buttons of slots 0 and 1
                                    // are hidden and only slot 1 can be deleted. Example: main and
                                    // first image set, second empty, gives rows 0 to 2 visible,
                                    // hapus1 visible, and upimage2 as the only upload button.
                                    if (!TextUtils.isEmpty(product_image1)) {
                                        Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+product_image.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                                .into(imgp);

                                        Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+product_image1.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                                .into(imgp1);

                                        imgline.setVisibility(View.VISIBLE);
                                        imgline1.setVisibility(View.VISIBLE);
                                        imgline2.setVisibility(View.VISIBLE);
                                        imgline3.setVisibility(View.GONE);
                                        imgline4.setVisibility(View.GONE);
                                        imgline5.setVisibility(View.GONE);

                                        upimage.setVisibility(View.GONE);
                                        upimage1.setVisibility(View.GONE);

                                        hapus1.setVisibility(View.VISIBLE);
                                        upimage2.setVisibility(View.VISIBLE);
                                    }

                                    // Slot 2 filled: the delete button moves from slot 1 to slot 2
                                    // and the upload button moves to slot 3. That keeps exactly
                                    // one deletable image, the last one.
                                    if (!TextUtils.isEmpty(product_image2)) {

                                        Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+product_image.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                                .into(imgp);

                                        Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+product_image1.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                                .into(imgp1);

                                        Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+product_image2.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                                .into(imgp2);

                                        imgline.setVisibility(View.VISIBLE);
                                        imgline1.setVisibility(View.VISIBLE);
                                        imgline2.setVisibility(View.VISIBLE);
                                        imgline3.setVisibility(View.VISIBLE);
                                        imgline4.setVisibility(View.GONE);
                                        imgline5.setVisibility(View.GONE);

                                        upimage.setVisibility(View.GONE);
                                        upimage1.setVisibility(View.GONE);
                                        upimage2.setVisibility(View.GONE);

                                        hapus2.setVisibility(View.VISIBLE);
                                        upimage3.setVisibility(View.VISIBLE);

                                        hapus1.setVisibility(View.GONE);
                                    }

                                    // Slot 3 filled: rows 0 to 4 are visible, slot 3 can be
                                    // deleted and slot 4 is offered for upload. Earlier delete
                                    // buttons are hidden again.
                                    if (!TextUtils.isEmpty(product_image3)) {

                                        Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+product_image.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                                .into(imgp);

                                        Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+product_image1.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                                .into(imgp1);

                                        Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+product_image2.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                                .into(imgp2);

                                        Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+product_image3.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                                .into(imgp3);

                                        imgline.setVisibility(View.VISIBLE);
                                        imgline1.setVisibility(View.VISIBLE);
                                        imgline2.setVisibility(View.VISIBLE);
                                        imgline3.setVisibility(View.VISIBLE);
                                        imgline4.setVisibility(View.VISIBLE);
                                        imgline5.setVisibility(View.GONE);

                                        upimage.setVisibility(View.GONE);
                                        upimage1.setVisibility(View.GONE);
                                        upimage2.setVisibility(View.GONE);
                                        upimage3.setVisibility(View.GONE);

                                        hapus1.setVisibility(View.GONE);
                                        hapus2.setVisibility(View.GONE);
                                        hapus3.setVisibility(View.VISIBLE);
                                        upimage4.setVisibility(View.VISIBLE);


                                    }

                                    // Slot 4 filled: all six rows become visible, hapus4 is the
                                    // only delete button and upimage5 the only upload button.
                                    if (!TextUtils.isEmpty(product_image4)) {

                                        Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+product_image.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                                .into(imgp);

                                        Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+product_image1.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                                .into(imgp1);

                                        Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+product_image2.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                                .into(imgp2);

                                        Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+product_image3.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                                .into(imgp3);

                                        Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+product_image4.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                                .into(imgp4);

                                        imgline.setVisibility(View.VISIBLE);
                                        imgline1.setVisibility(View.VISIBLE);
                                        imgline2.setVisibility(View.VISIBLE);
                                        imgline3.setVisibility(View.VISIBLE);
                                        imgline4.setVisibility(View.VISIBLE);
                                        imgline5.setVisibility(View.VISIBLE);

                                        upimage.setVisibility(View.GONE);
                                        upimage1.setVisibility(View.GONE);
                                        upimage2.setVisibility(View.GONE);
                                        upimage3.setVisibility(View.GONE);
                                        upimage4.setVisibility(View.GONE);

                                        hapus1.setVisibility(View.GONE);
                                        hapus2.setVisibility(View.GONE);
                                        hapus3.setVisibility(View.GONE);
                                        hapus4.setVisibility(View.VISIBLE);
                                        upimage5.setVisibility(View.VISIBLE);
                                    }

                                    // All six slots filled: every upload button is hidden, so no
                                    // more images can be added, and only hapus5 stays visible.
                                    if (!TextUtils.isEmpty(product_image5)) {

                                        Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+product_image.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                                .into(imgp);

                                        Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+product_image1.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                                .into(imgp1);

                                        Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+product_image2.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                                .into(imgp2);

                                        Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+product_image3.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                                .into(imgp3);

                                        Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+product_image4.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                                .into(imgp4);

                                        Picasso.with(getApplicationContext()).load("https://api.marketplace.example/app1/upload/product/"+product_image5.replace(" ", "%20")).placeholder(R.drawable.ic_loading)
                                                .into(imgp5);


                                        imgline.setVisibility(View.VISIBLE);
                                        imgline1.setVisibility(View.VISIBLE);
                                        imgline2.setVisibility(View.VISIBLE);
                                        imgline3.setVisibility(View.VISIBLE);
                                        imgline4.setVisibility(View.VISIBLE);
                                        imgline5.setVisibility(View.VISIBLE);

                                        upimage.setVisibility(View.GONE);
                                        upimage1.setVisibility(View.GONE);
                                        upimage2.setVisibility(View.GONE);
                                        upimage3.setVisibility(View.GONE);
                                        upimage4.setVisibility(View.GONE);
                                        upimage5.setVisibility(View.GONE);

                                        hapus1.setVisibility(View.GONE);
                                        hapus2.setVisibility(View.GONE);
                                        hapus3.setVisibility(View.GONE);
                                        hapus4.setVisibility(View.GONE);
                                        hapus5.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } catch (JSONException e) {

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                OSDeviceState status = OneSignal.getDeviceState();

                Map<String, String> params = new HashMap<String, String>();

                params.put("id", str_userid);
                params.put("email", str_email);
                params.put("pass", str_pass);
                // Unlike getDataProduk, this request identifies the record by the variation id, so
                // it depends on getDataProduk having set product_id_variasi first.
                params.put("product_id", product_id_variasi);
                if(status == null){
                    params.put("player_id", "0");
                } else {
                    params.put("player_id", status.getUserId());
                }

                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Loads the base product by the id from the launching intent and copies its name, description,
     * price, weight, stock and category name into the form. It stores the variation id from
     * "add_variasi", then chains getDatatoko, which needs that id. Parse and network errors are
     * ignored.
     */
    private void getDataProduk() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.marketplace.example/app1/activ/read_detail_produk.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            JSONArray jArray = jsonObject.getJSONArray("read");

                            if (success.equals("1")) {

                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject object = jArray.getJSONObject(i);

                                    String product_name = object.getString("product_name").trim();
                                    String product_warna  = object.getString("warna").trim();
                                    String product_ukuran  = object.getString("ukuran").trim();
                                    String product_desc = object.getString("product_description").trim();
                                    String product_price = object.getString("price_real").trim();
                                    String product_berat = object.getString("berat").trim();
                                    String product_stok = object.getString("stok_real").trim();
                                    String opsikategori  = object.getString("opsi").trim();
                                    String opsikategori_name  = object.getString("opsi_name").trim();
                                    // Set before getDatatoko is called below. That order is
                                    // required, because getDatatoko's body sends this field.
                                    product_id_variasi  = object.getString("add_variasi").trim();

                                    // The description is stored as HTML. Html.fromHtml turns it
                                    // into styled text for editing, and Simpan converts it back
                                    // with Html.toHtml.
                                    Spanned desc = Html.fromHtml(product_desc);

                                    name.setText(product_name);
                                    deskripsi.setText(desc);
                                    harga.setText(product_price);
                                    berat.setText(product_berat);
                                    stok.setText(product_stok);
                                    opsi_kategori.setText(opsikategori_name);

                                    // Called inside the response so the image slots load only
                                    // after the variation id is known.
                                    getDatatoko();

                                    // The stored "opsi" value is used directly as a zero-based
                                    // spinner position, not looked up in the category list.
                                    final int opsikategori_int = Integer.parseInt(opsikategori);

                                    // select the stored category a second later; a category list that loads later selects it itself
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            spinner.setSelection(opsikategori_int);
                                        }
                                    }, 1000);
                                }
                            }
                        } catch (JSONException e) {

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                OSDeviceState status = OneSignal.getDeviceState();

                Map<String, String> params = new HashMap<String, String>();
                // The long id is converted to text here because Volley form parameters are
                // strings. When the intent had no extra, "0" is sent.
                String pro_id = String.valueOf(product_id);
                params.put("id", str_userid);
                params.put("email", str_email);
                params.put("pass", str_pass);
                params.put("product_id", pro_id);
                // Fixed marker sent with the product detail read. getDatatoko sends the same
                // endpoint no such field.
                params.put("addvariasi", "7777");
                if(status == null){
                    params.put("player_id", "0");
                } else {
                    params.put("player_id", status.getUserId());
                }

                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Posts the picked image as Base64 JPEG together with the variation id and slot code that the
     * upload button left on the intent. On "1" it toasts and redraws the slots through
     * getDatatoko. Any other success value shows the server's "response" text. No session fields
     * or player id are sent.
     */
    private void uploadImage() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.marketplace.example/app1/uploadimagetokoid.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The response is parsed twice, once here and again in the else
                            // branch. A reply without "success" or, on failure, without "response"
                            // only prints the exception and shows nothing.
                            if (new JSONObject(response).getString("success").equals("1")) {
                                Toast.makeText(ActivityProductEditAddVariasi.this, "Success!", Toast.LENGTH_SHORT).show();
                                getDatatoko();
                            } else {
                                JSONObject jsonObject = new JSONObject(response);
                                String message = jsonObject.getString("response");
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "error: "+error.toString(),Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The extras are read from the activity's intent, which each upload button updated
                // just before asking for permission. Those values therefore identify the slot
                // whose button started this upload.
                Intent intent = getIntent();
                id = intent.getStringExtra("id");
                img = intent.getStringExtra("img");

                Map<String, String> params = new HashMap<String, String>();


                // Encoding happens here, when Volley builds the body, so the bitmap field must
                // still hold the picked image at that moment.
                params.put("foto", imagetoString(bitmap));
                params.put("id", id);
                params.put("img", img);

                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Compresses the bitmap to JPEG at quality 70 and returns it as Base64 text for a form field.
     */
    private String imagetoString(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,70,outputStream);
        byte[] imgbytes = outputStream.toByteArray();

        // Base64.DEFAULT inserts line breaks in long output, so the server receives the image as
        // multi-line text.
        return Base64.encodeToString(imgbytes, Base64.DEFAULT);
    }
    /**
     * Saves the variation. It hides the save button and shows the spinner while the request runs.
     * On "1" it clears the "edit" preference and leaves the screen. On "0", or on a parse or
     * network error, it restores the button and shows the problem.
     */
    private void Simpan() {
        btn_simpan.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);

        // Form values are read into final locals before the request is queued, so edits made while
        // it is in flight do not change what is sent.
        final String ename = name.getText().toString();
        final String ewarna = warna.getText().toString();
        final String eukuran = ukuran.getText().toString();
        final String eopsi = opsi_kategori.getText().toString();
        // Converts the styled description back to HTML, mirroring the Html.fromHtml used when the
        // product was loaded.
        final String edeskripsi = Html.toHtml(new SpannableString(deskripsi.getText()));
        final String eharga = harga.getText().toString();
        final String eberat = berat.getText().toString();
        final String ustok = stok.getText().toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.marketplace.example/app1/activ/edit_detail_toko_edit_produk.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            // Read before the success check, so a reply must carry "message" even
                            // on success. Without it the catch branch runs and reports an error.
                            String msg = jsonObject.getString("message");
                            // On success the save button stays hidden while the screen closes,
                            // which prevents a second save.
                            if (success.equals("1")) {
                                loading.setVisibility(View.GONE);
                                btn_simpan.setVisibility(View.GONE);
                                Toast.makeText(ActivityProductEditAddVariasi.this, "Success!", Toast.LENGTH_SHORT).show();
                                // Removes the "edit" flag from default shared preferences before
                                // leaving the screen.
                                prefs.edit().remove("edit").apply();

                                onBackPressed();

                            }

                            if (success.equals("0")) {
                                loading.setVisibility(View.GONE);
                                btn_simpan.setVisibility(View.VISIBLE);
                                // The Retry button has no listener, so it only closes the dialog.
                                // The seller saves again with the restored button.
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ActivityProductEditAddVariasi.this);
                                builder.setMessage(msg)
                                        .setNegativeButton("Retry", null)
                                        .create()
                                        .show();
                            }
                        } catch (JSONException e) {
                            // A malformed reply is treated like a failed save: the error is shown
                            // and the button and spinner are restored.
                            e.printStackTrace();
                            Toast.makeText(ActivityProductEditAddVariasi.this, "Register Error! " + e.toString(), Toast.LENGTH_SHORT).show();
                            loading.setVisibility(View.GONE);
                            btn_simpan.setVisibility(View.VISIBLE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityProductEditAddVariasi.this, "Register Error! " + error.toString(), Toast.LENGTH_SHORT).show();
                loading.setVisibility(View.GONE);
                btn_simpan.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                OSDeviceState status = OneSignal.getDeviceState();

                Map<String, String> params = new HashMap<String, String>();
                // The save targets the variation record, not the base product id from the
                // launching intent.
                params.put("product_id", product_id_variasi);
                params.put("name", ename);
                params.put("warna", ewarna);
                params.put("ukuran", eukuran);
                params.put("opsi_kategori", eopsi);
                params.put("deskripsi", edeskripsi);
                params.put("harga", eharga);
                params.put("berat", eberat);
                params.put("stok", ustok);
                // Fixed marker "2" sent with every save from this screen, alongside the seller id
                // from the session.
                params.put("variasi", "2");
                params.put("seller_id", str_seller_id);
                if(status == null){
                    params.put("player_id", "0");
                } else {
                    params.put("player_id", status.getUserId());
                }

                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
