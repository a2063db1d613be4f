/*
 * Shows one product's detail screen. It reads the product from the launching intent, renders
 * prices, rating, description and gallery, and lets the user add a quantity to the local SQLite
 * cart, toggle a per-user saved flag and share the image. Most sections first paint cached JSON
 * from SharedPreferences, then refresh through Volley requests queued on MyApplication. List
 * caches are refetched at most once per ddMM date stamp. onCreate must run getData before
 * initComponent and displayData, because rendering reads the fields getData fills. Tapping an
 * option product swaps those fields in place and re-renders; other recommendations open a new
 * instance of this activity.
 */
package com.app.lapakcod.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.widget.CirclePageIndicator;
import com.app.lapakcod.adapters.RecyclerAdapterProduct;
import com.app.lapakcod.adapters.RecyclerAdapterProductOption;
import com.app.lapakcod.adapters.RecyclerAdapterUlasan;
import com.app.lapakcod.models.Product;
import com.app.lapakcod.models.Ulasan;
import com.app.lapakcod.utilities.DBHelper;
import com.app.lapakcod.utilities.ItemOffsetDecoration;
import com.app.lapakcod.utilities.MyDividerItemDecoration;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click callbacks of three adapters: option items re-render this screen in place,
 * similar products start a new detail screen, and review clicks do nothing.
 */
public class ActivityProductDetail extends AppCompatActivity
        implements RecyclerAdapterProductOption.ContactsAdapterListener,
        RecyclerAdapterProduct.ContactsAdapterListener,
        RecyclerAdapterUlasan.ContactsAdapterListener {
    /**
     * Reviews shown by mAdapterulasan; fetchDataUlasan clears and refills this same list instance
     * so the adapter keeps its reference.
     */
    private List<Ulasan> ulasanList;
    private RecyclerAdapterUlasan mAdapterulasan;
    private CirclePageIndicator pagerIndicator;
    /**
     * Backing list for the two-column staggered similar-products grid; fetchDataSerupa refills it
     * in place from cache or network.
     */
    private List<Product> productList;
    /**
     * Backing list for the four-column option grid; fetchDataOption refills it, and a tap on one
     * of its items arrives in onContactSelectedOption.
     */
    private List<Product> productListoption;
    private Bundle results;
    /**
     * Set first to the similar-products view and then reassigned to the review view in onCreate,
     * so after onCreate it refers to the review list; the similar grid keeps working through the
     * adapter already attached to its view.
     */
    private RecyclerView recyclerView;
    private RecyclerAdapterProduct mAdapter;
    private RecyclerView recyclerViewoption;
    private RecyclerAdapterProductOption mAdapteroption;
    /**
     * Default SharedPreferences, used as the cache for nearly every JSON response and for the cart
     * badge count; keys join a user id, product id, seller id or seller code with a fixed suffix,
     * so they stay distinct per user and product.
     */
    SharedPreferences prefs;
    /**
     * Static, so every instance of this screen shares the helper last created; onCreate opens it
     * and inputDialog reopens it before each add.
     */
    public static DBHelper dbhelper;

    /**
     * Parallel static lists filled by getDataFromDatabase, one entry per cart row: quantity from
     * column 2 here and seller id from column 9 in p_seller_id. Being static, they outlive the
     * activity, so they must be cleared before each refill or index i would point at entries from
     * an earlier read.
     */
    public static ArrayList<Double> p_quantity = new ArrayList<>();
    public static ArrayList<Double> p_seller_id = new ArrayList<>();

    /**
     * Cart total formatted with Locale.GERMAN; inputDialog compares it with "0" to detect an empty
     * cart.
     */
    String _qty;
    /**
     * Sum of all cart quantities, reset to 0 at the start of each getDataFromDatabase call.
     */
    private double total_quantity;
    /**
     * The two seller ids compared in inputDialog: this product's seller and the first cart row's
     * seller, or 0 and 0.0 when the cart is empty.
     */
    private int data_seller;
    private double data_seller2;
    /**
     * Seller id of cart row 0; when the cart is empty it keeps whatever value an earlier read
     * left.
     */
    private double id_p_seller_id;
    ArrayList<ArrayList<Object>> data;

    /**
     * Key for most per-product requests and cache entries; 0 when the intent carries no product_id
     * extra.
     */
    long product_id;
    private int seller_999;
    private String seller_code;
    private String product_name;
    /**
     * Relative file name appended to the upload path; thumbnail taps overwrite it, so the
     * full-screen viewer and the share task use the picked image rather than the first one.
     */
    private String product_image;
    /**
     * product_price, discount and the two fee fields are raw numbers; displayData formats them for
     * the labels and inputDialog multiplies them by the chosen quantity.
     */
    private double product_price;
    private double discount;
    private double product_fee;
    private double product_fee_reseller;
    private String product_description;
    /**
     * Upper limit for the quantity accepted by inputDialog, and the base of the sold-count label.
     */
    private int product_quantity;
    private String product_status;
    private String currency_code;
    private int product_berat;
    /**
     * Chooses between the two pricing modes used by displayData, inputDialog and ShareTask: ids
     * below 999 use the plain price and the reseller fee, others subtract the fee or apply the
     * discount.
     */
    private int seller_id;
    private int seller_lokasi_code;
    AutoCompleteTextView autoCompletejkt1kg;
    private String category_name;
    private String seller_name;
    private String seller_lokasi;
    private TextView jumlahproduk, jumlahterjual, aturharga;
    private String jumlah_produk, jumlah_terjual, lokasi;
    private String rate1, rate_pengiriman, rate_count1;
    /**
     * Number of reviews; 0 hides the rating and review header, and a value above 5 wires the link
     * to the full review list.
     */
    private int rate_count;
    /**
     * Combined with seller_id in the option and similar-product query strings and in their cache
     * keys.
     */
    private int urutan;
    Float rate;
    ImageView img_product_image1, img_product_image2, img_product_image3, img_product_image4, img_product_image5, img_product_image6, imgshare;
    private ViewPager viewPager;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appBarLayout;
    private List<String> images;
    private ImagePagerAdapter imagePagerAdapter;
    private Timer timer;
    /**
     * Session UPLINE value; "0" selects the first set of endpoints and cache keys, any other value
     * the downline endpoints and keys ending in 2.
     */
    private String upline;
    /**
     * Session user id; it prefixes most cache keys, so cached data from different users on one
     * device stays apart.
     */
    private String str_userid;
    TextView txt_product_name, rate_nilai, txt_seller_name, txt_lokasi, txt_product_price,
            txt_product_price_rekom, txt_product_discount, txt_product_price_discount, txt_product_fee, txt_product_price_komisi,
            txt_quantity, txt_product_quantity, txt_product_berat;
    private TextView titleulasan, nextulasan, ongkir, pengiriman;
    ImageView img_product_image;
    EditText jkt1kg;
    WebView txt_product_description;
    private AppCompatRatingBar ratingbar;
    Button btn_cart;
    /**
     * Formatted price strings written by displayData and forwarded to the shipping-cost screen;
     * they are null until displayData has run once.
     */
    String status_stok,status_jualanku,resp_currency_code,price_max,price_fee,price,price_rekom,p_qty;
    double resp_tax;
    SessionManager sessionManager;
    ImageButton share2,jualanku,jualankuoff;
    /**
     * The activity itself, used by Picasso and dialogs inside anonymous listeners, where this
     * would refer to the listener.
     */
    final Context context = this;
    /**
     * Badge view inside the cart menu item; it stays null until onCreateOptionsMenu runs, which is
     * why cartorder and cartorderview check for null.
     */
    TextView textCartItemCount,save,saveoff;
    private TextView product_option;
    private boolean shouldRefreshOnResume = false;
    /**
     * Builds the screen in a fixed order: session, lists and database first, then getData,
     * initComponent and displayData, since displayData and the click handlers read fields and
     * views those steps set. The later calls only queue network requests or paint caches; their
     * callbacks arrive after onCreate returns, so nothing below may rely on their results.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // SessionManager
        sessionManager = new SessionManager(this);
        // The user id and upline read here act as cache-key prefixes and endpoint selectors for
        // nearly every later method.
        HashMap<String, String> user = sessionManager.getUserDetail();
        str_userid = user.get("ID");
        upline = user.get("UPLINE");

        recyclerView = findViewById(R.id.recycler_view);
        productList = new ArrayList<>();
        mAdapter = new RecyclerAdapterProduct(this, recyclerView,productList, this);

        // Two vertical columns; the same ItemOffsetDecoration instance is reused for the option
        // grid below.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(mLayoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        recyclerViewoption = findViewById(R.id.recycler_viewoption);
        productListoption = new ArrayList<>();
        mAdapteroption = new RecyclerAdapterProductOption(this, productListoption, this);

        // Four option cells per row.
        GridLayoutManager mLayoutManager2 = new GridLayoutManager(this, 4);

        recyclerViewoption.setLayoutManager(mLayoutManager2);
        recyclerViewoption.addItemDecoration(itemDecoration);
        recyclerViewoption.setItemAnimator(new DefaultItemAnimator());
        recyclerViewoption.setAdapter(mAdapteroption);

        //recyclerview ulasan
        recyclerView = findViewById(R.id.recycler_view_ulasan);
        ulasanList = new ArrayList<>();
        mAdapterulasan = new RecyclerAdapterUlasan(this, ulasanList, this);

        // A one-column grid behaves as a vertical list; the divider decoration added below draws
        // lines between reviews.
        GridLayoutManager mLayoutManager3 = new GridLayoutManager(this, 1);

        // recyclerView now refers to the review list; any later code using this field works on
        // that view, not the similar-products grid.
        recyclerView.setLayoutManager(mLayoutManager3);
        ItemOffsetDecoration itemDecoration3 = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration3);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL, 0));
        recyclerView.setAdapter(mAdapterulasan);
        // Database
        dbhelper = new DBHelper(this);
        // Opening here makes the cart table available to getDataFromDatabase during cart updates;
        // an SQLException is rethrown as it is, so a failure ends onCreate.
        try {
            dbhelper.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }
        jumlahproduk = findViewById(R.id.jumlahproduk);
        jumlahterjual = findViewById(R.id.jumlahterjual);
        tokobar = findViewById(R.id.tokobar);
        product_option =findViewById(R.id.product_option);
        // Hidden until fetchDataOption paints an option list, cached or fresh.
        product_option.setVisibility(View.GONE);

        // getData must come before displayData. initComponent must come before stokstatus and
        // statusjualanku, because their cached branches change btn_cart and the saved buttons
        // immediately.
        getData();
        stokstatusupdate();
        initComponent();
        displayData();
        stokstatus();

        setupToolbar();
        makeJsonObjectRequest();
        fetchData();
        fetchDataOption();
        fetchDataSerupa();
        fetchDataUlasan();
        fcategoryhome();
        statusjualanku();
        getongkirplus();
        getImage();
        getDatatoko();
        // ongkir and seller_toko are bound here rather than in initComponent, so
        // onContactSelectedOption does not rebind them.
        ongkir = findViewById(R.id.ongkir);
        seller_toko = findViewById(R.id.seller_name);
        // Sends product name, seller location and code, weight and the four price strings from
        // displayData. Since displayData already ran, the strings are set for the first click;
        // after an option tap they hold that option's values.
        ongkir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(v.getContext(), ActivityCekOngkir.class);
                in.putExtra("nama_produk",
                        product_name);
                in.putExtra("seller_lokasi_code", seller_lokasi_code);
                in.putExtra("seller_lokasi", seller_lokasi);
                in.putExtra("seller_id", seller_id);
                in.putExtra("berat_produk", product_berat);
                in.putExtra("price_rekom", price_rekom);
                in.putExtra("price", price);
                in.putExtra("price_max", price_max);
                in.putExtra("price_fee", price_fee);
                startActivity(in);
            }
        });


        // Opens the seller's product list, sending seller_code under both the "sellercode" and
        // "category_name" keys.
        tokobar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(v.getContext(), ActivityProductToko.class);
                in.putExtra("sellercode", seller_code);
                in.putExtra("category_name", seller_code);
                startActivity(in);
            }
        });

        // The buttons swap before the request completes, so the saved state shows at once;
        // jualanku() writes "1" to the cache only when the server answers success "1".
        jualanku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jualanku.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
                jualankuoff.setVisibility(View.VISIBLE);
                saveoff.setVisibility(View.VISIBLE);
                jualanku();
            }
        });

        // Mirror of the handler above: shows the unsaved pair and posts status "0".
        jualankuoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jualankuoff.setVisibility(View.GONE);
                saveoff.setVisibility(View.GONE);
                jualanku.setVisibility(View.VISIBLE);
                save.setVisibility(View.VISIBLE);
                jualankuoff();
            }
        });
        share2 = findViewById(R.id.share2);
        // Sharing goes through the permission check; without storage permission the tap only
        // raises the system request.
        share2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               requestStoragePermission();
            }
        });
        titleulasan = findViewById(R.id.titleulasan);
        // With no reviews both the header and the link are hidden; rate_count comes from the
        // intent, so this reflects the launch values only.
        if (rate_count==0){
            titleulasan.setVisibility(View.GONE);
            nextulasan.setVisibility(View.GONE);
        }
        // The full review page is reachable only when there are more than 5 reviews: rate_count 6
        // wires the link, 5 hides it.
        if (rate_count>5){
            nextulasan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(v.getContext(), ActivityUlasanDetail.class);
                    in.putExtra("product_id",
                            product_id);
                    startActivity(in);
                }
            });
        }else{
            nextulasan.setVisibility(View.GONE);
        }


    }

    /**
     * Installs the toolbar with an up arrow and an empty title, then shows category_name as the
     * collapsing title only while the app bar is fully collapsed.
     */
    public void setupToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }


        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle("");
        appBarLayout = findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read on the first callback, after layout, and kept in the
                // listener for later offsets.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded to minus the range when collapsed. With
                // a range of 300, an offset of -300 sums to 0 and sets the title; the next other
                // offset clears it once, and isShow stops repeated setTitle calls in between.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle(category_name);
                    isShow = true;
                } else if(isShow) {
                    collapsingToolbarLayout.setTitle("");
                    isShow = false;
                }
            }
        });
    }

    /**
     * Updates the cart badge from the count cartorder stored, without reading the database; called
     * when the menu is built and after returning to the screen.
     */
    public void cartorderview(){
        String saved_datacart = prefs.getString(str_userid+"getCart", null);
        if (textCartItemCount != null) {
            // A missing or empty value and the string "0" both hide the badge.
            if (TextUtils.isEmpty(saved_datacart)) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                if (saved_datacart.equals("0")) {
                    if (textCartItemCount.getVisibility() != View.GONE) {
                        textCartItemCount.setVisibility(View.GONE);
                    }
                } else {
                    // The stored value is an integer string written by cartorder; counts above 99
                    // are capped, so "150" shows as "99".
                    textCartItemCount.setText(String.valueOf(Math.min(Integer.parseInt(saved_datacart), 99)));
                    if (textCartItemCount.getVisibility() != View.VISIBLE) {
                        textCartItemCount.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Recounts the cart from SQLite after an add, stores the total under the user's "getCart" key
     * for cartorderview, and refreshes the badge right away.
     */
    public void cartorder() {
        clearData();
        getDataFromDatabase();
        // The double total is truncated to an int before storing, so 7.0 is saved as "7".
        String total_quantity_new = String.valueOf((int)(total_quantity));
            int _qty2 = Integer.parseInt(total_quantity_new);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(str_userid+"getCart", String.valueOf(_qty2));
            editor.apply();


        if (textCartItemCount != null) {
            // Zero hides the badge; any other count shows with the same 99 cap as cartorderview.
            if (_qty2 == 0) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                textCartItemCount.setText(String.valueOf(Math.min(_qty2, 99)));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Reads every cart row through DBHelper.getAllData and fills p_quantity and p_seller_id in row
     * order while summing quantities into total_quantity. Example: rows with quantities 2 and 3
     * give 5.0. id_p_seller_id ends as the seller of row 0, which inputDialog uses to keep the
     * cart to one seller.
     */
    public void getDataFromDatabase() {
        total_quantity = 0;

        // mendapatkan semua data dari sqlite
        clearData();
        // clearData runs just before this read so that index i of both lists matches row i; the
        // loop reads p_quantity.get(i) and would pick up stale entries otherwise.
        data = dbhelper.getAllData();
        for (int i = 0; i < data.size(); i++) {
            ArrayList<Object> row = data.get(i);
            // Column 2 is parsed as a double; a value that is not numeric throws
            // NumberFormatException out of this method.
            p_quantity.add(Double.parseDouble(row.get(2).toString()));
            total_quantity = total_quantity + p_quantity.get(i);

            p_seller_id.add(Double.parseDouble(row.get(9).toString()));
            // Reassigned on every pass, always from index 0, so it holds the first row's seller.
            id_p_seller_id = p_seller_id.get(0);
        }

    }


    /**
     * Empties both static lists; getDataFromDatabase also calls it, so a caller clearing first is
     * harmless.
     */
    public void clearData() {
        p_quantity.clear();
        p_seller_id.clear();

    }

    /**
     * Copies the launch extras into fields. Missing numeric extras become 0 and missing strings
     * null. The key names must match those written by onContactSelected and any other screen
     * launching this one.
     */
    public void getData() {
        // Mendapatkan data dari widget yang diklik melalui intent
        Intent intent           = getIntent();

        // Mendeklarasi variable untuk product detail
        product_id              = intent.getLongExtra("product_id", 0);
        seller_code             = intent.getStringExtra("sellercode");
        product_name            = intent.getStringExtra("title");
        product_image           = intent.getStringExtra("image");
        product_price           = intent.getDoubleExtra("product_price", 0);
        discount                = intent.getDoubleExtra("discount", 0);
        product_fee             = intent.getDoubleExtra("product_fee", 0);
        product_fee_reseller    = intent.getDoubleExtra("product_fee_reseller", 0);
        product_description     = intent.getStringExtra("product_description");
        product_quantity        = intent.getIntExtra("product_quantity", 0);
        product_status          = intent.getStringExtra("product_status");
        currency_code           = intent.getStringExtra("currency_code");
        category_name           = intent.getStringExtra("category_name");
        product_berat           = intent.getIntExtra("product_berat", 0);
        seller_id               = intent.getIntExtra("seller_id", 0);
        seller_999              = intent.getIntExtra("seller_999", 0);
        urutan                  = intent.getIntExtra("urutan", 0);
        seller_name             = intent.getStringExtra("seller_name");
        seller_lokasi           = intent.getStringExtra("seller_lokasi");
        seller_lokasi_code      = intent.getIntExtra("seller_lokasi_code",0);
        // rate and rate_count feed displayData's rating widgets and onCreate's review-link checks.
        rate                    = intent.getFloatExtra("rate",0);
        rate_count= intent.getIntExtra("rate_count",0);
    }

    /**
     * Binds views to fields. onContactSelectedOption reruns it, which finds the same views again;
     * txt_lokasi is the view with id pengiriman, where getDatatoko writes the seller location.
     */
    public void initComponent() {
        txt_product_name        = findViewById(R.id.product_name);
        txt_seller_name         = findViewById(R.id.seller_name);
        txt_lokasi              = findViewById(R.id.pengiriman);
        img_product_image       = findViewById(R.id.product_image);
        txt_product_discount    = findViewById(R.id.product_discount);
        txt_product_price       = findViewById(R.id.product_price);
        txt_product_price_rekom = findViewById(R.id.product_price_rekom);
        txt_product_price_discount = findViewById(R.id.product_price_discount);
        txt_product_price_komisi = findViewById(R.id.product_price_komisi);
        txt_product_fee         = findViewById(R.id.product_fee);
        txt_product_description = findViewById(R.id.product_description);
        txt_product_quantity    = findViewById(R.id.product_quantity);
        txt_product_berat       = findViewById(R.id.product_berat);
        btn_cart                = findViewById(R.id.btn_add_cart);
        ratingbar               = findViewById(R.id.rating);
        nextulasan              = findViewById(R.id.nextulasan);
        rate_nilai              = findViewById(R.id.rate_nilai);
        jualanku = findViewById(R.id.jualanku);
        jualankuoff = findViewById(R.id.jualankuoff);
        save = findViewById(R.id.save);
        saveoff = findViewById(R.id.saveoff);
        btn_cart = findViewById(R.id.btn_add_cart);
    }

    /**
     * When the user comes back, the gallery reloads (cache, then network) and the badge is read
     * from preferences again, since another screen may have changed the stored cart count.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        getImage();
        cartorderview();

    }

    /**
     * Seller bar; tapping it opens the seller's product list.
     */
    private LinearLayout tokobar;

    /**
     * Shows the seller's product count, sold count and location, first from preferences keyed by
     * seller_code, then from a POST that refreshes both cache and views. Unlike the list fetches
     * it has no date check, so it posts on every call.
     */
    private void getDatatoko() {

        final String saved_jumlah_produk = prefs.getString(seller_code+"jumlah_produk", null);
        final String saved_jumlah_terjual = prefs.getString(seller_code+"jumlah_terjual", null);
        final String statuslokasi = prefs.getString(seller_code+"lokasi", null);

        // Cached values appear only when a location was saved; the response handler writes all six
        // seller keys together, so the location stands in for the rest.
        if (statuslokasi != null) {
            jumlahproduk.setText(saved_jumlah_produk);
            jumlahterjual.setText(saved_jumlah_terjual);
            txt_lokasi.setText(statuslokasi);
        }

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://app.store.example/app1/activ/read_detail_toko.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jObj = new JSONObject(response);
                    String success = jObj.getString("success");
                    // "read" is fetched before success is checked; a reply without it throws
                    // JSONException, which is swallowed, leaving the cached values on screen.
                    JSONArray jArray = jObj.getJSONArray("read");
                    if (success.equals("1")) {
                        // Each array element overwrites the same keys and views, so with several
                        // elements the last one wins.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject obj = jArray.getJSONObject(i);


                            jumlah_produk              = obj.getString("jumlah_produk").trim();
                            jumlah_terjual             = obj.getString("jumlah_terjual").trim();
                            rate1              = obj.getString("rate").trim();
                            rate_count1              = obj.getString("rate_count").trim();
                            rate_pengiriman = obj.getString("rate_pengiriman").trim();
                            lokasi = obj.getString("lokasi").trim();

                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(seller_code+"jumlah_produk", jumlah_produk);
                            editor.putString(seller_code+"jumlah_terjual", jumlah_terjual);
                            // rate, rate_count and rate_pengiriman are cached for the seller but
                            // this method does not display them.
                            editor.putString(seller_code+"rate", rate1);
                            editor.putString(seller_code+"rate_count", rate_count1);
                            editor.putString(seller_code+"rate_pengiriman", rate_pengiriman);
                            editor.putString(seller_code+"lokasi", lokasi);
                            editor.apply();

                                jumlahproduk.setText(jumlah_produk);
                                jumlahterjual.setText(jumlah_terjual);
                                txt_lokasi.setText(lokasi);

                        }
                    }
                } catch (JSONException e) {
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // OneSignal may not report a device state yet; "0" is sent as player_id in that
                // case.
                OSDeviceState status = OneSignal.getDeviceState();
                Map<String, String> params = new HashMap<String, String>();
                params.put("sellercode", seller_code);

                if (status == null) {
                    params.put("player_id", "0");
                } else {
                    params.put("player_id", status.getUserId());
                }

                return params;
            }

        };

        MyApplication.getInstance().addToRequestQueue(strReq);


    }

    /**
     * Seller-name view bound in onCreate; it is the same view initComponent binds as
     * txt_seller_name.
     */
    private TextView seller_toko;
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the thumbnail gallery. It first hides the gallery and shows the slots for images 3 to
     * 5, paints from the cached JSON under product_id+"getImage", then posts the product id and
     * repaints from the reply. The reset matters because onContactSelectedOption calls this for
     * another product, and slots hidden for the previous product must reappear.
     */
    private void getImage() {

        final LinearLayout relative = findViewById(R.id.imagelist);
        relative.setVisibility(View.GONE);
        findViewById(R.id.image3x).setVisibility(View.VISIBLE);
        findViewById(R.id.image4x).setVisibility(View.VISIBLE);
        findViewById(R.id.image5x).setVisibility(View.VISIBLE);

        // The cache holds the raw server reply, so it is parsed with the same success and read
        // structure as the network reply.
        final String savedstatusimage = prefs.getString(product_id+"getImage", null);

        if (savedstatusimage != null) {
            try {
                JSONObject jObj2 = new JSONObject(savedstatusimage);
                String success = jObj2.getString("success");
                JSONArray jArray2 = jObj2.getJSONArray("read");
                if (success.equals("1")) {
                    for (int i = 0; i < jArray2.length(); i++) {
                        JSONObject obj2 = jArray2.getJSONObject(i);

                        String product_image1 = obj2.getString("product_image1").trim();
                        String product_image2 = obj2.getString("product_image2").trim();
                        String product_image3 = obj2.getString("product_image3").trim();
                        String product_image4 = obj2.getString("product_image4").trim();
                        String product_image5 = obj2.getString("product_image5").trim();

                        // For session user id "21" all five thumbnails load and each opens
                        // ActivityImagePengembalian with the product id and a code from "101" to
                        // "105". The per-slot "0" checks below belong to the else branch, so for
                        // this user every slot stays visible.
                        if (str_userid.equals("21")){
                            relative.setVisibility(View.VISIBLE);
                            img_product_image1   = findViewById(R.id.image1);
                            img_product_image2   = findViewById(R.id.image2);
                            img_product_image3   = findViewById(R.id.image3);
                            img_product_image4   = findViewById(R.id.image4);
                            img_product_image5   = findViewById(R.id.image5);

                            // Spaces in file names become %20 before the URL is built; no other
                            // character is encoded.
                            Picasso.with(context)
                                    .load("https://app.store.example/app1/upload/product/"+product_image1.replace(" ", "%20"))
                                    .placeholder(R.drawable.ic_loading)
                                    .into(img_product_image1);

                            Picasso.with(context)
                                    .load("https://app.store.example/app1/upload/product/"+product_image2.replace(" ", "%20"))
                                    .placeholder(R.drawable.ic_loading)
                                    .into(img_product_image2);

                            Picasso.with(context)
                                    .load("https://app.store.example/app1/upload/product/"+product_image3.replace(" ", "%20"))
                                    .placeholder(R.drawable.ic_loading)
                                    .into(img_product_image3);

                            Picasso.with(context)
                                    .load("https://app.store.example/app1/upload/product/"+product_image4.replace(" ", "%20"))
                                    .placeholder(R.drawable.ic_loading)
                                    .into(img_product_image4);

                            Picasso.with(context)
                                    .load("https://app.store.example/app1/upload/product/"+product_image5.replace(" ", "%20"))
                                    .placeholder(R.drawable.ic_loading)
                                    .into(img_product_image5);

                            img_product_image1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String id = Long.toString(product_id);
                                    Intent intent = new Intent(v.getContext(), ActivityImagePengembalian.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("img", "101");
                                    startActivity(intent);
                                }
                            });

                            img_product_image2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String id = Long.toString(product_id);
                                    Intent intent = new Intent(v.getContext(), ActivityImagePengembalian.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("img", "102");
                                    startActivity(intent);
                                }
                            });


                            img_product_image3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String id = Long.toString(product_id);
                                    Intent intent = new Intent(v.getContext(), ActivityImagePengembalian.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("img", "103");
                                    startActivity(intent);
                                }
                            });


                            img_product_image4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String id = Long.toString(product_id);
                                    Intent intent = new Intent(v.getContext(), ActivityImagePengembalian.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("img", "104");
                                    startActivity(intent);
                                }
                            });


                            img_product_image5.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String id = Long.toString(product_id);
                                    Intent intent = new Intent(v.getContext(), ActivityImagePengembalian.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("img", "105");
                                    startActivity(intent);
                                }
                            });

                        }else{

                            // For other users, product_image2 equal to "0" hides the whole gallery
                            // row; otherwise thumbnails 1 and 2 load and become selectable.
                            if (product_image2.equals("0")) {
                                relative.setVisibility(View.GONE);

                            } else {

                                relative.setVisibility(View.VISIBLE);
                                img_product_image1    = findViewById(R.id.image1);
                                img_product_image2    = findViewById(R.id.image2);
                                Picasso.with(context)
                                        .load("https://app.store.example/app1/upload/product/"+product_image1.replace(" ", "%20"))
                                        .placeholder(R.drawable.ic_loading)
                                        .into(img_product_image1);
                                Picasso.with(context)
                                    .load("https://app.store.example/app1/upload/product/"+product_image2.replace(" ", "%20"))
                                    .placeholder(R.drawable.ic_loading)
                                    .into(img_product_image2);
                            // Tapping a thumbnail loads that image into the main view and stores
                            // its name in product_image, so the full-screen viewer and the share
                            // task follow the choice.
                            img_product_image1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Picasso.with(context)
                                            .load("https://app.store.example/app1/upload/product/"+product_image1.replace(" ", "%20"))
                                            .placeholder(R.drawable.ic_loading)
                                            .into(img_product_image);
                                    product_image = product_image1;

                                }
                            });

                            img_product_image2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Picasso.with(context)
                                            .load("https://app.store.example/app1/upload/product/"+product_image2.replace(" ", "%20"))
                                            .placeholder(R.drawable.ic_loading)
                                            .into(img_product_image);
                                    product_image = product_image2;
                                }
                            });

                        }





                            // "0" hides this slot's container; any other value loads the thumbnail
                            // and makes it selectable like thumbnails 1 and 2. Images 4 and 5
                            // repeat the same rule.
                            if (product_image3.equals("0")) {
                                findViewById(R.id.image3x).setVisibility(View.GONE);

                            } else {

                                img_product_image3    = findViewById(R.id.image3);
                                Picasso.with(context)
                                        .load("https://app.store.example/app1/upload/product/"+product_image3.replace(" ", "%20"))
                                        .placeholder(R.drawable.ic_loading)
                                        .into(img_product_image3);

                                img_product_image3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Picasso.with(context)
                                                .load("https://app.store.example/app1/upload/product/"+product_image3.replace(" ", "%20"))
                                                .placeholder(R.drawable.ic_loading)
                                                .into(img_product_image);
                                        product_image = product_image3;
                                    }
                                });
                            }

                            if (product_image4.equals("0")) {
                                findViewById(R.id.image4x).setVisibility(View.GONE);

                            } else {

                                img_product_image4    = findViewById(R.id.image4);
                                Picasso.with(context)
                                        .load("https://app.store.example/app1/upload/product/"+product_image4.replace(" ", "%20"))
                                        .placeholder(R.drawable.ic_loading)
                                        .into(img_product_image4);

                                img_product_image4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Picasso.with(context)
                                                .load("https://app.store.example/app1/upload/product/"+product_image4.replace(" ", "%20"))
                                                .placeholder(R.drawable.ic_loading)
                                                .into(img_product_image);
                                        product_image = product_image4;
                                    }
                                });
                            }

                            if (product_image5.equals("0")) {
                                findViewById(R.id.image5x).setVisibility(View.GONE);

                            } else {

                                img_product_image5    = findViewById(R.id.image5);
                                Picasso.with(context)
                                        .load("https://app.store.example/app1/upload/product/"+product_image5.replace(" ", "%20"))
                                        .placeholder(R.drawable.ic_loading)
                                        .into(img_product_image5);

                                img_product_image5.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Picasso.with(context)
                                                .load("https://app.store.example/app1/upload/product/"+product_image5.replace(" ", "%20"))
                                                .placeholder(R.drawable.ic_loading)
                                                .into(img_product_image);
                                        product_image = product_image5;
                                    }
                                });
                            }




                        }
                    }
                }
            }catch(
            JSONException e)
            {
            }
        }

        // The network request repeats the rendering above with fresh data and overwrites whatever
        // the cache painted.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://app.store.example/app1/activity/read_image_product.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {


                    JSONObject jObj = new JSONObject(response);
                    String success = jObj.getString("success");
                    JSONArray jArray = jObj.getJSONArray("read");

                    if (success.equals("1")) {

                        // The raw reply is cached only when success is "1", so a failed reply
                        // keeps the last good gallery for the next call.
                        if (response != null) {
                            final SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(product_id + "getImage", response.toString());
                            editor.apply();
                        }

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject obj = jArray.getJSONObject(i);

                            String product_image1 = obj.getString("product_image1").trim();
                            String product_image2 = obj.getString("product_image2").trim();
                            String product_image3 = obj.getString("product_image3").trim();
                            String product_image4 = obj.getString("product_image4").trim();
                            String product_image5 = obj.getString("product_image5").trim();
                            // Same two cases as the cached branch: user "21" sees all five
                            // thumbnails that open the detail screen, others see selectable
                            // thumbnails where "0" marks an absent image.
                            if (str_userid.equals("21")){
                                final LinearLayout relative = findViewById(R.id.imagelist);
                                relative.setVisibility(View.VISIBLE);
                                img_product_image1   = findViewById(R.id.image1);
                                img_product_image2   = findViewById(R.id.image2);
                                img_product_image3   = findViewById(R.id.image3);
                                img_product_image4   = findViewById(R.id.image4);
                                img_product_image5   = findViewById(R.id.image5);

                                Picasso.with(context)
                                        .load("https://app.store.example/app1/upload/product/"+product_image1.replace(" ", "%20"))
                                        .placeholder(R.drawable.ic_loading)
                                        .into(img_product_image1);

                                Picasso.with(context)
                                        .load("https://app.store.example/app1/upload/product/"+product_image2.replace(" ", "%20"))
                                        .placeholder(R.drawable.ic_loading)
                                        .into(img_product_image2);

                                Picasso.with(context)
                                        .load("https://app.store.example/app1/upload/product/"+product_image3.replace(" ", "%20"))
                                        .placeholder(R.drawable.ic_loading)
                                        .into(img_product_image3);

                                Picasso.with(context)
                                        .load("https://app.store.example/app1/upload/product/"+product_image4.replace(" ", "%20"))
                                        .placeholder(R.drawable.ic_loading)
                                        .into(img_product_image4);

                                Picasso.with(context)
                                        .load("https://app.store.example/app1/upload/product/"+product_image5.replace(" ", "%20"))
                                        .placeholder(R.drawable.ic_loading)
                                        .into(img_product_image5);

                            img_product_image1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String id = Long.toString(product_id);
                                    Intent intent = new Intent(v.getContext(), ActivityImagePengembalian.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("img", "101");
                                    startActivity(intent);
                                }
                            });

                                img_product_image2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String id = Long.toString(product_id);
                                        Intent intent = new Intent(v.getContext(), ActivityImagePengembalian.class);
                                        intent.putExtra("id", id);
                                        intent.putExtra("img", "102");
                                        startActivity(intent);
                                    }
                                });


                                img_product_image3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String id = Long.toString(product_id);
                                        Intent intent = new Intent(v.getContext(), ActivityImagePengembalian.class);
                                        intent.putExtra("id", id);
                                        intent.putExtra("img", "103");
                                        startActivity(intent);
                                    }
                                });


                                img_product_image4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String id = Long.toString(product_id);
                                        Intent intent = new Intent(v.getContext(), ActivityImagePengembalian.class);
                                        intent.putExtra("id", id);
                                        intent.putExtra("img", "104");
                                        startActivity(intent);
                                    }
                                });


                                img_product_image5.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String id = Long.toString(product_id);
                                        Intent intent = new Intent(v.getContext(), ActivityImagePengembalian.class);
                                        intent.putExtra("id", id);
                                        intent.putExtra("img", "105");
                                        startActivity(intent);
                                    }
                                });

                        }else{

                                if (product_image2.equals("0")) {
                                    final LinearLayout relative = findViewById(R.id.imagelist);
                                    relative.setVisibility(View.GONE);

                                } else {

                                    final LinearLayout relative = findViewById(R.id.imagelist);
                                    relative.setVisibility(View.VISIBLE);
                                    img_product_image1    = findViewById(R.id.image1);
                                    img_product_image2    = findViewById(R.id.image2);
                                    Picasso.with(context)
                                            .load("https://app.store.example/app1/upload/product/"+product_image1.replace(" ", "%20"))
                                            .placeholder(R.drawable.ic_loading)
                                            .into(img_product_image1);
                                    Picasso.with(context)
                                            .load("https://app.store.example/app1/upload/product/"+product_image2.replace(" ", "%20"))
                                            .placeholder(R.drawable.ic_loading)
                                            .into(img_product_image2);
                                    img_product_image1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Picasso.with(context)
                                                    .load("https://app.store.example/app1/upload/product/"+product_image1.replace(" ", "%20"))
                                                    .placeholder(R.drawable.ic_loading)
                                                    .into(img_product_image);
                                            product_image = product_image1;

                                        }
                                    });

                                    img_product_image2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Picasso.with(context)
                                                    .load("https://app.store.example/app1/upload/product/"+product_image2.replace(" ", "%20"))
                                                    .placeholder(R.drawable.ic_loading)
                                                    .into(img_product_image);
                                            product_image = product_image2;
                                        }
                                    });

                                }





                                if (product_image3.equals("0")) {
                                    final  LinearLayout relative = findViewById(R.id.image3x);
                                    relative.setVisibility(View.GONE);

                                } else {

                                    img_product_image3    = findViewById(R.id.image3);
                                    Picasso.with(context)
                                            .load("https://app.store.example/app1/upload/product/"+product_image3.replace(" ", "%20"))
                                            .placeholder(R.drawable.ic_loading)
                                            .into(img_product_image3);

                                    img_product_image3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Picasso.with(context)
                                                    .load("https://app.store.example/app1/upload/product/"+product_image3.replace(" ", "%20"))
                                                    .placeholder(R.drawable.ic_loading)
                                                    .into(img_product_image);
                                            product_image = product_image3;
                                        }
                                    });
                                }

                                if (product_image4.equals("0")) {
                                    final  LinearLayout  relative = findViewById(R.id.image4x);
                                    relative.setVisibility(View.GONE);

                                } else {

                                    img_product_image4    = findViewById(R.id.image4);
                                    Picasso.with(context)
                                            .load("https://app.store.example/app1/upload/product/"+product_image4.replace(" ", "%20"))
                                            .placeholder(R.drawable.ic_loading)
                                            .into(img_product_image4);

                                    img_product_image4.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Picasso.with(context)
                                                    .load("https://app.store.example/app1/upload/product/"+product_image4.replace(" ", "%20"))
                                                    .placeholder(R.drawable.ic_loading)
                                                    .into(img_product_image);
                                            product_image = product_image4;
                                        }
                                    });
                                }

                                if (product_image5.equals("0")) {
                                    final  LinearLayout relative = findViewById(R.id.image5x);
                                    relative.setVisibility(View.GONE);

                                } else {

                                    img_product_image5    = findViewById(R.id.image5);
                                    Picasso.with(context)
                                            .load("https://app.store.example/app1/upload/product/"+product_image5.replace(" ", "%20"))
                                            .placeholder(R.drawable.ic_loading)
                                            .into(img_product_image5);

                                    img_product_image5.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Picasso.with(context)
                                                    .load("https://app.store.example/app1/upload/product/"+product_image5.replace(" ", "%20"))
                                                    .placeholder(R.drawable.ic_loading)
                                                    .into(img_product_image);
                                            product_image = product_image5;
                                        }
                                    });
                                }




                            }
                        }
                    }

                } catch (JSONException e) {
                }

            }
        }, new Response.ErrorListener() {
            // Network errors are ignored; the gallery painted from the cache stays.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                // The product id is posted as a decimal string under "id".
                String id = Long.toString(product_id);
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", id);
                return params;
            }

        };

        MyApplication.getInstance().addToRequestQueue(strReq);

    }

    /**
     * Paints the product fields and derives the four price strings. Sellers below 999 show the
     * plain price with the reseller fee as commission; others show the price minus the reseller
     * fee, or the discounted price next to the full price and percent. It also fills the sold and
     * weight labels and renders the description as HTML.
     */
    public void displayData(){
        txt_product_name.setText(product_name);
       // With no reviews the stars and number are hidden; otherwise the Float prints in brackets,
       // so 4.0 shows as "(4.0)".
       if (rate_count==0){
           rate_nilai.setText("");
           ratingbar.setRating(this.rate);
           rate_nilai.setVisibility(View.GONE);
           ratingbar.setVisibility(View.GONE);
       }else{
           rate_nilai.setText("("+this.rate+")");
           ratingbar.setRating(this.rate);

       }

        // The seller view shows seller_code, not seller_name.
        txt_seller_name.setText(seller_code);

        // The main image uses the product_image from the intent or the tapped option, with spaces
        // encoded as %20.
        Picasso.with(this)
                .load("https://app.store.example/app1/upload/product/"+product_image.replace(" ", "%20"))
                .placeholder(R.drawable.ic_loading)
                .into(img_product_image);

        // Opens the full-screen viewer with whatever product_image holds at click time, which a
        // thumbnail tap may have changed.
        img_product_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(),
                        ActivityImageDetail.class);
                in.putExtra("image", product_image);
                startActivity(in);
            }
        });




        // In this branch price, price_max and price_rekom all equal the plain price, and the
        // reseller fee appears in the discount view after the " Komisi: " label.
        if (seller_id<999){


            // Locale.GERMAN with "%1$,.0f" groups thousands with dots and rounds to whole units,
            // so 150000.0 becomes "150.000" and 12345.6 becomes "12.346".
            price = String.format(Locale.GERMAN,"%1$,.0f",product_price);
            price_max = String.format(Locale.GERMAN,"%1$,.0f",product_price);
            price_fee = String.format(Locale.GERMAN,"%1$,.0f",product_fee_reseller);
            price_rekom = String.format(Locale.GERMAN,"%1$,.0f",product_price);

            txt_product_price_komisi.setText(" Komisi: ");
            txt_product_price.setText(currency_code+" "+price);
            txt_product_price_rekom.setText(currency_code+" "+price);
            txt_product_discount.setText(currency_code+" "+price_fee);
            txt_product_price_discount.setVisibility(View.GONE);
            txt_product_discount.setVisibility(View.VISIBLE);
            txt_product_price_discount.setText("");

        }else {

            if (discount == 0) {


                // Example: price 150000 and reseller fee 20000 give price "130.000", price_max
                // "230.000", price_fee "20.000" and price_rekom "150.000".
                price = String.format(Locale.GERMAN, "%1$,.0f", (product_price - product_fee_reseller));
                price_max = String.format(Locale.GERMAN, "%1$,.0f", (product_price - product_fee_reseller + 100000));
                price_fee = String.format(Locale.GERMAN, "%1$,.0f", (product_fee_reseller));
                price_rekom = String.format(Locale.GERMAN, "%1$,.0f", (product_price));

                txt_product_price.setText(currency_code + " " + price);
                txt_product_price_rekom.setText(currency_code + " " + price_rekom);
                txt_product_price_discount.setVisibility(View.GONE);
                txt_product_price_komisi.setVisibility(View.GONE);
                txt_product_discount.setVisibility(View.GONE);
                txt_product_price_discount.setText("");
            } else {


                // discount is a percentage. Example: price 200000 and discount 25 give price
                // "150.000", price_max "250.000", price_fee "50.000", price_rekom and the full
                // price "200.000", and the label " (25% off)".
                price = String.format(Locale.GERMAN, "%1$,.0f", (product_price - ((product_price * discount) / 100)));
                price_max = String.format(Locale.GERMAN, "%1$,.0f", ((product_price - ((product_price * discount) / 100)) + 100000));
                price_fee = String.format(Locale.GERMAN, "%1$,.0f", ((product_price * discount) / 100));
                price_rekom = String.format(Locale.GERMAN, "%1$,.0f", (product_price));
                String price_original = String.format(Locale.GERMAN, "%1$,.0f", (product_price));
                String discount_percent = String.format(Locale.GERMAN, "%1$,.0f", (discount));

                txt_product_price.setText(currency_code + " " + price + "  ");
                txt_product_price_rekom.setText(currency_code + " " + price_rekom);
                txt_product_price_discount.setText(currency_code + " " + price_original);
                txt_product_discount.setText(" " + "(" + discount_percent + "% off)");
                txt_product_price_komisi.setVisibility(View.GONE);
                txt_product_price_discount.setVisibility(View.VISIBLE);
                txt_product_discount.setVisibility(View.VISIBLE);
            }

        }
        // Shows product_quantity minus 500 followed by "Terjual"; 620 shows "120 Terjual".
        txt_product_quantity.setText((product_quantity-500)+" "+"Terjual");
        // Weight is printed in grams as stored, with no unit conversion.
        txt_product_berat.setText("Berat Produk : "+product_berat+" "+"gram");

        txt_product_description.setBackgroundColor(Color.parseColor("#ffffff"));
        txt_product_description.setFocusableInTouchMode(false);
        txt_product_description.setFocusable(false);
        txt_product_description.getSettings().setDefaultTextEncodingName("UTF-8");

        WebSettings webSettings = txt_product_description.getSettings();
        webSettings.setDefaultFontSize(14);
        // JavaScript stays off, so the description renders as markup only; the inline style
        // colours body text grey.
        webSettings.setJavaScriptEnabled(false);
        String webdata = "<html><head><style type=\"text/css\">body{color: #525252;}"+
                "</style></head>"+
                "<body>"+product_description+"</body>"+ "</html>";

        // The built HTML string is loaded with no base URL and UTF-8 encoding.
        txt_product_description.loadDataWithBaseURL(null, webdata, "text/html; charset=UTF-8", "utf-8", null);
    }

    /**
     * Prefetches the user's recent-products list at most once a day and stores it under a
     * user-scoped key; this activity only writes that cache and never displays it. upline decides
     * between two endpoints and key sets.
     */
    private void fetchData() {



         if (upline.equals("0")) {

        final String saved_datacat2 = prefs.getString(str_userid+"datefcategory", null);
            // jika tanggal sudah berganti maka network call dilakukan
            String date = new SimpleDateFormat("ddMM").format(new Date());
            // The stamp is "ddMM", e.g. "0503" for 5 March; a request goes out only when the
            // stored stamp differs from today's, and a missing stamp counts as different.
            if (!date.equals(saved_datacat2)) {

                JsonArrayRequest req = new JsonArrayRequest("https://app.store.example/app1/api/api.php?get_recent="+str_userid,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                // jika Respone tidak kosong
                                if (response != null) {
                                    // menyimpan data ke shared preference
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String sResponse = response.toString();
                                    String date = new SimpleDateFormat("ddMM").format(new Date());
                                    editor.putString(str_userid+"fcategory", sResponse);
                                    editor.putString(str_userid+"datefcategory", date);
                                    editor.apply();


                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // jika fecth data gagal
                        SharedPreferences.Editor editor = prefs.edit();
                        // On failure today's stamp is written only if an older copy exists, which
                        // stops retries for the rest of the day while keeping that copy; with no
                        // copy the next call tries again.
                        String saved_datacat = prefs.getString(str_userid + "fcategory", null);
                        if (saved_datacat != null) {
                            String date = new SimpleDateFormat("ddMM").format(new Date());
                            editor.putString(str_userid+"datefcategory", date);
                            editor.apply();
                        }

                    }
                });

                // menambahkan request pada request queue (antrian)
                MyApplication.getInstance().addToRequestQueue(req);
            }
        }else{

            final String saved_datacat2down = prefs.getString(str_userid+"datefcategory2", null);
            // jika tanggal sudah berganti maka network call dilakukan
            String date = new SimpleDateFormat("ddMM").format(new Date());
            if (!date.equals(saved_datacat2down)) {

                // The downline variant also sends the upline in the query and uses keys ending in
                // 2.
                JsonArrayRequest req = new JsonArrayRequest("https://app.store.example/app1/api/api.downline.php?get_recent="+str_userid+"&upline="+upline,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                // jika Respone tidak kosong
                                if (response != null) {
                                    // menyimpan data ke shared preference
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String sResponse = response.toString();
                                    String date = new SimpleDateFormat("ddMM").format(new Date());
                                    editor.putString(str_userid+"fcategory2", sResponse);
                                    editor.putString(str_userid+"datefcategory2", date);
                                    editor.apply();


                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // jika fecth data gagal
                        SharedPreferences.Editor editor = prefs.edit();
                        String saved_datacat = prefs.getString(str_userid + "fcategory2", null);
                        if (saved_datacat != null) {
                            String date = new SimpleDateFormat("ddMM").format(new Date());
                            editor.putString(str_userid+"datefcategory2", date);
                            editor.apply();
                        }

                    }
                });
                MyApplication.getInstance().addToRequestQueue(req);
            }
        }



    }

    /**
     * Fills the option grid for this seller and urutan: the cached list paints first, then at most
     * one network refresh per day. The reply is saved to preferences and read back before parsing,
     * so the grid always shows exactly what the cache holds.
     */
    private void fetchDataOption() {

        if (upline.equals("0")) {


            // pendeklarasian variable
            final String saved_data_option_option = prefs.getString(str_userid+"option"+urutan+seller_id, null);
            // Keys join user id, a fixed word, urutan and seller_id; user "7", urutan 3 and seller
            // 12 give "7option312" and "7dateoption312".
            final String saved_dataoption_option = prefs.getString(str_userid+"dateoption"+urutan+seller_id, null);
            String date = new SimpleDateFormat("ddMM").format(new Date());

            // jika data dari shared preference ada
            if (saved_data_option_option != null) {
                // menampilkan data
                List<Product> items = new Gson().fromJson(saved_data_option_option, new TypeToken<List<Product>>() {
                }.getType());

                // Updating Items
                productListoption.clear();
                // clear followed by addAll keeps the list instance the adapter holds; Gson maps
                // each JSON object onto a Product by field name.
                productListoption.addAll(items);
                mAdapteroption.notifyDataSetChanged();
                // The option label shows once any list is painted, including an empty one.
                product_option.setVisibility(View.VISIBLE);
            }

            // jika tanggal sudah berganti maka network call dilakukan
            if (!date.equals(saved_dataoption_option)) {
            // Add Element Option
            JsonArrayRequest jsonArrReq = new JsonArrayRequest(
                    "https://app.store.example/app1/api/api.downline.php?category_id_option="+urutan+"&sellerid="+seller_id,
                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {
                            // jika Respone tidak kosong
                            if (response != null) {
                                // menyimpan data ke shared preference
                                SharedPreferences.Editor editor = prefs.edit();
                                String sResponse = response.toString();
                                String date = new SimpleDateFormat("ddMM").format(new Date());
                                editor.putString(str_userid+"option"+urutan+seller_id, sResponse);
                                editor.putString(str_userid+"dateoption"+urutan+seller_id, date);
                                editor.apply();

                            }

                            // read shared preferences
                            String savedData = prefs.getString(str_userid+"option"+urutan+seller_id, null);
                            // If the reply was null, savedData may still hold an older copy, which
                            // is repainted.
                            List<Product> items = new Gson().fromJson(savedData, new TypeToken<List<Product>>() {
                            }.getType());

                            // Updating Items
                            productListoption.clear();
                            productListoption.addAll(items);
                            mAdapteroption.notifyDataSetChanged();
                            product_option.setVisibility(View.VISIBLE);


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    SharedPreferences.Editor editor = prefs.edit();
                    String saved_dateoption = prefs.getString(str_userid + "option"+urutan+seller_id, null);
                    if (saved_dateoption != null) {
                        String date = new SimpleDateFormat("ddMM").format(new Date());
                        editor.putString(str_userid + "dateoption"+urutan+seller_id, date);
                        editor.apply();
                    }
                }
            });
            MyApplication.getInstance().addToRequestQueue(jsonArrReq);
            }


        }else{

            // pendeklarasian variable
            final String saved_data_option_option2 = prefs.getString(str_userid+"option2"+urutan+seller_id, null);
            final String saved_dataoption_option2 = prefs.getString(str_userid+"dateoption2"+urutan+seller_id, null);
            String date = new SimpleDateFormat("ddMM").format(new Date());

            // jika data dari shared preference ada
            if (saved_data_option_option2 != null) {
                // menampilkan data
                List<Product> items = new Gson().fromJson(saved_data_option_option2, new TypeToken<List<Product>>() {
                }.getType());

                // Updating Items
                productListoption.clear();
                productListoption.addAll(items);
                mAdapteroption.notifyDataSetChanged();
                product_option.setVisibility(View.VISIBLE);
            }

            // jika tanggal sudah berganti maka network call dilakukan
            if (!date.equals(saved_dataoption_option2)) {
                // Add Element Option2
            JsonArrayRequest jsonArrReq2 = new JsonArrayRequest(
                    "https://app.store.example/app1/api/api.downline.php?category_id_option="+urutan+"&sellerid="+seller_id,
                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {
                            // jika Respone tidak kosong
                            if (response != null) {
                                // menyimpan data ke shared preference
                                SharedPreferences.Editor editor = prefs.edit();
                                String sResponse = response.toString();
                                String date = new SimpleDateFormat("ddMM").format(new Date());
                                editor.putString(str_userid+"option2"+urutan+seller_id, sResponse);
                                editor.putString(str_userid+"dateoption2"+urutan+seller_id, date);
                                editor.apply();

                            }

                            // read shared preferences
                            String savedData = prefs.getString(str_userid+"option2"+urutan+seller_id, null);
                            List<Product> items = new Gson().fromJson(savedData, new TypeToken<List<Product>>() {
                            }.getType());

                            // Updating Items
                            productListoption.clear();
                            productListoption.addAll(items);
                            mAdapteroption.notifyDataSetChanged();
                            product_option.setVisibility(View.VISIBLE);


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    SharedPreferences.Editor editor = prefs.edit();
                    String saved_dateoption2 = prefs.getString(str_userid + "option2"+urutan+seller_id, null);
                    if (saved_dateoption2 != null) {
                        String date = new SimpleDateFormat("ddMM").format(new Date());
                        editor.putString(str_userid + "dateoption2"+urutan+seller_id, date);
                        editor.apply();
                    }
                }
            });
            MyApplication.getInstance().addToRequestQueue(jsonArrReq2);
            }
        }

    }

    /**
     * Same cache-then-daily-refresh pattern as fetchDataOption, for the similar-products grid,
     * using "category" keys and the category_id_serupa query.
     */
    private void fetchDataSerupa() {


        if (upline.equals("0")) {



            // pendeklarasian variable
            final String saved_data_category = prefs.getString(str_userid+"category"+urutan+seller_id, null);
            final String saved_datecategory = prefs.getString(str_userid+"datecategory"+urutan+seller_id, null);
            String date = new SimpleDateFormat("ddMM").format(new Date());

            // jika data dari shared preference ada
            if (saved_data_category != null) {
                // menampilkan data
                List<Product> items = new Gson().fromJson(saved_data_category, new TypeToken<List<Product>>() {
                }.getType());

                // Updating Items
                productList.clear();
                productList.addAll(items);
                mAdapter.notifyDataSetChanged();
            }

            // jika tanggal sudah berganti maka network call dilakukan
               if (!date.equals(saved_datecategory)) {
            JsonArrayRequest jsonArrReq = new JsonArrayRequest(
                            "https://app.store.example/app1/api/api.downline.php?category_id_serupa="+urutan+"&sellerid="+seller_id,
                            new Response.Listener<JSONArray>() {

                                @Override
                                public void onResponse(JSONArray response) {
                                    // jika Respone tidak kosong
                                    if (response != null) {
                                        // menyimpan data ke shared preference
                                        SharedPreferences.Editor editor = prefs.edit();
                                        String sResponse = response.toString();
                                        String date = new SimpleDateFormat("ddMM").format(new Date());
                                        editor.putString(str_userid+"category"+urutan+seller_id, sResponse);
                                        editor.putString(str_userid+"datecategory"+urutan+seller_id, date);
                                        editor.apply();

                                    }

                                    // read shared preferences
                                    String savedData = prefs.getString(str_userid+"category"+urutan+seller_id, null);
                                    // The list is parsed again from preferences right after
                                    // saving, so the grid mirrors the stored JSON.
                                    List<Product> items = new Gson().fromJson(savedData, new TypeToken<List<Product>>() {
                                    }.getType());

                                    // Updating Items
                                    productList.clear();
                                    productList.addAll(items);
                                    mAdapter.notifyDataSetChanged();


                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                            SharedPreferences.Editor editor = prefs.edit();
                            String saved_datecategory = prefs.getString(str_userid + "category"+urutan+seller_id, null);
                            if (saved_datecategory != null) {
                                String date = new SimpleDateFormat("ddMM").format(new Date());
                                editor.putString(str_userid + "datecategory"+urutan+seller_id, date);
                                editor.apply();
                            }
                        }
                    });
                    MyApplication.getInstance().addToRequestQueue(jsonArrReq);

                }

        }else{


            // pendeklarasian variable
            final String saved_data_category2one = prefs.getString(str_userid+"category2"+urutan+seller_id, null);
            final String saved_datecategory2one = prefs.getString(str_userid+"datecategory2"+urutan+seller_id, null);

            String date = new SimpleDateFormat("ddMM").format(new Date());
            // jika data dari shared preference ada
            if (saved_data_category2one != null) {
                // menampilkan data
                List<Product> items = new Gson().fromJson(saved_data_category2one, new TypeToken<List<Product>>() {
                }.getType());

                // Updating Items
                productList.clear();
                productList.addAll(items);
                mAdapter.notifyDataSetChanged();
            }

            // jika tanggal sudah berganti maka network call dilakukan
            if (!date.equals(saved_datecategory2one)) {
                // Same endpoint as the other branch; only the "category2" keys differ.
                JsonArrayRequest jsonArrReq1 = new JsonArrayRequest(
                        "https://app.store.example/app1/api/api.downline.php?category_id_serupa="+urutan+"&sellerid="+seller_id,
                        new Response.Listener<JSONArray>() {

                            @Override
                            public void onResponse(JSONArray response) {
                                // jika Respone tidak kosong
                                if (response != null) {
                                    // menyimpan data ke shared preference
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String sResponse = response.toString();
                                    String date = new SimpleDateFormat("ddMM").format(new Date());
                                    editor.putString(str_userid+"category2"+urutan+seller_id, sResponse);
                                    editor.putString(str_userid+"datecategory2"+urutan+seller_id, date);
                                    editor.apply();

                                }

                                // read shared preferences
                                String savedData1 = prefs.getString(str_userid+"category2"+urutan+seller_id, null);
                                List<Product> items1 = new Gson().fromJson(savedData1, new TypeToken<List<Product>>() {
                                }.getType());

                                // Updating Items
                                productList.clear();
                                productList.addAll(items1);
                                mAdapter.notifyDataSetChanged();


                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        SharedPreferences.Editor editor = prefs.edit();
                        String saved_datecategory1 = prefs.getString(str_userid + "category2"+urutan+seller_id, null);
                        if (saved_datecategory1 != null) {
                            String date = new SimpleDateFormat("ddMM").format(new Date());
                            editor.putString(str_userid + "datecategory2"+urutan+seller_id, date);
                            editor.apply();
                        }
                    }
                });
                MyApplication.getInstance().addToRequestQueue(jsonArrReq1);
            }

        }
    }

    /**
     * Loads reviews for product_id, cached per user and product with the same daily refresh;
     * onContactSelectedOption calls it again for the new product, and the cached list for that
     * product paints first.
     */
    private void fetchDataUlasan() {

        // pendeklarasian variable
        final String saved_data_ulasan = prefs.getString(str_userid+"ulasan"+product_id, null);
        final String saved_dateulasan = prefs.getString(str_userid+"dateulasan"+product_id, null);
        String date = new SimpleDateFormat("ddMM").format(new Date());

        // jika data dari shared preference ada
        if (saved_data_ulasan != null) {
            // menampilkan data
            List<Ulasan> items = new Gson().fromJson(saved_data_ulasan, new TypeToken<List<Ulasan>>() {
            }.getType());

            // Updating Items
            ulasanList.clear();
            ulasanList.addAll(items);
            mAdapterulasan.notifyDataSetChanged();
        }

        // jika tanggal sudah berganti maka network call dilakukan
        if (!date.equals(saved_dateulasan)) {
            // The query sends both product id and user id; the reply replaces the cache and is
            // then reparsed from it.
            final JsonArrayRequest jsonArrReq = new JsonArrayRequest(
                    "https://app.store.example/app1/api/api.php?get_ulasan_list="+product_id+"&userid="+str_userid,
                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {
                            // jika Respone tidak kosong
                            if (response != null) {
                                // menyimpan data ke shared preference
                                SharedPreferences.Editor editor = prefs.edit();
                                String sResponse = response.toString();
                                String date = new SimpleDateFormat("ddMM").format(new Date());
                                editor.putString(str_userid+"ulasan"+product_id, sResponse);
                                editor.putString(str_userid+"dateulasan"+product_id, date);
                                editor.apply();

                            }

                            // read shared preferences
                            String savedData = prefs.getString(str_userid+"ulasan"+product_id, null);
                            List<Ulasan> items = new Gson().fromJson(savedData, new TypeToken<List<Ulasan>>() {
                            }.getType());

                            // Updating Items
                            ulasanList.clear();
                            ulasanList.addAll(items);
                            mAdapterulasan.notifyDataSetChanged();


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    SharedPreferences.Editor editor = prefs.edit();
                    // On failure today's stamp is written only when an older review list exists,
                    // so retries stop for the day only if something is cached.
                    String saved_dateulasan = prefs.getString(str_userid + "ulasan"+product_id, null);
                    if (saved_dateulasan != null) {
                        String date = new SimpleDateFormat("ddMM").format(new Date());
                        editor.putString(str_userid + "dateulasan"+product_id, date);
                        editor.apply();
                    }
                }
            });
            MyApplication.getInstance().addToRequestQueue(jsonArrReq);
        }




    }

    /**
     * Daily prefetch of the user's category list into preferences; like fetchData, the stored JSON
     * is not displayed by this activity.
     */
    private void fcategoryhome() {

        if (upline.equals("0")) {


            final String saved_datacat2one = prefs.getString(str_userid+"datefcategoryhome", null);
            String date = new SimpleDateFormat("ddMM").format(new Date());

            if (!date.equals(saved_datacat2one)) {

                JsonArrayRequest req = new JsonArrayRequest("https://app.store.example/app1/api/api.php?get_category_new="+str_userid,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                // jika Respone tidak kosong
                                if (response != null) {
                                    // menyimpan data ke shared preference
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String sResponse = response.toString();
                                    String date = new SimpleDateFormat("ddMM").format(new Date());
                                    editor.putString(str_userid+"fcategoryhome", sResponse);
                                    editor.putString(str_userid+"datefcategoryhome", date);
                                    editor.apply();

                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // jika fecth data gagal
                        SharedPreferences.Editor editor = prefs.edit();
                        String saved_datacat = prefs.getString(str_userid + "fcategoryhome", null);
                        if (saved_datacat != null) {
                            String date = new SimpleDateFormat("ddMM").format(new Date());
                            editor.putString(str_userid+"datefcategoryhome", date);
                            editor.apply();
                        }

                    }
                });



                MyApplication.getInstance().addToRequestQueue(req);

            }
        }else{

            final String saved_datacat2onedwn = prefs.getString(str_userid+"datefcategoryhome2", null);
            String date = new SimpleDateFormat("ddMM").format(new Date());

            if (!date.equals(saved_datacat2onedwn)) {

                JsonArrayRequest req = new JsonArrayRequest("https://app.store.example/app1/api/api.downline.php?get_category_new="+str_userid,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                // jika Respone tidak kosong
                                if (response != null) {
                                    // menyimpan data ke shared preference
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String sResponse = response.toString();
                                    String date = new SimpleDateFormat("ddMM").format(new Date());
                                    editor.putString(str_userid+"fcategoryhome2", sResponse);
                                    editor.putString(str_userid+"datefcategoryhome2", date);
                                    editor.apply();

                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // jika fecth data gagal
                        SharedPreferences.Editor editor = prefs.edit();
                        String saved_datacat = prefs.getString(str_userid + "fcategoryhome2", null);
                        if (saved_datacat != null) {
                            String date = new SimpleDateFormat("ddMM").format(new Date());
                            editor.putString(str_userid+"datefcategoryhome2", date);
                            editor.apply();
                        }

                    }
                });

                MyApplication.getInstance().addToRequestQueue(req);

            }



        }


    }

    /**
     * Posts the user id and stores the whole reply under the user's "ongkirplus" key when success
     * is "1"; it runs on every call without a date check, and errors are ignored.
     */
    private void getongkirplus() {

        StringRequest  strReq = new StringRequest(Request.Method.POST,
                "https://app.store.example/app1/ongkirplus.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jOb = new JSONObject(response);
                    String success1 = jOb.getString("success");

                    if (success1.equals("1")) {

                        if (response != null) {

                            final SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(str_userid+"ongkirplus", response.toString());
                            editor.apply();

                        }

                    }

                } catch (JSONException e) {

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();

                params.put("id", str_userid);


                return params;

            }

        };

        MyApplication.getInstance().addToRequestQueue(strReq);

    }



    /**
     * Asks for a quantity and writes it to the cart table. It keeps the cart to one seller,
     * accepts only 1 to product_quantity, then updates the row for product_id or inserts a new
     * one, with totals that depend on the pricing mode, and finally recounts the badge through
     * cartorder.
     */
    public void inputDialog() {

        // The database is reopened every time the dialog is built, and any SQLException is
        // rethrown.
        try {
            dbhelper.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
        View dialogView = layoutInflaterAndroid.inflate(R.layout.input_dialog, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);
        alertDialogBuilderUserInput.setView(dialogView);

        final EditText edtQuantity = dialogView.findViewById(R.id.userInputDialog);

        // Not cancelable, so the dialog closes only through its buttons.
        alertDialogBuilderUserInput.setCancelable(false);

        // Three digits at most and number input without a sign, so values run from 0 to 999 and
        // parseInt cannot overflow.
        edtQuantity.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        edtQuantity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL);

        alertDialogBuilderUserInput.setPositiveButton(R.string.dialog_option_add, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogBox, int id) {

                String inputvalue = edtQuantity.getText().toString();

                // An empty field just closes the dialog without a message.
                if(!inputvalue.equalsIgnoreCase("")){

                    Integer intValue = Integer.parseInt(inputvalue);

                       // The cart is reread at click time, so rows added in another screen count
                       // in the seller check.
                       clearData();
                       getDataFromDatabase();

                       // Total formatted with Locale.GERMAN: 0 gives "0" and 1500 gives "1.500",
                       // so only an empty cart matches "0".
                       _qty = String.format(Locale.GERMAN,"%1$,.0f",total_quantity);

                        // An empty cart sets both ids to 0 so any seller passes. Otherwise the int
                        // seller_id is compared with row 0's seller as a double; 12 and 12.0 are
                        // equal and the add proceeds.
                        if (_qty.equals("0")){
                            data_seller = 0;
                            data_seller2 = 0;
                        }else{
                            data_seller = seller_id;
                            data_seller2 = id_p_seller_id;
                        }

                       // On a mismatch a dialog asks the user to check out or empty the cart, and
                       // nothing is written.
                       if (data_seller!=data_seller2) {


                           new AlertDialog.Builder(ActivityProductDetail.this)
                                   .setMessage("Produk yang ditambahkan beda toko dengan didalam keranjang. Selesaikan checkout keranjang atau hapus keranjang untuk melanjutkan.")
                                   .setNegativeButton("OK", null)
                                   .create().show();



                       }else{

                            // Because the field accepts no minus sign, this branch catches only 0;
                            // values above product_quantity are refused below.
                            if (intValue <= 0) {
                                Toast.makeText(getApplicationContext(), R.string.msg_stock_below_0, Toast.LENGTH_SHORT).show();

                            } else if (intValue > product_quantity) {
                                Toast.makeText(getApplicationContext(), R.string.msg_stock_not_enough, Toast.LENGTH_SHORT).show();

                            } else {

                                // The success toast appears before the database write.
                                Toast.makeText(getApplicationContext(), R.string.msg_success_add_cart, Toast.LENGTH_SHORT).show();

                                // For sellers below 999 the arguments are qty × price, qty ×
                                // reseller fee twice, and qty × weight. Example: qty 2, price
                                // 50000, fee 5000, weight 300 give 100000, 10000, 10000 and 600.
                                if (seller_id<999){

                                    // isDataExist chooses between updating the existing product_id
                                    // row and inserting a new row that also stores name, currency,
                                    // image and seller_id.
                                    if (dbhelper.isDataExist(product_id)) {
                                        dbhelper.updateData(product_id, intValue, (intValue*product_price), (intValue*product_fee_reseller),(intValue*product_fee_reseller),(intValue*product_berat));
                                    } else {
                                        dbhelper.addData(product_id, product_name, intValue, (intValue*product_price), (intValue*product_fee_reseller),(intValue*product_fee_reseller), currency_code, product_image,(intValue*product_berat),seller_id);
                                    }

                                }else{

                                    // Other sellers without discount pay price minus reseller fee
                                    // per unit. With upline "0" both fee arguments are 0;
                                    // otherwise the first is (product_fee − product_fee_reseller)
                                    // × qty. Example: price 150000, reseller fee 20000,
                                    // product_fee 30000, qty 2 give 260000 and 20000.
                                    if (discount == 0) {

                                        if (upline.equals("0")) {
                                            if (dbhelper.isDataExist(product_id)) {
                                                dbhelper.updateData(product_id, intValue, ((product_price-product_fee_reseller) * intValue), (0 * intValue),(0 * intValue),(intValue*product_berat));
                                            } else {
                                                dbhelper.addData(product_id, product_name, intValue, ((product_price-product_fee_reseller) * intValue), (0 * intValue),(0 * intValue),currency_code, product_image,(intValue*product_berat),seller_id);
                                            }
                                        }else{

                                        if (dbhelper.isDataExist(product_id)) {

                                            dbhelper.updateData(product_id, intValue, ((product_price-product_fee_reseller) * intValue), ((product_fee-product_fee_reseller) * intValue),(0 * intValue),(intValue*product_berat));
                                        } else {
                                            dbhelper.addData(product_id, product_name, intValue, ((product_price-product_fee_reseller) * intValue), ((product_fee-product_fee_reseller) * intValue),(0 * intValue), currency_code, product_image,(intValue*product_berat),seller_id);
                                        }
                                        }
                                    } else {

                                        // With discount the unit price is price × (1 −
                                        // discount/100); 200000 at 25 percent and qty 3 give
                                        // 450000. Fee arguments follow the same upline rule as
                                        // above.
                                        if (upline.equals("0")) {
                                            if (dbhelper.isDataExist(product_id)) {
                                                dbhelper.updateData(product_id, intValue, ((product_price -((product_price*discount)/100)) * intValue), (0 * intValue),(0 * intValue),(intValue*product_berat));
                                            } else {
                                                dbhelper.addData(product_id, product_name, intValue, ((product_price -((product_price*discount)/100)) * intValue), (0 * intValue),(0 * intValue),currency_code, product_image,(intValue*product_berat),seller_id);
                                            }
                                        }else{
                                         if (dbhelper.isDataExist(product_id)) {

                                            dbhelper.updateData(product_id, intValue, ((product_price -((product_price*discount)/100)) * intValue), ((product_fee-product_fee_reseller) * intValue),(0 * intValue),(intValue*product_berat));
                                        } else {
                                            dbhelper.addData(product_id, product_name, intValue, ((product_price -((product_price*discount)/100)) * intValue), ((product_fee-product_fee_reseller) * intValue),(0 * intValue), currency_code, product_image,(intValue*product_berat),seller_id);
                                        }
                                        }


                                    }

                                }
                                // Runs after the write so the recount includes the new quantity.
                                cartorder();

                            }

                       }


                }else{
                    dialogBox.cancel();
                }
            }
        });

        alertDialogBuilderUserInput.setNegativeButton(R.string.dialog_option_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogBox, int id) {
                        dialogBox.cancel();
                    }
                });

        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();

    }

    /**
     * Fetches tax and currency code into resp_tax and resp_currency_code. A reply missing either
     * key shows the JSON error in a toast; network errors are ignored.
     */
    private void makeJsonObjectRequest() {



        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,

                "https://app.store.example/app1/api/api.php?get_tax_currency", null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("INFO", response.toString());

                try {
                    // menyimpan data dari response object
                    resp_tax = response.getDouble("tax");
                    resp_currency_code = response.getString("currency_code");

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // menambahkan object request ke dalam request queue (antrian)
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Sends a GET with the product id; the reply and any error are ignored.
     */
    private void stokstatusupdate() {


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,

                "https://app.store.example/app1/api/api.php?get_stok_update=" + product_id,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // menambahkan object request ke dalam request queue (antrian)
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Sets the add-to-cart button from the cached status, then from the server's product_status,
     * which it caches per product. Only the exact string "Available" enables the button and wires
     * it to inputDialog; any other value disables it with the out-of-stock text. JSON or network
     * errors show a server-error toast and keep the cached state.
     */
    private void stokstatus() {

        final String saved_datastok = prefs.getString(product_id+"stokstatus", null);

        if (saved_datastok != null) {

            status_stok = saved_datastok;
            if (status_stok.equals("Available")) {

                btn_cart.setEnabled(true);
                btn_cart.setText(R.string.btn_add_to_cart);
                btn_cart.setBackgroundResource(R.color.available);

                btn_cart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        inputDialog();
                    }
                });

            } else {
                // A disabled button does not deliver clicks, so a listener set earlier stays
                // attached but does nothing.
                btn_cart.setEnabled(false);
                btn_cart.setText(R.string.btn_out_of_stock);
                btn_cart.setBackgroundResource(R.color.sold);
            }
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,

                "https://app.store.example/app1/api/api.php?get_stok=" + product_id, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("INFO", response.toString());

                try {

                    // getString throws JSONException when product_status is missing, before
                    // anything is cached.
                    status_stok = response.getString("product_status");

                    if (response != null) {

                        final SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(product_id+"stokstatus", status_stok);
                        editor.apply();
                    }




                    if (status_stok.equals("Available")) {

                        btn_cart.setEnabled(true);
                        btn_cart.setText(R.string.btn_add_to_cart);
                        btn_cart.setBackgroundResource(R.color.available);

                        btn_cart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                inputDialog();
                            }
                        });

                    } else {
                        btn_cart.setEnabled(false);
                        btn_cart.setText(R.string.btn_out_of_stock);
                        btn_cart.setBackgroundResource(R.color.sold);
                    }

                } catch (JSONException e) {
                    Toast.makeText(ActivityProductDetail.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityProductDetail.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
            }
        });

        // menambahkan object request ke dalam request queue (antrian)
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Shows which pair of saved buttons applies to this user and product: "1" shows the
     * jualankuoff pair, anything else the jualanku pair. The cached value applies first, then the
     * server status, which is cached per product and user. Errors fall back to the jualanku pair
     * without changing the cache.
     */
    private void statusjualanku() {

        final String saved_datastatusjualanku = prefs.getString(product_id+"statusjualanku"+str_userid, null);

        if (saved_datastatusjualanku != null) {

            status_jualanku = saved_datastatusjualanku;
            if (status_jualanku.equals("1")) {

                jualankuoff.setVisibility(View.VISIBLE);
                saveoff.setVisibility(View.VISIBLE);
                jualanku.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
            } else {
                jualankuoff.setVisibility(View.GONE);
                saveoff.setVisibility(View.GONE);
                jualanku.setVisibility(View.VISIBLE);
                save.setVisibility(View.VISIBLE);
            }
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,

                "https://app.store.example/app1/api/api.php?get_statusjualanku=" + product_id+"&user_id="+str_userid, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("INFO", response.toString());

                try {

                    status_jualanku = response.getString("status");

                    if (response != null) {

                        final SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(product_id+"statusjualanku"+str_userid, status_jualanku);
                        editor.apply();
                    }




                    if (status_jualanku.equals("1")) {


                        jualankuoff.setVisibility(View.VISIBLE);
                        saveoff.setVisibility(View.VISIBLE);
                        jualanku.setVisibility(View.GONE);
                        save.setVisibility(View.GONE);

                    } else {
                        jualankuoff.setVisibility(View.GONE);
                        saveoff.setVisibility(View.GONE);
                        jualanku.setVisibility(View.VISIBLE);
                        save.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    jualankuoff.setVisibility(View.GONE);
                    saveoff.setVisibility(View.GONE);
                    jualanku.setVisibility(View.VISIBLE);
                    save.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                jualankuoff.setVisibility(View.GONE);
                saveoff.setVisibility(View.GONE);
                jualanku.setVisibility(View.VISIBLE);
                save.setVisibility(View.VISIBLE);
            }
        });

        // menambahkan object request ke dalam request queue (antrian)
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Posts userid, product_id and status "1"; on success "1" it caches "1" so statusjualanku
     * shows the saved state next time. The click handler has already swapped the buttons; a
     * failure shows a connection toast and leaves the views as they are.
     */
    private void jualanku() {


        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://app.store.example/app1/activity/jualanku.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);
                    String success1 = jObj.getString("success");

                    if (success1.equals("1")) {

                        Toast.makeText(ActivityProductDetail.this, "Success!", Toast.LENGTH_SHORT).show();


                        final SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(product_id+"statusjualanku"+str_userid, "1");
                        editor.apply();


                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                    Toast.makeText(ActivityProductDetail.this, "Error: Periksa koneksi internet anda", Toast.LENGTH_SHORT).show();


                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(ActivityProductDetail.this, "Error: Periksa koneksi internet anda", Toast.LENGTH_SHORT).show();

            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();


                String product_id_string = String.valueOf(product_id);

                params.put("userid", str_userid);
                params.put("product_id", product_id_string);
                params.put("status", "1");



                return params;


            }

        };


        MyApplication.getInstance().addToRequestQueue(strReq);


    }


    /**
     * Same request as jualanku with status "0"; on success it caches "0", matching the buttons the
     * click handler already showed.
     */
    private void jualankuoff() {


        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://app.store.example/app1/activity/jualanku.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);
                    String success1 = jObj.getString("success");

                    if (success1.equals("1")) {

                        Toast.makeText(ActivityProductDetail.this, "Success!", Toast.LENGTH_SHORT).show();


                        final SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(product_id+"statusjualanku"+str_userid, "0");
                        editor.apply();


                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                    Toast.makeText(ActivityProductDetail.this, "Error: Periksa koneksi internet anda", Toast.LENGTH_SHORT).show();


                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(ActivityProductDetail.this, "Error: Periksa koneksi internet anda", Toast.LENGTH_SHORT).show();

            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();


                String product_id_string = String.valueOf(product_id);

                params.put("userid", str_userid);
                params.put("product_id", product_id_string);
                params.put("status", "0");



                return params;


            }

        };


        MyApplication.getInstance().addToRequestQueue(strReq);


    }

    /**
     * Replaces every product field with the tapped option and repaints this screen without
     * starting a new activity. Image, review, saved-state and stock loading rerun for the new
     * product_id. The option and similar lists are not refetched, and getDatatoko does not rerun,
     * so the seller counts stay those of the first product.
     */
    @Override
    public void onContactSelectedOption(Product product) {

        product_id              = product.getProduct_id();
        seller_code             = product.getSeller_code();
        product_name            = product.getProduct_name();
        product_image           = product.getProduct_image();
        product_price           = product.getProduct_price();
        discount                = product.getProduct_discount();
        product_fee             = product.getProduct_fee();
        product_fee_reseller    = product.getProduct_fee_reseller();
        product_description     = product.getProduct_description();
        product_quantity        = product.getProduct_quantity();
        product_status          = product.getProduct_status();
        currency_code           = product.getCurrency_code();
        category_name           = product.getCategory_name();
        product_berat           = product.getProduct_berat();
        seller_id               = product.getSeller_id();
        seller_999              = product.getSeller_999();
        urutan                  = product.getUrutan();
        seller_name             = product.getSeller_name();
        seller_lokasi           = product.getSeller_lokasi();
        seller_lokasi_code      = product.getSeller_lokasi_code();
        rate                    = product.getProduct_rate();
        rate_count              = product.getProduct_rate_count();

        // The views are the same ones, so rebinding is harmless; displayData then recomputes the
        // price strings used by the shipping-cost screen.
        initComponent();
        displayData();
        getImage();
        fetchDataUlasan();
        statusjualanku();
        stokstatus();


        // Redraws the option grid from its unchanged list.
        mAdapteroption.notifyDataSetChanged();
    }

    /**
     * Opens a new detail screen for a similar product; the extra keys mirror those getData reads,
     * so renaming a key on one side needs the same change on the other.
     */
    @Override
    public void onContactSelected(Product product) {

        Intent in = new Intent(getApplicationContext(), ActivityProductDetail.class);
        in.putExtra("product_id", product.getProduct_id());
        in.putExtra("sellercode", product.getSeller_code());
        in.putExtra("title", product.getProduct_name());
        in.putExtra("image", product.getProduct_image());
        in.putExtra("product_price", product.getProduct_price());
        in.putExtra("discount", product.getProduct_discount());
        in.putExtra("product_fee",product.getProduct_fee());
        in.putExtra("product_fee_reseller",product.getProduct_fee_reseller());
        in.putExtra("product_description", product.getProduct_description());
        in.putExtra("product_quantity", product.getProduct_quantity());
        in.putExtra("product_status", product.getProduct_status());
        in.putExtra("currency_code", product.getCurrency_code());
        in.putExtra("category_name", product.getCategory_name());
        in.putExtra("product_berat",product.getProduct_berat());
        in.putExtra("seller_id",product.getSeller_id());
        in.putExtra("seller_999",product.getSeller_999());
        in.putExtra("urutan", product.getUrutan());
        in.putExtra("seller_name", product.getSeller_name());
        in.putExtra("seller_lokasi", product.getSeller_lokasi());
        in.putExtra("seller_lokasi_code", product.getSeller_lokasi_code());
        in.putExtra("rate", product.getProduct_rate());
        in.putExtra("rate_count", product.getProduct_rate_count());
        startActivity(in);
    }

    /**
     * Review taps are ignored.
     */
    @Override
    public void onContactSelected(Ulasan ulasan) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // Menu icon
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu whose cart and share items use custom action views. Clicks on such
        // views do not reach onOptionsItemSelected on their own, so the cart view forwards its
        // click there, and the share badge calls requestStoragePermission directly.
        getMenuInflater().inflate(R.menu.menu_list, menu);

        final MenuItem menuItem = menu.findItem(R.id.cart);
        MenuItem menuItem1 = menu.findItem(R.id.share);

        View actionView = menuItem.getActionView();
        View actionView1 = menuItem1.getActionView();

        textCartItemCount = actionView.findViewById(R.id.cart_badge);

        imgshare = actionView1.findViewById(R.id.share_badge);

        // The badge starts hidden; cartorderview below decides from the stored count.
        textCartItemCount.setVisibility(View.GONE);
        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
            }
        });

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });

        // textCartItemCount exists only from here on, so the stored count is applied now; earlier
        // badge updates found it null and skipped it.
        cartorderview();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles up, cart and share. Both upline branches open ActivityCart with tax 0 and currency
     * "Rp".
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.cart:

                if (upline.equals("0")) {
                    Intent intent = new Intent(getApplicationContext(), ActivityCart.class);
                    intent.putExtra("tax", 0);
                    intent.putExtra("currency_code", "Rp");
                    startActivity(intent);
                }else{

                    Intent intent = new Intent(getApplicationContext(), ActivityCart.class);
                    intent.putExtra("tax", 0);
                    intent.putExtra("currency_code", "Rp");
                    startActivity(intent);
                }

                break;
            case R.id.share:
                requestStoragePermission();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Returns true when write-external-storage is granted; otherwise it starts the system request
     * with code 1 and returns false. This class does not override onRequestPermissionsResult, so
     * after granting the user has to tap share again.
     */
    public Boolean verifyPermissions() {

        // This will return the current Status
        int permissionExternalMemory = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionExternalMemory != PackageManager.PERMISSION_GRANTED) {
            // If permission not granted then ask for permission real time.
            String[] STORAGE_PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

            // This will show permission request popup
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 1);
            return false;
        }
        return true;
    }

    /**
     * Starts ShareTask with the upload URL of the current product_image, which a thumbnail tap may
     * have changed.
     */
    public void requestStoragePermission() {

        if (!verifyPermissions())
            return;

        new ShareTask(this).execute("https://app.store.example/app1/upload/product/"+product_image);

    }

    /**
     * Downloads the product image on a background thread, saves it as PNG in an app-named folder
     * on external storage, then opens a share chooser with the file and text built from the
     * product. onPreExecute shows a non-cancelable progress dialog, and every path through
     * onPostExecute dismisses it.
     */
    public class ShareTask extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;
        private Context context;
        /**
         * Still null after doInBackground when download or decoding failed; onPostExecute checks
         * it before sharing.
         */
        Bitmap bmImg = null;
        URL myFileUrl;
        File file;

        public ShareTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog before sending http request
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(getString(R.string.loading_msg));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpURLConnection connection = null;

            try {
                // Creating URL
                myFileUrl = new URL(params[0]);

                // Open a connection to that URL.
                connection = (HttpURLConnection) myFileUrl.openConnection();

                // Enable input stream
                connection.setDoInput(true);

                // Connect to our url
                connection.connect();

                // BitmapFactory returns null when the stream is not a decodable image; an
                // IOException also leaves bmImg null.
                bmImg = BitmapFactory.decodeStream(connection.getInputStream());
            } catch (IOException e) {
                e.printStackTrace();
            }

            // saving file into sd card
            try {

                String path = myFileUrl.getPath();
                // The file name is the last URL path segment, so a path ending in /shoe.jpg gives
                // shoe.jpg, though the content written is PNG.
                String idStr = path.substring(path.lastIndexOf('/') + 1);
                File filepath = Environment.getExternalStorageDirectory();

                File dir;

                // Creating Directory
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // From API 30 the folder lives under the public Documents directory; earlier
                    // versions use the external storage root. mkdirs returns false when the folder
                    // already exists, and that result is ignored.
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + getResources().getString(R.string.app_name) + "/");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/");
                }

                dir.mkdirs();

                String fileName = idStr;
                file = new File(dir, fileName);

                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so compress ignores the quality value 99.
                bmImg.compress(Bitmap.CompressFormat.PNG, 99, fos);
                fos.flush();
                fos.close();

            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }


        @Override
        protected void onPostExecute(String file_url) {

            // A failed download dismisses the dialog and shows a server-error toast; no chooser
            // opens.
            if (bmImg == null) {
                pDialog.dismiss();
                Toast.makeText(context, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                return;
            }

            if (seller_id<999) {

                // Only the listed tags and &nbsp; are removed; any other markup stays in the
                // shared text.
                final String product_description_replace = product_description
                        .replace("<p>", "")
                        .replace("</p>", "")
                        .replace("&nbsp;", "")
                        .replace("<h1>", "")
                        .replace("</h1>", "")
                        .replace("<h2>", "")
                        .replace("</h2>", "")
                        .replace("<br />", "");

                // Sellers below 999 put the formatted price first, e.g. "Rp 150.000" when
                // currency_code is "Rp".
                String price_new = String.format(Locale.GERMAN, "%1$,.0f", product_price);

                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
                share.putExtra(Intent.EXTRA_TEXT, currency_code + " " + (price_new) + "\n\n" + product_name + "\n\n" + "Bisa COD bayar saat barang sampai dirumah" + "\n\n" + product_description_replace);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share Image"));

                pDialog.dismiss();


            }else{

                // For other sellers the text holds only name, the fixed line and the cleaned
                // description; the discount and no-discount branches send the same text.
                if (discount == 0) {

                    final String product_description_replace = product_description
                            .replace("<p>", "")
                            .replace("</p>", "")
                            .replace("&nbsp;", "")
                            .replace("<h1>", "")
                            .replace("</h1>", "")
                            .replace("<h2>", "")
                            .replace("</h2>", "")
                            .replace("<br />", "");

                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
                    share.putExtra(Intent.EXTRA_TEXT, product_name + "\n\n" + "Bisa COD bayar saat barang sampai dirumah" + "\n\n" + product_description_replace);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(share, "Share Image"));

                    pDialog.dismiss();
                } else {
                    final String product_description_replace = product_description
                            .replace("<p>", "")
                            .replace("</p>", "")
                            .replace("&nbsp;", "")
                            .replace("<h1>", "")
                            .replace("</h1>", "")
                            .replace("<h2>", "")
                            .replace("</h2>", "")
                            .replace("<br />", "");

                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
                    share.putExtra(Intent.EXTRA_TEXT, product_name + "\n\n" + "Bisa COD bayar saat barang sampai dirumah" + "\n\n" + product_description_replace);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(share, "Share Image"));

                    pDialog.dismiss();
                }

            }

        }
    }

    /**
     * Offers to open the app's system settings page so storage permission can be granted there;
     * cancel just closes the dialog.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permission_msg);
        builder.setMessage(R.string.permission_storage);
        builder.setPositiveButton(R.string.dialog_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton(R.string.dialog_option_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * The package URI targets this app's details page; this class does not handle result code 101.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }
}
