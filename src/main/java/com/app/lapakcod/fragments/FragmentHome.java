/*
 * Builds the shop home screen: a banner slider, a promo countdown, store and balance cards, and
 * rows or grids of categories, brands, discounted, best-selling and recommended products.
 * onCreateView reads the user id, upline, level and login values from the host MainActivity's
 * bundle, wires each list to its adapter, then starts a set of Volley requests whose main-thread
 * callbacks fill those views. Most loaders first show a copy kept in the default SharedPreferences
 * under keys prefixed with the user id, and several treat that copy as fresh only while its
 * day-and-month stamp matches today. The upline value picks between two cache keys, endpoints or
 * cart screens in several places, with "0" taking one path. onStop sets a flag so later onResume
 * calls refetch part of the data, and a version check may start a Play in-app update whose manager
 * and listener live in fields shared with onResume.
 */
package com.app.lapakcod.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityBannerview;
import com.app.lapakcod.activities.ActivityCart;
import com.app.lapakcod.activities.ActivityCart2;
import com.app.lapakcod.activities.ActivityCategory;
import com.app.lapakcod.activities.ActivityCategoryBrand;
import com.app.lapakcod.activities.ActivityHistory;
import com.app.lapakcod.activities.ActivityDaftarPengajuan;
import com.app.lapakcod.activities.ActivityNotifList;
import com.app.lapakcod.activities.ActivityPointReward;
import com.app.lapakcod.activities.ActivityProduct;
import com.app.lapakcod.activities.ActivityProductBrand;
import com.app.lapakcod.activities.ActivityProductDetail;
import com.app.lapakcod.activities.ActivityPromo;
import com.app.lapakcod.activities.ActivitySearch;
import com.app.lapakcod.activities.ActivityTokoid;
import com.app.lapakcod.activities.ActivityUpdate;
import com.app.lapakcod.activities.MainActivity;
import com.app.lapakcod.activities.MyApplication;
import com.app.lapakcod.activities.ScaledContextWrapper;
import com.app.lapakcod.activities.SessionManager;
import com.app.lapakcod.activities.viewpager.LinePagerIndicatorDecorationHome;
import com.app.lapakcod.activities.widget.AnyViewIndicator;
import com.app.lapakcod.activities.widget.FloatTouchListener;
import com.app.lapakcod.adapter.SliderPagerAdapter;
import com.app.lapakcod.adapters.RecyclerAdapterCategory;
import com.app.lapakcod.adapters.RecyclerAdapterProduct;
import com.app.lapakcod.adapters.RecyclerAdapterProductBrand;
import com.app.lapakcod.adapters.RecyclerAdapterProductDiskon;
import com.app.lapakcod.adapters.RecyclerAdapterProductTerlaris;
import com.app.lapakcod.decoration.SliderIndicator;
import com.app.lapakcod.fragment.FragmentSlider;
import com.app.lapakcod.models.Brand;
import com.app.lapakcod.models.Category;
import com.app.lapakcod.models.Product;
import com.app.lapakcod.utilities.ItemOffsetDecoration;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;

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
 * Acts as the tap listener for every list adapter it creates, passing itself as the last
 * constructor argument; the overloaded onContactSelected methods below receive the tapped
 * Category, Brand or Product and open the matching screen.
 */
public class FragmentHome extends Fragment implements RecyclerAdapterProductTerlaris.ContactsAdapterListenerTerlaris, RecyclerAdapterProductDiskon.ContactsAdapterListenerDiskon, RecyclerAdapterProduct.ContactsAdapterListener, RecyclerAdapterProductBrand.ContactsAdapterListener,RecyclerAdapterCategory.ContactsAdapterListener {

    /**
     * Slider pager adapter, rebuilt each time getslide handles a banner row with a known image
     * count; the most recent one is the one attached to bannerSlider.
     */
    private SliderPagerAdapter mAdapter5;
    /**
     * Receives the profile fields that getSession pulls from the server, through createSession.
     */
    SessionManager sessionManager;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerViewdiskon;
    private RecyclerView recyclerViewbrand;
    private RecyclerView recyclerViewterlaris;
    private RecyclerAdapterCategory mAdapter;
    private RecyclerAdapterProductDiskon mAdapterdiskon;
    private RecyclerAdapterProductBrand mAdapterbrand;
    private RecyclerAdapterProduct mAdapter2;
    private RecyclerAdapterProductTerlaris mAdapterterlaris;
    /**
     * Backing lists handed to the adapters in onCreateView; the loaders clear and refill these
     * same instances rather than replacing them, then call notifyDataSetChanged on the matching
     * adapter.
     */
    private List<Brand> categoryListbrand;
    private List<Product> productList;
    private List<Product> productListdiskon;
    private List<Product> productListterlaris;
    private LinearLayout  linear_layout_1;
    private LinearLayout  linear_layout_2;
    private LinearLayout btn_search;
    private LinearLayout btn_search2;
    private LinearLayout promo;
    private LinearLayout readsaldo2;
    private LinearLayout layoutsaldo2;
    private LinearLayout readtokojadi;
    private LinearLayout readtoko;
    private LinearLayout scan;
    private RelativeLayout lyt_parent;
    private SearchView searchView;
    SwipeRefreshLayout swipeRefreshLayout = null;
    private Button lastorder;
    private Button topagen;
    private ShimmerFrameLayout lyt_shimmer;
    /**
     * Loading placeholders; each loader hides and stops its own shimmer once its data is on screen
     * or its request fails. The category shimmer is also hidden by the brand loader.
     */
    private ShimmerFrameLayout lyt_shimmer_rekomendasi;
    private ShimmerFrameLayout lyt_shimmer_saldo;
    private ShimmerFrameLayout lyt_shimmer_diskon;
    private ShimmerFrameLayout lyt_shimmer_category;
    private ShimmerFrameLayout lyt_shimmer_terlaris;
    /**
     * Set in onStop and never cleared, so after the first stop every later onResume reruns a
     * subset of the loaders.
     */
    private boolean shouldRefreshOnResume = false;
    private TextView domainku;
    ImageView icontoko;
    ImageView usernameimg;
    private TextView saldo2;
    private TextView name;
    private TextView username;
    private TextView produktoko;
    private TextView lihattoko;
    private TextView pointtoko;
    private TextView brand_lainnya;
    private TextView rekomendasi_lainnya;
    private TextView diskon_lainnya;
    private TextView koleksi_lainnya;
    private TextView tv_days;
    private TextView tv_hour;
    private TextView tv_minute;
    private TextView tv_second;
    /**
     * Target moment for the countdown, parsed with DATE_FORMAT on every tick in the device's
     * default time zone and locale.
     */
    private String EVENT_DATE_TIME = "2030-01-01 00:00:00";
    private String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Handler bound to the looper of the thread that constructs the fragment; countDownStart posts
     * the tick runnable on it and onDestroyView removes that runnable.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    /**
     * Read from the host bundle key "val1"; sent as the id parameter in most requests and used as
     * the prefix of the per-user preference keys, so different ids on one device keep separate
     * cached copies.
     */
    private String value1;
    /**
     * Read from bundle key "lvl"; sent as the lvl form field and appended to the product-list
     * queries.
     */
    private String lvel;
    private boolean isLoaded = false;
    private String icon_toko;
    private String pass1;
    private String nama_toko;
    private String lihat_toko;
    private String produk_toko;
    private String point_toko;
    private String email1;
    private String subdomain;
    /**
     * Store fields filled by getDatatoko2 from its reply; the share click listeners read urlweb
     * when tapped, so they use whatever value was loaded last.
     */
    private String urlweb;
    /**
     * Read from bundle key "val2"; the value "0" (and, for the cart buttons, an empty value) picks
     * the first branch wherever the fragment chooses between two caches, endpoints or cart
     * screens.
     */
    private String upline;
    /**
     * Version code and version name as text, set by getVersion; ver is compared with the server's
     * version_id.
     */
    String ver, vername;
    private Context context;
    /**
     * Request code handed to startUpdateFlowForResult so the update flow's result can be told
     * apart from other activity results.
     */
    private static final int RC_APP_UPDATE = 2;
    private AppBarLayout appBarLayout;
    private AppBarLayout appBarLayout2;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private ViewPager bannerSlider;
    private LinearLayout mLinearLayout;
    private SliderIndicator mIndicator;
    private AnyViewIndicator gridIndicator;
    /**
     * Reward count and points as text; they start at "0" and are then overwritten by getSaldo's
     * cached copy, the stored reward_count preference and the server replies, in that order.
     */
    private String strreward_count,strreward_poin;
    /**
     * Endpoint used by getSession when upline is anything other than "0".
     */
    private static String URL_READS = "https://app.shopbackend.example/app1/activ/read_detail_saldo2.php";
    /**
     * Root ConstraintLayout; addFloatBtn adds the floating reward layer to it and setTouchListener
     * uses its screen rectangle as the drag area.
     */
    ConstraintLayout mMainLayout;
    private RelativeLayout mFloatBtnWrapper;
    private ImageView mImageViewExit;
    ImageView mImageView,banner;
    TextView ctorder;
    ImageButton btn_notif,btn_notif2;
    TextView txt_notif,txt_notif2,txt_quantity,txt_quantity2;
    LinearLayout lyt_root;
    /**
     * Default SharedPreferences, assigned at the very start of onCreateView before any loader
     * reads or writes its cached copy.
     */
    SharedPreferences prefs;
    float dX;
    float dY;
    private int mEdgePadding;
    /**
     * AbsoluteLayout added over the main layout to hold the floating reward button; addFloatBtn
     * sets its X and Y, and setTouchListener gives it the drag listener.
     */
    private AbsoluteLayout mFloatRootView;
    /**
     * Screen rectangle of the main layout, rebuilt on each global layout pass and handed to
     * FloatTouchListener as the drag bounds.
     */
    private Rect mFloatViewBoundsInScreens;
    private FloatTouchListener mFloatTouchListener;
    /**
     * One params object used for both the floating root and the wrapper inside it, and also handed
     * to FloatTouchListener.
     */
    private AbsoluteLayout.LayoutParams mFloatBtnWindowParams;
    /**
     * Created in getVersion when in-app update is enabled; StartUpdateCheck registers it and it
     * unregisters itself once the install reports INSTALLED.
     */
    InstallStateUpdatedListener installStateUpdatedListener;
    /**
     * Stays null until StartUpdateCheck runs, which is why onResume and the install callbacks
     * check for null before using it.
     */
    private AppUpdateManager appUpdateManager;
    private boolean isVisibleToUser;
    /**
     * Banner file name from the cache or the server; displayData appends it to the banner upload
     * path.
     */
    private String getbanner;

    /**
     * Inflates the home layout, reads the session values, builds every list and click handler, and
     * starts all loaders; cached data is applied during this call, while network callbacks arrive
     * later on the main thread, after the view has been returned.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates through a context wrapped by ScaledContextWrapper, so the layout is built with
        // whatever configuration that wrapper supplies instead of the activity's own.
        View view = LayoutInflater.from(ScaledContextWrapper.wrap(getActivity())).inflate(R.layout.fragment_home, container, false);
        // Must be set before any loader below, since each one reads or writes its cache through
        // prefs.
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        lyt_shimmer_category = view.findViewById(R.id.shimmer_view_container_category);
        lyt_shimmer_diskon = view.findViewById(R.id.shimmer_view_container_diskon);
        lyt_shimmer_terlaris = view.findViewById(R.id.shimmer_view_container_terlaris);
        lyt_shimmer_rekomendasi = view.findViewById(R.id.shimmer_view_container_rekomendasi);
        lyt_shimmer_saldo = view.findViewById(R.id.shimmer_view_container_saldo);
        // Casts the host to MainActivity, so this fragment only works inside it; the bundle
        // supplies the user id, upline, level, email and password that later go out as request
        // parameters.
        Bundle myData = ((MainActivity) getActivity()).getMyData();
        value1 = myData.getString("val1");
        upline = myData.getString("val2");
        lvel = myData.getString("lvl");
        email1 = myData.getString("email");
        pass1 = myData.getString("pass");
        // Reward count and points start at "0" so the floating badge and points label have text
        // before any data arrives.
        strreward_count = "0";
        strreward_poin = "0";
        sessionManager = new SessionManager(getActivity());
        lyt_root = view.findViewById(R.id.lyt_root);
        saldo2 = view.findViewById(R.id.saldo2);
        readsaldo2 = view.findViewById(R.id.readsaldo2);
        readtoko = view.findViewById(R.id.readtoko);
        produktoko = view.findViewById(R.id.produktoko);
        lihattoko = view.findViewById(R.id.lihattoko);
        pointtoko = view.findViewById(R.id.pointtoko);
        usernameimg = view.findViewById(R.id.usernameimg);
        readtokojadi = view.findViewById(R.id.readtokojadi);
        promo = view.findViewById(R.id.promo);
        diskon_lainnya = view.findViewById(R.id.diskon_lainnya);
        brand_lainnya = view.findViewById(R.id.brand_lainnya);
        koleksi_lainnya = view.findViewById(R.id.koleksi_lainnya);
        rekomendasi_lainnya = view.findViewById(R.id.rekomendasi_lainnya);
        layoutsaldo2 = view.findViewById(R.id.layoutsaldo2);
        name = view.findViewById(R.id.name);
        username = view.findViewById(R.id.username);
        icontoko = view.findViewById(R.id.icontoko);
        recyclerView = view.findViewById(R.id.recycler_view);
        // The category list must exist before its adapter is built, because the adapter is given
        // this instance and fetchContacts refills it in place.
        categoryList = new ArrayList<>();
        mAdapter = new RecyclerAdapterCategory(getActivity(), categoryList,this);
        // Two rows scrolling sideways: items fill column by column, so six categories form three
        // columns of two.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2,GridLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new LinePagerIndicatorDecorationHome());
        recyclerViewbrand = view.findViewById(R.id.recycler_viewbrand);
        categoryListbrand = new ArrayList<>();
        mAdapterbrand = new RecyclerAdapterProductBrand(getActivity(), categoryListbrand,this);
        // Brands scroll in a single horizontal row.
        StaggeredGridLayoutManager ebLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerViewbrand.setLayoutManager(ebLayoutManager);
        recyclerViewbrand.setItemAnimator(new DefaultItemAnimator());
        recyclerViewbrand.setAdapter(mAdapterbrand);
        recyclerView2 = view.findViewById(R.id.recycler_view2);
        productList = new ArrayList<>();
        // Unlike the other adapters, the product adapter is also given the RecyclerView it will be
        // attached to.
        mAdapter2 = new RecyclerAdapterProduct(getActivity(), recyclerView2, productList,this);
        // Recommended products use a two-column vertical staggered grid, so cards of different
        // heights pack without leaving gaps.
        StaggeredGridLayoutManager sLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(sLayoutManager);
        // Card spacing comes from the item_offset dimension; the best-seller row uses
        // item_offsetterlaris instead.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        recyclerView2.addItemDecoration(itemDecoration);
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        recyclerView2.setAdapter(mAdapter2);
        recyclerViewdiskon = view.findViewById(R.id.recycler_viewdiskon);
        productListdiskon = new ArrayList<>();
        mAdapterdiskon = new RecyclerAdapterProductDiskon(getActivity(), productListdiskon,this);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager( 1,  StaggeredGridLayoutManager.HORIZONTAL);
        recyclerViewdiskon.setLayoutManager(mLayoutManager);
        ItemOffsetDecoration itemDecorationdiskon = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        recyclerViewdiskon.addItemDecoration(itemDecorationdiskon);
        recyclerViewdiskon.setItemAnimator(new DefaultItemAnimator());
        recyclerViewdiskon.setAdapter(mAdapterdiskon);
        recyclerViewterlaris = view.findViewById(R.id.recycler_viewterlaris);
        productListterlaris = new ArrayList<>();
        mAdapterterlaris = new RecyclerAdapterProductTerlaris(getActivity(), productListterlaris,this);
        // Best sellers: two rows scrolling horizontally, filled column by column like the category
        // strip.
        StaggeredGridLayoutManager mLLayoutManager = new StaggeredGridLayoutManager( 2, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerViewterlaris.setLayoutManager(mLLayoutManager);
        ItemOffsetDecoration itemDecorationterlaris = new ItemOffsetDecoration(getActivity(), R.dimen.item_offsetterlaris);
        recyclerViewterlaris.addItemDecoration(itemDecorationterlaris);
        recyclerViewterlaris.setItemAnimator(new DefaultItemAnimator());
        recyclerViewterlaris.setAdapter(mAdapterterlaris);
        // Starts with the balance card hidden and the store panel shown; getSaldo reveals the
        // balance and getDatatoko2 swaps the store panels once the subdomain flag is known.
        layoutsaldo2.setVisibility(View.GONE);
        readtokojadi.setVisibility(View.GONE);
        readtoko.setVisibility(View.VISIBLE);


        // Tapping the balance area opens the history screen.
        readsaldo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivityHistory.class);
                startActivity(intent);
            }
        });

        // Each "see more" link opens ActivityProduct with a fixed category id and title, so one
        // product screen serves the discount, collection and recommendation lists.
        diskon_lainnya.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivityProduct.class);
                intent.putExtra("category_id", "991");
                intent.putExtra("category_name", "Diskon Spesial");
                startActivity(intent);
            }
        });

        // Opens the full brand list.
        brand_lainnya.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivityCategoryBrand.class);
                startActivity(intent);
            }
        });

        koleksi_lainnya.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivityProduct.class);
                intent.putExtra("category_id", "992");
                intent.putExtra("category_name", "Koleksi Pilihan");
                startActivity(intent);
            }
        });

        rekomendasi_lainnya.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivityProduct.class);
                intent.putExtra("category_id", "993");
                intent.putExtra("category_name", "Rekomendasi");
                startActivity(intent);
            }
        });



        // Countdown views written on every tick by countDownStart.
        linear_layout_2 = view.findViewById(R.id.linear_layout_2);
        tv_days = view.findViewById(R.id.tv_days);
        tv_hour = view.findViewById(R.id.tv_hour);
        tv_minute = view.findViewById(R.id.tv_minute);
        tv_second = view.findViewById(R.id.tv_second);

        // Slider and indicator container must be assigned before setupSlider, which can build
        // pages from the cached reply right away.
        bannerSlider =  view.findViewById(R.id.sliderView);
        mLinearLayout =  view.findViewById(R.id.pagesContainer);
        banner = view.findViewById(R.id.banner);

        // Startup loaders. Each reads value1, upline or lvel set above, so they must stay after
        // the bundle reads. Cache paths update views during this call, so every view they touch is
        // found earlier; network callbacks run after this method returns, by which time the badge
        // and layout views found further down are assigned as well.
        getVersion(value1);
        countDownStart();
        setupSlider();
        getNotif();
        getBanner();
        getDatatoko2();
        getSession();
        fetchContacts();
        fetchDataDiskon();
        fetchDataTerlaris();
        fetchDataRekomendasi();
        getEventaktif();
        fetchContactsbrand();

        // The expanded bar starts visible and the compact bar hidden, matching a scroll position
        // of zero.
        appBarLayout    = view.findViewById(R.id.appbar);
        appBarLayout2    = view.findViewById(R.id.appbar2);

        appBarLayout.setVisibility(View.VISIBLE);
        // Clearing the outline provider removes the elevation shadow on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.setOutlineProvider(null);
        }
        appBarLayout2.setVisibility(View.GONE);


        // Swap between the two app bars depending on how far the content is scrolled
        NestedScrollView nestedScrollView = view.findViewById(R.id.sclDetail);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At 0 and below 500 the expanded bar shows; above 500 the compact bar takes over.
                // A scrollY of exactly 500 matches none of the first three branches, so both bars
                // keep their current visibility: scrolling from 300 to 600 swaps the bars,
                // stopping at 500 changes nothing.
                if(scrollY == 0){
                    appBarLayout.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        appBarLayout.setOutlineProvider(null);
                    }
                    appBarLayout2.setVisibility(View.GONE);
                }
                else if(scrollY > 500){
                    appBarLayout.setVisibility(View.GONE);
                    appBarLayout2.setVisibility(View.VISIBLE);
                }
                else if (scrollY < 500){
                    appBarLayout.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        appBarLayout.setOutlineProvider(null);
                    }
                    appBarLayout2.setVisibility(View.GONE);
                }
                else {
                    v.getChildAt(0).getMeasuredHeight();
                    v.getMeasuredHeight();
                }
            }
        });

        // Both app bars carry their own search, notification and cart buttons, so each action is
        // wired twice to the same screen.
        btn_search = view.findViewById(R.id.btn_search);
        btn_search2 = view.findViewById(R.id.btn_search2);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getActivity(), ActivitySearch.class));
            }
        });

        btn_search2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getActivity(), ActivitySearch.class));
            }
        });
        btn_notif = view.findViewById(R.id.btn_notif);
        btn_notif2 = view.findViewById(R.id.btn_notif2);
        btn_notif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ActivityNotifList.class));
            }
        });
        btn_notif2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ActivityNotifList.class));
            }
        });

        // Hidden when the app runs under one particular package name; showCachedCounts hides the
        // cart badge for the same package.
        ImageButton addCartButton = view.findViewById(R.id.btn_add_cart);

        final String AppName2 = getActivity().getPackageName();
        if (AppName2.equals("com.app.toko")) {
            addCartButton.setVisibility(View.GONE);
        }
        addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or "0" upline opens ActivityCart and any other value opens
                // ActivityCart2, both with tax 0 and currency code Rp; for example an upline of
                // "17" opens ActivityCart2.
                if (TextUtils.isEmpty(upline)){
                    Intent intent = new Intent(getActivity(), ActivityCart.class);
                    intent.putExtra("tax", 0);
                    intent.putExtra("currency_code", "Rp");
                    startActivity(intent);
                } else if (upline.equals("0")){
                    Intent intent = new Intent(getActivity(), ActivityCart.class);
                    intent.putExtra("tax", 0);
                    intent.putExtra("currency_code", "Rp");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ActivityCart2.class);
                    intent.putExtra("tax", 0);
                    intent.putExtra("currency_code", "Rp");
                    startActivity(intent);
                }


            }
        });

        // Same routing and package check as the first cart button, for the compact app bar.
        ImageButton addCartButton2 = view.findViewById(R.id.btn_add_cart2);
        if (AppName2.equals("com.app.toko")) {
            addCartButton2.setVisibility(View.GONE);
        }
        addCartButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(upline)){
                    Intent intent = new Intent(getActivity(), ActivityCart.class);
                    intent.putExtra("tax", 0);
                    intent.putExtra("currency_code", "Rp");
                    startActivity(intent);
                } else if (upline.equals("0")){
                    Intent intent = new Intent(getActivity(), ActivityCart.class);
                    intent.putExtra("tax", 0);
                    intent.putExtra("currency_code", "Rp");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ActivityCart2.class);
                    intent.putExtra("tax", 0);
                    intent.putExtra("currency_code", "Rp");
                    startActivity(intent);
                }
            }
        });

        // Badge views must be found before showCachedCounts, which fills them from the last stored
        // counts so they appear before getNotif answers.
        txt_notif = view.findViewById(R.id.qty3);
        txt_notif2 = view.findViewById(R.id.qty32);
        txt_quantity = view.findViewById(R.id.qty2);
        txt_quantity2 = view.findViewById(R.id.qty22);
        showCachedCounts();

        // Needed by addFloatBtn and setTouchListener, which getReward's reply can call.
        mMainLayout = view.findViewById(R.id.main_layout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Looks up the platform status_bar_height dimension; when found, both app bars get top
            // padding of that height plus 5 px (63 becomes 68) so their content sits below the
            // status bar. Without the resource the padding stays as laid out.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = 0;
            if (resourceId > 0) {
                height = getResources().getDimensionPixelSize(resourceId);
                appBarLayout.setPadding(0,height+5,0,0);
                appBarLayout2.setPadding(0,height+5,0,0);
            }
        }

        // getSaldo's cache path sets the reward count and points during this call; the next line
        // then replaces the count with the stored reward_count preference, and getReward's reply
        // replaces it again.
        getSaldo();
        strreward_count = prefs.getString(value1 + "reward_count", "0");
        // getReward's reply may add the floating reward button, which needs mMainLayout found
        // above.
        getReward();

        return view;



    }

    /**
     * Stores the visibility flag passed in by the host.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && isAdded()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
                boolean haveMenuKey = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
                int resourceId = getActivity().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            }
        }
    }

    /**
     * Shows the notification and cart badges from the last counts stored under the user's keys,
     * without any request. A missing, empty or "0" count hides both copies of a badge; any other
     * text shows it in both app bars, so a stored "3" puts 3 on both bells.
     */
    private void showCachedCounts() {

        String notifCount = prefs.getString(value1 + "getNotif", null);
        String getCart = prefs.getString(value1 + "getCart", null);

        if (TextUtils.isEmpty(notifCount)) {
            txt_notif.setText("");
            txt_notif2.setText("");
            txt_notif.setVisibility(View.GONE);
            txt_notif2.setVisibility(View.GONE);
        } else if (notifCount.equals("0")) {
            txt_notif.setText("");
            txt_notif2.setText("");
            txt_notif.setVisibility(View.GONE);
            txt_notif2.setVisibility(View.GONE);
        } else {
            txt_notif.setText(notifCount);
            txt_notif2.setText(notifCount);
            txt_notif.setVisibility(View.VISIBLE);
            txt_notif2.setVisibility(View.VISIBLE);
        }

        // The cart badge follows the same rules, except that under one particular package name it
        // stays hidden even for a non-zero count.
        if (TextUtils.isEmpty(getCart)) {
            txt_quantity.setText("");
            txt_quantity2.setText("");
            txt_quantity.setVisibility(View.GONE);
            txt_quantity2.setVisibility(View.GONE);
        } else if (getCart.equals("0")) {
            txt_quantity.setText("");
            txt_quantity2.setText("");
            txt_quantity.setVisibility(View.GONE);
            txt_quantity2.setVisibility(View.GONE);
        } else {
            final String AppName =getContext().getPackageName();
            if (AppName.equals("com.app.toko")) {
                txt_quantity.setVisibility(View.GONE);
                txt_quantity2.setVisibility(View.GONE);
            } else {
                txt_quantity.setText(getCart);
                txt_quantity2.setText(getCart);
                txt_quantity.setVisibility(View.VISIBLE);
                txt_quantity2.setVisibility(View.VISIBLE);
            }

        }

    }
    /**
     * Builds the floating reward button: inflates its layout, loads the gift drawable with Glide,
     * wraps it in a new AbsoluteLayout added to the main layout, places that layout and writes the
     * reward count on it. Each call adds a new layer.
     */
    private void addFloatBtn() {
        mFloatBtnWrapper = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.float_btn, null, false);
        mImageView = mFloatBtnWrapper.findViewById(R.id.iv_shine);
        mImageViewExit = mFloatBtnWrapper.findViewById(R.id.iv_shine_exit);
        ctorder = mFloatBtnWrapper.findViewById(R.id.ctorder);
        Glide.with(getContext())
                .load(R.drawable.gift_5)
                .into(mImageView);



        // WRAP_CONTENT size at position 80, 5 within the parent; the same params object is used
        // for the root layer and for the wrapper inside it.
        mFloatBtnWindowParams = new AbsoluteLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 80, 5);
        mFloatRootView = new AbsoluteLayout(getActivity());
        mMainLayout.addView(mFloatRootView, mFloatBtnWindowParams);
        mFloatRootView.addView(mFloatBtnWrapper, mFloatBtnWindowParams);

        // Both dimensions are multiplied by 10 before division. On a 1080 x 2340 screen at API
        // 21+, x = 10800 / 16 = 675 and y = 23400 / 13 = 1800; below API 21 y divides by 17
        // instead, giving about 1376.
        int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels*10;
        int screenHeight = getActivity().getResources().getDisplayMetrics().heightPixels*10;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float y = screenHeight/13.0F;
            float x = screenWidth/16.0F;
            mFloatRootView.setY(y);
            mFloatRootView.setX(x);

        } else {
            float x = screenWidth/16.0F;
            float y = screenHeight/17.0F;
            mFloatRootView.setY(y);
            mFloatRootView.setX(x);
        }
        // Shows the reward count current when the button is built; this fragment does not rewrite
        // it afterwards.
        ctorder.setText(strreward_count);


        // The exit icon hides only the wrapper; the AbsoluteLayout holding it stays in the main
        // layout.
        mImageViewExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFloatBtnWrapper.setVisibility(View.GONE);

            }
        });

        // Tapping the floating root opens the reward points screen.
        mFloatRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivityPointReward.class);
                startActivity(intent);

            }
        });





    }

    /**
     * Makes the floating button draggable. Edge padding is 10 dp rounded to pixels: at density
     * 2.75 it is (int)(27.5 + 0.5) = 28. The bounds depend on layout, so they are computed in a
     * global layout listener, which runs after every layout pass and builds a new touch listener
     * each time.
     */
    private void setTouchListener() {
        mEdgePadding = (int)(10 * getActivity().getResources().getDisplayMetrics().density + 0.5);
        mFloatRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mFloatViewBoundsInScreens = new Rect();
                        int[] location = new int[2];
                        Math.max(location[1], mFloatBtnWrapper.getBottom());
                        // Fills location with the main layout's screen position before the
                        // rectangle is built from it.
                        mMainLayout.getLocationOnScreen(location);
                        // Bounds are the main layout's rectangle in screen coordinates: a layout
                        // at (0, 63) measuring 1080 x 2000 gives (0, 63, 1080, 2063).
                        mFloatViewBoundsInScreens.set(
                                location[0],
                                location[1],
                                location[0] + mMainLayout.getWidth(),
                                location[1] + mMainLayout.getHeight()
                        );
                        // Hands the listener the bounds, the wrapper and its params, the layout's
                        // top on screen and the edge padding.
                        mFloatTouchListener = new FloatTouchListener(
                                getActivity(),
                                mFloatViewBoundsInScreens,
                                mFloatBtnWrapper,
                                mFloatBtnWindowParams,
                                location[1],
                                mEdgePadding
                        );
                        // Both callback methods are empty, so position changes and touches are not
                        // acted on here.
                        mFloatTouchListener.setFloatButtonCallback(new FloatTouchListener.FloatButtonCallback() {
                            @Override
                            public void onPositionChanged(int windowX, int windowY, int direction, float ratioY) {
                            }

                            @Override
                            public void onTouch() {
                            }
                        });
                        mFloatRootView.setOnTouchListener(mFloatTouchListener);
                    }
                }
        );
    }
    /**
     * Reads this package's version code and name, sends them with the user id and package name to
     * the version API, and saves the in-app rating flags from the reply. When the reply's
     * version_id differs from the local code, it opens the forced update screen, starts a Play
     * in-app update check or shows a store dialog, depending on the flags and API level.
     */
    private void getVersion(final String id) {

        String versionName = "";
        // If the package lookup fails, the code stays -1 and the name empty, so "-1" is what gets
        // sent and compared.
        int verCode = -1;
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            verCode = pInfo.versionCode;
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String appName = getActivity().getPackageName();
        // With no arguments and no % in the text, String.format returns its input as is, so ver is
        // just the code as text: 42 becomes "42".
        ver = String.format(String.valueOf(verCode));
        vername = String.format(String.valueOf(versionName));
        String url = "https://app.shopbackend.example/app1/api/api.php?get_version="+vername+"&version="+ver+"&userid="+id+"&app_name="+appName;
        JsonObjectRequest verReq = new JsonObjectRequest(Request.Method.GET,
                url, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response1) {
                // Drops the reply once the fragment is detached, since the code below needs
                // getActivity.
                if (!isAdded()) {
                    return;
                }
                Log.d("INFO", response1.toString());
                try {
                    // All eight keys are read before anything is saved, so a reply missing any one
                    // of them throws, and then no flag is stored and no update path runs.
                    final String version_id = response1.getString("version_id");
                    final String version_link = response1.getString("version_link");
                    final String force_update = response1.getString("force_update");
                    final String in_app_update = response1.getString("in_app_update");
                    final String in_app_rating_home = response1.getString("in_app_rating_home");
                    final String in_app_rating_saldo = response1.getString("in_app_rating_saldo");
                    final String in_app_rating_ulasan = response1.getString("in_app_rating_ulasan");
                    final String in_app_rating_profile = response1.getString("in_app_rating_profile");
                    // The rating flags go under keys without the user prefix, so they are shared
                    // by every user on the device.
                    SharedPreferences.Editor editor5 = prefs.edit();
                    editor5.putString("app_rating_home", in_app_rating_home);
                    editor5.putString("app_rating_saldo", in_app_rating_saldo);
                    editor5.putString("app_rating_ulasan", in_app_rating_ulasan);
                    editor5.putString("app_rating_profile", in_app_rating_profile);

                    editor5.apply();
                    // Any mismatch counts, not only a newer server version: a local "42" against a
                    // server "41" also enters this branch.
                    if (!ver.equals(version_id)) {
                        // On API 21+, force_update "1" opens ActivityUpdate with the download
                        // link; otherwise in_app_update "1" starts a Play in-app update and any
                        // other value shows the store dialog. Below API 21 the update screen opens
                        // whatever the flags say.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if(force_update.equals("1")) {
                                Intent intent = new Intent(getActivity(), ActivityUpdate.class);
                                intent.putExtra("version_link", version_link);
                                startActivity(intent);
                            } else   {
                                if(in_app_update.equals("1")) {
                                    // Completes the install once the download finishes and
                                    // unregisters itself after the install is reported; it is kept
                                    // in a field so that it can refer to itself when
                                    // unregistering.
                                    installStateUpdatedListener = new InstallStateUpdatedListener() {
                                        @Override
                                        public void onStateUpdate(InstallState state) {
                                            if(state.installStatus() == InstallStatus.DOWNLOADED) {
                                                if (appUpdateManager != null) {
                                                    appUpdateManager.completeUpdate();
                                                }
                                            } else {
                                                if (state.installStatus() == InstallStatus.INSTALLED) {
                                                    if (appUpdateManager != null) {
                                                        appUpdateManager.unregisterListener(installStateUpdatedListener);
                                                    }

                                                }
                                            }
                                        }
                                    };
                                    StartUpdateCheck(installStateUpdatedListener);
                                } else {
                                    showClearDialog();
                                }
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), ActivityUpdate.class);
                            intent.putExtra("version_link", version_link);
                            startActivity(intent);


                        }





                    }
                } catch (JSONException e) {

                }

            } }, new com.android.volley.Response.ErrorListener() {
            // Network errors are ignored; the check runs again the next time the view is created.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }
        );
        // Adds the request to the application-wide Volley queue, which delivers replies on the
        // main thread.
        MyApplication.getInstance().addToRequestQueue(verReq);
    }
    /**
     * Non-cancelable dialog offering to open this package's page in the Play Store app; the second
     * button just closes it.
     */
    public void showClearDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.confirm_update);
        builder.setMessage("Update aplikasi sekarang dan nikmati performa yang lebih stabil.");
        builder.setCancelable(false);

        builder.setPositiveButton(getResources().getString(R.string.dialog_update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String appName = getActivity().getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appName));
                // setPackage limits the view intent to the Play Store app; if that app is absent,
                // startActivity throws ActivityNotFoundException.
                i.setPackage("com.android.vending");
                startActivity(i);
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.dialog_nanti), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }



    /**
     * Creates the AppUpdateManager, registers the install listener before asking for update info
     * so status changes are heard from the start, then queries Play. An available flexible update
     * leads to a confirm dialog; an update already downloaded is installed at once.
     */
    private void StartUpdateCheck(InstallStateUpdatedListener installStateUpdatedListener) {
        appUpdateManager = AppUpdateManagerFactory.create(getActivity());
        appUpdateManager.registerListener(installStateUpdatedListener);

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.confirm_update);
                builder.setMessage("Update aplikasi sekarang dan nikmati performa yang lebih stabil.");
                builder.setCancelable(false);

                builder.setPositiveButton(getResources().getString(R.string.dialog_update), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Starts the flexible flow with request code RC_APP_UPDATE; the
                            // download then runs in the background and reports through the
                            // registered listener.
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, getActivity(), RC_APP_UPDATE);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                });

                builder.setNegativeButton(getResources().getString(R.string.dialog_nanti), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                if (appUpdateManager != null) {
                    appUpdateManager.completeUpdate();
                }
            }
        });
    }

    /**
     * Prompt shown from onResume when a flexible download has finished; Install calls
     * completeUpdate, and touching outside the dialog does not dismiss it.
     */
    private void showInstallDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setTitle("New Update Available")
                .setMessage("A new update has been downloaded click on install to update your application and enjoy all new features")
                .setPositiveButton("Install", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    if (appUpdateManager != null) {
                        appUpdateManager.completeUpdate();
                    }
                });
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }
    /**
     * First checks whether a flexible update has finished downloading, then, if the fragment was
     * stopped before, reruns part of the loading: banner, notifications, balance, session,
     * categories, recommendations, store card and cached badges. Discount, best-seller, brand,
     * slider, promo, reward and version data are not reloaded here.
     */
    @Override
    public void onResume() {
        super.onResume();


        // appUpdateManager exists only after getVersion has taken the in-app update path.
        if (appUpdateManager != null) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    showInstallDialog();
                }
            });
        }


        // fetchContacts and fetchDataRekomendasi read their cache first, so this refresh only
        // reaches the network for them when the copy is absent or, for recommendations, stamped
        // with another day.
        if (shouldRefreshOnResume) {
            getBanner();
            getNotif();
            getSaldo();
            getSession();
            fetchContacts();
            fetchDataRekomendasi();
            getDatatoko2();
            showCachedCounts();
        }
    }

    /**
     * Decides where the promo tile leads. The stored copy is parsed first but only read; the
     * server reply is saved under a key shared by all users and sets the tile's click: a
     * banner_app of 1 opens ActivityBannerview with a fixed keyword, any other number opens
     * ActivityPromo for all promos.
     */
    private void getEventaktif() {

        String response = prefs.getString("promobanner", null);

        if (response != null) {

            try {

                JSONObject jsonObject = new JSONObject(response);
                String success = jsonObject.getString("success");
                JSONArray jsonArray = jsonObject.getJSONArray("read");

                if (success.equals("1")) {

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        String banner = object.getString("banner_app").trim();

                    }
                }

            } catch (JSONException e) {

            }
        }
        String url = "https://app.shopbackend.example/app1/activ/read_detail_promo.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    JSONArray jsonArray = jsonObject.getJSONArray("read");

                    // Only replies whose success field is "1" replace the stored copy.
                    if (success.equals("1")) {

                        if (response != null) {

                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("promobanner", response.toString() );
                            editor.apply();

                        }

                        // Each row replaces the click listener, so with several rows the last one
                        // decides; with an empty read array the tile keeps whatever listener it
                        // had before.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);
                            String banner = object.getString("banner_app").trim();

                            // banner_app is parsed as an integer after trimming, so "01" counts as
                            // 1 as well.
                            if (Integer.parseInt(banner) == 1) {
                                promo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getActivity(), ActivityBannerview.class);
                                        intent.putExtra("keyword","Tantangan Rezeki");
                                        startActivity(intent);

                                    }
                                });
                            } else {
                                promo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getActivity(), ActivityPromo.class);
                                        intent.putExtra("id","Semua");
                                        startActivity(intent);

                                    }
                                });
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
            // POST form fields: the package name and the fixed id "promo".
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("appname", getContext().getPackageName());
                params.put("id","promo");

                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(stringRequest);


    }

    // Ticks every second and shows the time left until EVENT_DATE_TIME
    private void countDownStart() {
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Reschedules itself first, so the one-second cadence continues even when the
                    // work below throws.
                    handler.postDelayed(this, 1000);
                    // The event date is reparsed on every tick with the default locale and time
                    // zone.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
                    Date event_date = dateFormat.parse(EVENT_DATE_TIME);
                    Date current_date = new Date();
                    if (!current_date.after(event_date)) {
                        // Splits the remaining milliseconds into fields: diff = 90,061,000 gives 1
                        // day, 90061000 / 3,600,000 = 25 % 24 = 1 hour, 1501 % 60 = 1 minute and
                        // 90061 % 60 = 1 second, shown as 01 01 01 01.
                        long diff = event_date.getTime() - current_date.getTime();
                        long Days = diff / (24 * 60 * 60 * 1000);
                        long Hours = diff / (60 * 60 * 1000) % 24;
                        long Minutes = diff / (60 * 1000) % 60;
                        long Seconds = diff / 1000 % 60;
                        // %02d pads to at least two digits; larger values keep all their digits,
                        // so 365 days shows as 365.
                        tv_days.setText(String.format("%02d", Days));
                        tv_hour.setText(String.format("%02d", Hours));
                        tv_minute.setText(String.format("%02d", Minutes));
                        tv_second.setText(String.format("%02d", Seconds));
                    } else {
                        linear_layout_1.setVisibility(View.VISIBLE);
                        linear_layout_2.setVisibility(View.GONE);
                        // Removing the runnable cancels the tick already posted at the top of this
                        // run, so the countdown stops once the event time has passed.
                        handler.removeCallbacks(runnable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The first tick is posted with no delay, so it runs as soon as the main thread is free,
        // after onCreateView returns.
        handler.postDelayed(runnable, 0);
    }

    private void setupSlider() {

        getslide();


    }

    /**
     * Any stop, such as opening another screen from here, makes the next onResume refresh data.
     */
    @Override
    public void onStop() {
        super.onStop();
        shouldRefreshOnResume = true;
    }

    /**
     * Stops the countdown so the runnable no longer ticks against a destroyed view; the handler
     * outlives the view, and the next onCreateView builds a new runnable through countDownStart.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(runnable);
    }

    /**
     * Loads the store card from the server: icon, name, product count, view count and whether a
     * subdomain is set. Subdomain "1" shows the store panel, whose panel, label and image open
     * ActivityTokoid; any other value shows the application panel, which opens
     * ActivityDaftarPengajuan, and makes the label and image share the store address. No cached
     * copy is used, so the card keeps its initial state until the reply arrives.
     */
    private void getDatatoko2() {

        String url = "https://app.shopbackend.example/app1/activ/read_detail_saldo.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Drops the reply once the fragment is detached, since the views and getContext
                // are needed below.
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
                            // Values are stored in fields, so with several rows the last row's
                            // values are the ones that remain.
                            icon_toko = object.getString("icon_toko").trim();
                            nama_toko = object.getString("nama_toko").trim();
                            subdomain = object.getString("subdomain").trim();
                            urlweb = object.getString("urlweb").trim();
                            produk_toko = object.getString("produk_toko").trim();
                            lihat_toko = object.getString("lihat_toko").trim();
                            point_toko = object.getString("point_toko").trim();

                            // Spaces in the icon file name become %20 before loading, so "my
                            // shop.png" is requested as "my%20shop.png"; other characters go in as
                            // they are.
                            Picasso.with(getContext()).load("https://app.shopbackend.example/app1/upload/icontoko/"+icon_toko.replace(" ", "%20")).placeholder(R.drawable.ic_loading).into(icontoko);

                            // Both branches set the label to the same text; only the visible panel
                            // and the click targets differ.
                            if (subdomain.equals("1")) {
                                username.setText("Bagikan");
                                readtokojadi.setVisibility(View.GONE);
                                readtoko.setVisibility(View.VISIBLE);
                                readtoko.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(view.getContext(), ActivityTokoid.class);
                                        startActivity(intent);
                                    }
                                });
                                username.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(view.getContext(), ActivityTokoid.class);
                                        startActivity(intent);
                                    }
                                });
                                usernameimg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(view.getContext(), ActivityTokoid.class);
                                        startActivity(intent);
                                    }
                                });
                            } else {

                                username.setText("Bagikan");
                                readtoko.setVisibility(View.GONE);
                                readtokojadi.setVisibility(View.VISIBLE);
                                readtokojadi.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(view.getContext(), ActivityDaftarPengajuan.class);
                                        startActivity(intent);
                                    }
                                });
                                username.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Share text is the store address with an https prefix, a
                                        // blank line, then a promotional sentence with the address
                                        // set in asterisks; urlweb is read at tap time, so it
                                        // reflects the latest reply.
                                        String shareBody = "https://"+urlweb+"\n\n"+"Semakin aman dan mudah belanja di"+' '+"*"+urlweb+"*"+'.'+' '+"Semua produk bisa dibayar ditempat/COD";
                                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                        sharingIntent.setType("text/plain");
                                        sharingIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
                                        startActivity(Intent.createChooser(sharingIntent,"Share"));
                                    }
                                });
                                usernameimg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String shareBody = "https://"+urlweb+"\n\n"+"Semakin aman dan mudah belanja di"+' '+"*"+urlweb+"*"+'.'+' '+"Semua produk bisa dibayar ditempat/COD";
                                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                        sharingIntent.setType("text/plain");
                                        sharingIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
                                        startActivity(Intent.createChooser(sharingIntent,"Share"));
                                    }
                                });
                            }

                            name.setText(nama_toko);
                            produktoko.setText(produk_toko);
                            // The view count gets a trailing space and x, so "120" shows as "120
                            // x".
                            lihattoko.setText(lihat_toko+' '+'x');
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
            // The OneSignal player id is sent when device state exists, otherwise "0"; the user
            // id, email and password come from the host bundle.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                OSDeviceState status = OneSignal.getDeviceState();
                Map<String, String> params = new HashMap<>();
                params.put("id", value1);
                params.put("email",email1);
                params.put("pass",pass1);
                if (status == null)  {
                    params.put("player_id", "0");
                } else  {
                    String pId = status.getUserId();
                    params.put("player_id", pId);

                }

                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Fetches the unread notification count, stores it under the user's getNotif key for
     * showCachedCounts, and updates both badges with the same rules that method uses.
     */
    private void getNotif(){

        String url = "https://app.shopbackend.example/app1/activity/read_notif.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    JSONArray jsonArray = jsonObject.getJSONArray("read");

                    if (success.equals("1")) {

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);
                            String notifCount = object.getString("countid").trim();

                            SharedPreferences.Editor editor3 = prefs.edit();
                            // Stored before the badges are updated so that the next
                            // showCachedCounts, for example on resume, shows the same count
                            // without waiting for a request.
                            editor3.putString(value1 + "getNotif", notifCount);
                            editor3.apply();

                            if (TextUtils.isEmpty(notifCount)) {
                                txt_notif.setText("");
                                txt_notif2.setText("");
                                txt_notif.setVisibility(View.GONE);
                                txt_notif2.setVisibility(View.GONE);
                            } else if (notifCount.equals("0")) {
                                txt_notif.setText("");
                                txt_notif2.setText("");
                                txt_notif.setVisibility(View.GONE);
                                txt_notif2.setVisibility(View.GONE);
                            } else {
                                txt_notif.setText(notifCount);
                                txt_notif2.setText(notifCount);
                                txt_notif.setVisibility(View.VISIBLE);
                                txt_notif2.setVisibility(View.VISIBLE);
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
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("id", value1);

                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Builds the top banner slider, first from the stored reply and then from the server. A row's
     * imgcount from "1" to "5" selects how many imgN fields become pages: "3" creates pages for
     * img1, img2 and img3 and sets the indicator's page count to 3. Any other imgcount leaves the
     * slider as it was, and every matching row replaces the adapter and indicator, so the last one
     * wins.
     */
    private void getslide(){
        String savedurl = prefs.getString(value1 + "getUserBanner", null);

        if (savedurl != null) {

            try {

                JSONObject jsonObject = new JSONObject(savedurl);
                String success = jsonObject.getString("success");
                JSONArray jsonArray = jsonObject.getJSONArray("read");

                // The cached copy was only saved when its success was "1", so this check normally
                // passes for stored data.
                if (success.equals("1")) {

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        String imgcount = object.getString("imgcount").trim();

                        if (imgcount.equals("1")) {

                            String img1 = object.getString("img1").trim();

                            List<Fragment> fragments = new ArrayList<>();
                            fragments.add(FragmentSlider.newInstance(
                                    "https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img1));

                            // Pages are fragments handed to getFragmentManager, the manager this
                            // fragment itself belongs to, not its child manager.
                            mAdapter5 = new SliderPagerAdapter(getFragmentManager(), fragments);
                            bannerSlider.setAdapter(mAdapter5);
                            mIndicator = new SliderIndicator(getActivity(), mLinearLayout, bannerSlider, R.drawable.indicator_circle);
                            mIndicator.setPageCount(fragments.size());
                            mIndicator.show();

                        } else if (imgcount.equals("2")) {

                            String img1 = object.getString("img1").trim();
                            String img2 = object.getString("img2").trim();

                            List<Fragment> fragments = new ArrayList<>();
                            fragments.add(FragmentSlider.newInstance(
                                    "https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img1));
                            fragments.add(FragmentSlider.newInstance("https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img2));

                            mAdapter5 = new SliderPagerAdapter(getFragmentManager(), fragments);
                            bannerSlider.setAdapter(mAdapter5);
                            mIndicator = new SliderIndicator(getActivity(), mLinearLayout, bannerSlider, R.drawable.indicator_circle);
                            mIndicator.setPageCount(fragments.size());
                            mIndicator.show();

                        } else if (imgcount.equals("3")) {

                            String img1 = object.getString("img1").trim();
                            String img2 = object.getString("img2").trim();
                            String img3 = object.getString("img3").trim();

                            List<Fragment> fragments = new ArrayList<>();
                            fragments.add(FragmentSlider.newInstance(
                                    "https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img1));
                            fragments.add(FragmentSlider.newInstance("https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img2));
                            fragments.add(FragmentSlider.newInstance("https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img3));

                            mAdapter5 = new SliderPagerAdapter(getFragmentManager(), fragments);
                            bannerSlider.setAdapter(mAdapter5);
                            mIndicator = new SliderIndicator(getActivity(), mLinearLayout, bannerSlider, R.drawable.indicator_circle);
                            mIndicator.setPageCount(fragments.size());
                            mIndicator.show();

                        }else if (imgcount.equals("4")) {

                            String img1 = object.getString("img1").trim();
                            String img2 = object.getString("img2").trim();
                            String img3 = object.getString("img3").trim();
                            String img4 = object.getString("img4").trim();

                            List<Fragment> fragments = new ArrayList<>();
                            fragments.add(FragmentSlider.newInstance(
                                    "https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img1));
                            fragments.add(FragmentSlider.newInstance("https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img2));
                            fragments.add(FragmentSlider.newInstance("https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img3));
                            fragments.add(FragmentSlider.newInstance("https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img4));

                            mAdapter5 = new SliderPagerAdapter(getFragmentManager(), fragments);
                            bannerSlider.setAdapter(mAdapter5);
                            mIndicator = new SliderIndicator(getActivity(), mLinearLayout, bannerSlider, R.drawable.indicator_circle);
                            mIndicator.setPageCount(fragments.size());
                            mIndicator.show();

                        }else if (imgcount.equals("5")) {

                            String img1 = object.getString("img1").trim();
                            String img2 = object.getString("img2").trim();
                            String img3 = object.getString("img3").trim();
                            String img4 = object.getString("img4").trim();
                            String img5 = object.getString("img5").trim();

                            List<Fragment> fragments = new ArrayList<>();
                            fragments.add(FragmentSlider.newInstance(
                                    "https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img1));
                            fragments.add(FragmentSlider.newInstance("https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img2));
                            fragments.add(FragmentSlider.newInstance("https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img3));
                            fragments.add(FragmentSlider.newInstance("https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img4));
                            fragments.add(FragmentSlider.newInstance("https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img5));

                            mAdapter5 = new SliderPagerAdapter(getFragmentManager(), fragments);
                            bannerSlider.setAdapter(mAdapter5);
                            mIndicator = new SliderIndicator(getActivity(), mLinearLayout, bannerSlider, R.drawable.indicator_circle);
                            mIndicator.setPageCount(fragments.size());
                            mIndicator.show();

                        }

                    }
                }

            } catch (JSONException e) {

            }
        }

        // The server reply is applied on top of the cached pages and, when successful, replaces
        // the cache.
        String url = "https://app.shopbackend.example/app1/activity/imgslide.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    return;
                }

                Log.i("ContentValues", response.toString());

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    JSONArray jsonArray = jsonObject.getJSONArray("read");

                    if (success.equals("1")) {

                        if (response != null) {

                            SharedPreferences.Editor editor = prefs.edit();
                            // Saved under the user's getUserBanner key, which the cache path at
                            // the top of this method reads on the next call.
                            editor.putString(value1 + "getUserBanner", response.toString());
                            editor.apply();

                        }

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);
                            String imgcount = object.getString("imgcount").trim();

                            if (imgcount.equals("1")) {

                                String img1 = object.getString("img1").trim();

                                List<Fragment> fragments = new ArrayList<>();
                                fragments.add(FragmentSlider.newInstance(
                                        "https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img1));

                                mAdapter5 = new SliderPagerAdapter(getFragmentManager(), fragments);
                                bannerSlider.setAdapter(mAdapter5);
                                mIndicator = new SliderIndicator(getActivity(), mLinearLayout, bannerSlider, R.drawable.indicator_circle);
                                mIndicator.setPageCount(fragments.size());
                                mIndicator.show();

                            } else if (imgcount.equals("2")) {

                                String img1 = object.getString("img1").trim();
                                String img2 = object.getString("img2").trim();

                                List<Fragment> fragments = new ArrayList<>();
                                fragments.add(FragmentSlider.newInstance(
                                        "https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img1));
                                fragments.add(FragmentSlider.newInstance("https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img2));

                                mAdapter5 = new SliderPagerAdapter(getFragmentManager(), fragments);
                                bannerSlider.setAdapter(mAdapter5);
                                mIndicator = new SliderIndicator(getActivity(), mLinearLayout, bannerSlider, R.drawable.indicator_circle);
                                mIndicator.setPageCount(fragments.size());
                                mIndicator.show();

                            } else if (imgcount.equals("3")) {

                                String img1 = object.getString("img1").trim();
                                String img2 = object.getString("img2").trim();
                                String img3 = object.getString("img3").trim();

                                List<Fragment> fragments = new ArrayList<>();
                                fragments.add(FragmentSlider.newInstance(
                                        "https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img1));
                                fragments.add(FragmentSlider.newInstance("https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img2));
                                fragments.add(FragmentSlider.newInstance("https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img3));

                                mAdapter5 = new SliderPagerAdapter(getFragmentManager(), fragments);
                                bannerSlider.setAdapter(mAdapter5);
                                mIndicator = new SliderIndicator(getActivity(), mLinearLayout, bannerSlider, R.drawable.indicator_circle);
                                mIndicator.setPageCount(fragments.size());
                                mIndicator.show();

                            }else if (imgcount.equals("4")) {

                                String img1 = object.getString("img1").trim();
                                String img2 = object.getString("img2").trim();
                                String img3 = object.getString("img3").trim();
                                String img4 = object.getString("img4").trim();

                                List<Fragment> fragments = new ArrayList<>();
                                fragments.add(FragmentSlider.newInstance(
                                        "https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img1));
                                fragments.add(FragmentSlider.newInstance("https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img2));
                                fragments.add(FragmentSlider.newInstance("https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img3));
                                fragments.add(FragmentSlider.newInstance("https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img4));

                                mAdapter5 = new SliderPagerAdapter(getFragmentManager(), fragments);
                                bannerSlider.setAdapter(mAdapter5);
                                mIndicator = new SliderIndicator(getActivity(), mLinearLayout, bannerSlider, R.drawable.indicator_circle);
                                mIndicator.setPageCount(fragments.size());
                                mIndicator.show();

                            }else if (imgcount.equals("5")) {

                                String img1 = object.getString("img1").trim();
                                String img2 = object.getString("img2").trim();
                                String img3 = object.getString("img3").trim();
                                String img4 = object.getString("img4").trim();
                                String img5 = object.getString("img5").trim();

                                List<Fragment> fragments = new ArrayList<>();
                                fragments.add(FragmentSlider.newInstance(
                                        "https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img1));
                                fragments.add(FragmentSlider.newInstance("https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img2));
                                fragments.add(FragmentSlider.newInstance("https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img3));
                                fragments.add(FragmentSlider.newInstance("https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img4));
                                fragments.add(FragmentSlider.newInstance("https://app.shopbackend.example/app1/upload/banner/slide/overappbar/" + img5));

                                mAdapter5 = new SliderPagerAdapter(getFragmentManager(), fragments);
                                bannerSlider.setAdapter(mAdapter5);
                                mIndicator = new SliderIndicator(getActivity(), mLinearLayout, bannerSlider, R.drawable.indicator_circle);
                                mIndicator.setPageCount(fragments.size());
                                mIndicator.show();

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

                Map<String, String> params = new HashMap<>();
                // Only the package name is sent, so the slider content does not depend on the user
                // even though it is cached per user.
                params.put("appname", getActivity().getPackageName());

                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Picks the home banner image name. Upline "0" and other values use separate cache keys
     * (fbannerhome versus fbannerhome2) but the same request. A cached name is used only if its
     * ddMM stamp equals today's: stored on 5 March as "0503", it is reused that day, while on 6
     * March "0603" differs and a new request goes out.
     */
    private void getBanner() {
        if (upline.equals("0")) {

            String savedbanner = prefs.getString(value1 + "fbannerhome", null);

            // The stamp holds no year, so a copy from the same day and month of an earlier year
            // also matches.
            if (savedbanner != null && new SimpleDateFormat("ddMM").format(new Date()).equals(prefs.getString(value1 + "datefbannerhome", null))) {

                getbanner = savedbanner;
                displayData( );

            } else {


                String final_app_name = getActivity().getPackageName();
                String url = "https://app.shopbackend.example/app1/api/api.php?get_banner="+final_app_name;

                JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                        url, null, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response1) {
                        if (!isAdded()) {
                            return;
                        }
                        Log.d("INFO", response1.toString());
                        try {
                            SharedPreferences.Editor editor = prefs.edit();

                            final String banner_img =  response1.getString("banner_img");
                            SimpleDateFormat formatter = new SimpleDateFormat("ddMM");
                            String date = formatter.format(new Date());
                            editor.putString(value1 + "fbannerhome", banner_img);
                            editor.putString(value1 + "datefbannerhome", date);
                            editor.apply();

                            // Reads back the value just applied; apply updates the in-memory
                            // preferences at once, so this returns banner_img.
                            final String savehasil = prefs.getString(value1 + "fbannerhome", null);
                            getbanner = savehasil;
                            displayData();
                        } catch (JSONException e) {

                        }

                    } }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
                );
                MyApplication.getInstance().addToRequestQueue(req);
            }
        } else {

            String final_app_name = getActivity().getPackageName();

            String savedbanner = prefs.getString(value1 + "fbannerhome2", null);

            if (savedbanner != null && new SimpleDateFormat("ddMM").format(new Date()).equals(prefs.getString(value1 + "datefbannerhome2", null))) {

                getbanner = savedbanner;
                displayData( );

            } else {


                String url = "https://app.shopbackend.example/app1/api/api.php?get_banner="+final_app_name;

                JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                        url, null, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response1) {
                        if (!isAdded()) {
                            return;
                        }
                        Log.d("INFO", response1.toString());
                        try {
                            SharedPreferences.Editor editor = prefs.edit();

                            final String banner_img =  response1.getString("banner_img");
                            SimpleDateFormat formatter = new SimpleDateFormat("ddMM");
                            String date = formatter.format(new Date());
                            editor.putString(value1 + "fbannerhome2", banner_img);
                            editor.putString(value1 + "datefbannerhome2", date);
                            editor.apply();

                            final String savehasil = prefs.getString(value1 + "fbannerhome2", null);
                            getbanner = savehasil;
                            displayData();
                        } catch (JSONException e) {

                        }

                    } }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
                );
                MyApplication.getInstance().addToRequestQueue(req);
            }

        }
    }

    /**
     * Shows the balance and reward points, first from the stored user-data reply, then from the
     * server. A saldo that is not a number throws NumberFormatException, which is caught, and the
     * balance card then keeps its previous state.
     */
    private void getSaldo() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String saveduserdata = preferences.getString(value1 + "getUserData", null);

        if (saveduserdata != null) {

            try {

                JSONObject jsonObject = new JSONObject(saveduserdata);
                String success = jsonObject.getString("success");
                JSONArray jsonArray = jsonObject.getJSONArray("read");

                if (success.equals("1")) {

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        final String reward_count = object.getString("reward_count").trim();
                        strreward_count = reward_count;
                        final String reward_poin = object.getString("reward_poin").trim();
                        strreward_poin = reward_poin;
                        final String saldo = object.getString("saldo").trim();
                        final String penghasilan = object.getString("penghasilan").trim();
                        Double dSaldo = Double.parseDouble(saldo);
                        // German grouping with no decimals: 1234567.6 becomes "1.234.568", shown
                        // as "Rp 1.234.568".
                        final String saldoText = String.format(Locale.GERMAN,"%1$,.0f", dSaldo);
                        SharedPreferences.Editor editor2 = prefs.edit();

                        // Earnings are only stored, under the user's penghasilan key; this
                        // fragment does not display them.
                        editor2.putString(value1 + "penghasilan", penghasilan);
                        editor2.apply();
                        pointtoko.setText("(" + strreward_poin + " Points)");
                        saldo2.setText("Rp "+saldoText);
                        // Revealing the balance and stopping the shimmer together swaps the
                        // placeholder for the real card.
                        layoutsaldo2.setVisibility(View.VISIBLE);
                        lyt_shimmer_saldo.setVisibility(View.GONE);
                        lyt_shimmer_saldo.stopShimmer();
                    }
                }

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }

        String url = "https://app.shopbackend.example/app1/activ/read_data_user.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    return;
                }

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    JSONArray jsonArray = jsonObject.getJSONArray("read");

                    if (success.equals("1")) {

                        if (response != null) {

                            // Successful replies replace the cached copy read at the top of this
                            // method.
                            SharedPreferences.Editor editor2 = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();

                            editor2.putString(value1 + "getUserData", response.toString());
                            editor2.apply();
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);
                            final String reward_count = object.getString("reward_count").trim();
                            strreward_count = reward_count;
                            final String reward_poin = object.getString("reward_poin").trim();
                            strreward_poin = reward_poin;
                            final String saldo = object.getString("saldo").trim();
                            final String penghasilan = object.getString("penghasilan").trim();
                            Double dSaldo = Double.parseDouble(saldo);
                            final String saldoText = String.format(Locale.GERMAN,"%1$,.0f", dSaldo);
                            SharedPreferences.Editor editor2 = prefs.edit();

                            editor2.putString(value1 + "penghasilan", penghasilan);
                            editor2.apply();
                            pointtoko.setText("(" + strreward_poin + " Points)");
                            saldo2.setText("Rp "+saldoText);
                            layoutsaldo2.setVisibility(View.VISIBLE);
                            lyt_shimmer_saldo.setVisibility(View.GONE);
                            lyt_shimmer_saldo.stopShimmer();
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

                OSDeviceState status = OneSignal.getDeviceState();
                Map<String, String> params = new HashMap<>();
                params.put("id", value1);
                params.put("email",email1);
                params.put("pass",pass1);
                // Unlike getDatatoko2 and getSession, this request also sends the level.
                params.put("lvl",lvel);
                if (status == null)  {
                    params.put("player_id", "0");
                } else  {
                    String pId = status.getUserId();
                    params.put("player_id", pId);

                }




                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Calls the same user-data endpoint as getSaldo, stores the reply under getUserReward and
     * reads reward_count. For each row whose count is not "0" it adds the floating reward button
     * and its drag handling, so the button appears only when the server reports rewards.
     */
    private void getReward() {


        String url = "https://app.shopbackend.example/app1/activ/read_data_user.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    return;
                }

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    JSONArray jsonArray = jsonObject.getJSONArray("read");

                    if (success.equals("1")) {

                        if (response != null) {

                            SharedPreferences.Editor editor2 = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();

                            editor2.putString(value1 + "getUserReward", response.toString());
                            editor2.apply();
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);
                            final String reward_count = object.getString("reward_count").trim();
                            strreward_count = reward_count;

                            // Compared as text after trimming: "00" is not equal to "0" and would
                            // also add the button.
                            if(!strreward_count.equals("0")) {
                                addFloatBtn();
                                setTouchListener();
                            }

                        }
                    }

                } catch (JSONException e) {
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

                OSDeviceState status = OneSignal.getDeviceState();
                Map<String, String> params = new HashMap<>();
                params.put("id", value1);
                params.put("email",email1);
                params.put("pass",pass1);
                params.put("lvl",lvel);
                if (status == null)  {
                    params.put("player_id", "0");
                } else  {
                    String pId = status.getUserId();
                    params.put("player_id", pId);

                }




                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Refreshes the stored session from the server: upline "0" uses one endpoint and any other
     * value URL_READS, with the same parameters and the same reply handling. Each row saves
     * subdomain and urlweb under the user's keys and passes the profile to
     * SessionManager.createSession.
     */
    private void getSession(){
        if (upline.equals("0")) {
            String url = "https://app.shopbackend.example/app1/activ/read_detail_saldo.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        JSONArray jsonArray = jsonObject.getJSONArray("read");

                        if (success.equals("1")) {

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject object = jsonArray.getJSONObject(i);
                                // These locals shadow the fields of the same names (upline, name,
                                // subdomain, urlweb); the fields and views keep their values.
                                final String upline = object.getString("upline").trim();
                                final String upline2 = object.getString("upline_2").trim();
                                final String upline3 = object.getString("upline_3").trim();
                                final String lvl = object.getString("lvl").trim();
                                final String name = object.getString("name").trim();
                                final String email = object.getString("email").trim();
                                // The user id comes from value1 rather than the reply, so the
                                // session keeps the id this fragment was opened with.
                                final String userid = value1;
                                final String pass = object.getString("pass").trim();
                                final String phone = object.getString("phone").trim();
                                final String seller_id = object.getString("seller_id").trim();
                                final String otp = object.getString("otp").trim();
                                final String aktif_otp = object.getString("aktif_otp").trim();
                                final String subdomain = object.getString("subdomain").trim();
                                final String urlweb = object.getString("urlweb").trim();
                                SharedPreferences.Editor editor = prefs.edit();

                                editor.putString(value1 + "subdomain", subdomain);
                                editor.putString(value1 + "urlweb", urlweb);
                                editor.apply();

                                sessionManager.createSession(upline, upline2, upline3, lvl, name, email, userid, pass, phone, seller_id, otp, aktif_otp);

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
                    Map<String, String> params = new HashMap<>();
                    params.put("id", value1);
                    params.put("email",email1);
                    params.put("pass",pass1);
                    if (status == null)  {
                        params.put("player_id", "0");
                    } else  {
                        String pId = status.getUserId();
                        params.put("player_id", pId);

                    }

                    return params;
                }
            };

            MyApplication.getInstance().addToRequestQueue(stringRequest);
        } else {
            // Same fields, parsing and session update as the branch above; only the endpoint
            // differs.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_READS, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        JSONArray jsonArray = jsonObject.getJSONArray("read");

                        if (success.equals("1")) {

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject object = jsonArray.getJSONObject(i);
                                final String upline = object.getString("upline").trim();
                                final String upline2 = object.getString("upline_2").trim();
                                final String upline3 = object.getString("upline_3").trim();
                                final String lvl = object.getString("lvl").trim();
                                final String name = object.getString("name").trim();
                                final String email = object.getString("email").trim();
                                final String userid = value1;
                                final String pass = object.getString("pass").trim();
                                final String phone = object.getString("phone").trim();
                                final String seller_id = object.getString("seller_id").trim();
                                final String otp = object.getString("otp").trim();
                                final String aktif_otp = object.getString("aktif_otp").trim();
                                final String subdomain = object.getString("subdomain").trim();
                                final String urlweb = object.getString("urlweb").trim();
                                SharedPreferences.Editor editor = prefs.edit();

                                editor.putString(value1 + "subdomain", subdomain);
                                editor.putString(value1 + "urlweb", urlweb);
                                editor.apply();

                                sessionManager.createSession(upline, upline2, upline3, lvl, name, email, userid, pass, phone, seller_id, otp, aktif_otp);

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
                    Map<String, String> params = new HashMap<>();
                    params.put("id", value1);
                    params.put("email",email1);
                    params.put("pass",pass1);
                    if (status == null)  {
                        params.put("player_id", "0");
                    } else  {
                        String pId = status.getUserId();
                        params.put("player_id", pId);

                    }

                    return params;
                }
            };

            MyApplication.getInstance().addToRequestQueue(stringRequest);
        }
    }

    /**
     * Fills the category strip. Upline "0" uses the fcategoryhome key and a request carrying the
     * user id; other values use fcategoryhome2 and the downline endpoint with no id. Any stored
     * list is shown without checking its date stamp, and then no request is sent; the stamp is
     * written after a fetch but not read here.
     */
    private void fetchContacts() {

        if (upline.equals("0")) {

            String response = prefs.getString(value1 + "fcategoryhome", null);

            if (response != null) {
                // Gson maps the stored JSON array onto Category objects by field name.
                List<Category> categoryLists = new Gson().fromJson(response, new TypeToken<List<Category>>() {
                }.getType());

                categoryList.clear();
                categoryList.addAll(categoryLists);

                mAdapter.notifyDataSetChanged();
                lyt_shimmer_category.setVisibility(View.GONE);
                lyt_shimmer_category.stopShimmer();

            } else {


                String url = "https://app.shopbackend.example/app1/api/api.php?get_category_new=" + value1;
                JsonArrayRequest req = new JsonArrayRequest(url,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {

                                if (response != null) {

                                    SharedPreferences.Editor editor = prefs.edit();
                                    String savehasil = response.toString();

                                    SimpleDateFormat formatter = new SimpleDateFormat("ddMM");
                                    String date = formatter.format(new Date());
                                    editor.putString(value1 + "fcategoryhome", savehasil);
                                    editor.putString(value1 + "datefcategoryhome", date);
                                    editor.apply();

                                }

                                // The list is read back from preferences rather than from the
                                // reply, so the strip shows exactly what was just cached.
                                String savehasil = prefs.getString(value1 + "fcategoryhome", null);

                                List<Category> categoryLists2 = new Gson().fromJson(savehasil, new TypeToken<List<Category>>() {
                                }.getType());

                                categoryList.clear();
                                categoryList.addAll(categoryLists2);
                                mAdapter.notifyDataSetChanged();
                                lyt_shimmer_category.setVisibility(View.GONE);
                                lyt_shimmer_category.stopShimmer();


                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error callbacks stop the shimmer and show a server-error toast, but only
                        // while the fragment is attached, since the toast needs getActivity; the
                        // list keeps its current contents.
                        if (!isAdded()) {
                            return;
                        }
                        lyt_shimmer_category.setVisibility(View.GONE);
                        lyt_shimmer_category.stopShimmer();
                        Toast.makeText(getActivity(), R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                    }
                });

                MyApplication.getInstance().addToRequestQueue(req);

            }
        } else {
            // Other uplines keep their own cached category list, so switching between the two
            // branches does not mix the lists.
            String response = prefs.getString(value1 + "fcategoryhome2", null);

            if (response != null) {
                List<Category> categoryLists = new Gson().fromJson(response, new TypeToken<List<Category>>() {
                }.getType());

                categoryList.clear();
                categoryList.addAll(categoryLists);

                mAdapter.notifyDataSetChanged();
                lyt_shimmer_category.setVisibility(View.GONE);
                lyt_shimmer_category.stopShimmer();

            } else {


                // This branch asks the downline endpoint with no id after the equals sign.
                String url = "https://app.shopbackend.example/app1/api/api.downline.php?get_category_new=";
                JsonArrayRequest req = new JsonArrayRequest(url,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {

                                if (response != null) {

                                    SharedPreferences.Editor editor = prefs.edit();
                                    String savehasil = response.toString();

                                    SimpleDateFormat formatter = new SimpleDateFormat("ddMM");
                                    String date = formatter.format(new Date());
                                    editor.putString(value1 + "fcategoryhome2", savehasil);
                                    editor.putString(value1 + "datefcategoryhome2", date);
                                    editor.apply();

                                }

                                String savehasil = prefs.getString(value1 + "fcategoryhome2", null);

                                List<Category> categoryLists2 = new Gson().fromJson(savehasil, new TypeToken<List<Category>>() {
                                }.getType());

                                categoryList.clear();
                                categoryList.addAll(categoryLists2);
                                mAdapter.notifyDataSetChanged();
                                lyt_shimmer_category.setVisibility(View.GONE);
                                lyt_shimmer_category.stopShimmer();


                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) {
                            return;
                        }
                        lyt_shimmer_category.setVisibility(View.GONE);
                        lyt_shimmer_category.stopShimmer();
                        Toast.makeText(getActivity(), R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                    }
                });

                MyApplication.getInstance().addToRequestQueue(req);

            }
        }

    }

    /**
     * Fills the brand row from a copy stamped with today's ddMM, otherwise from the server, whose
     * reply then replaces both the copy and its stamp.
     */
    private void fetchContactsbrand() {

        String response = prefs.getString(value1 + "fcategoryhomebrand", null);

        // Both the list and its date must be present and the date must match today for the cached
        // brands to be used.
        if (response != null && new SimpleDateFormat("ddMM").format(new Date()).equals(prefs.getString(value1 + "datefcategoryhomebrand", null))) {
            List<Brand> categoryLists = new Gson().fromJson(response, new TypeToken<List<Brand>>() {
            }.getType());

            categoryListbrand.clear();
            categoryListbrand.addAll(categoryLists);

            mAdapterbrand.notifyDataSetChanged();
            // The brand loader hides the category shimmer; there is no brand-specific shimmer
            // field.
            lyt_shimmer_category.setVisibility(View.GONE);
            lyt_shimmer_category.stopShimmer();

        } else {


            String url = "https://app.shopbackend.example/app1/api/api.php?get_category_brand_new="+value1;
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            if (response != null) {

                                SharedPreferences.Editor editor = prefs.edit();
                                String savehasil = response.toString();

                                SimpleDateFormat formatter = new SimpleDateFormat("ddMM");
                                String date = formatter.format(new Date());
                                editor.putString(value1 + "fcategoryhomebrand", savehasil);
                                editor.putString(value1 + "datefcategoryhomebrand", date);
                                editor.apply();

                            }

                            String savehasil = prefs.getString(value1 + "fcategoryhomebrand", null);

                            List<Brand> categoryLists2 = new Gson().fromJson(savehasil, new TypeToken<List<Brand>>(){}.getType());

                            categoryListbrand.clear();
                            categoryListbrand.addAll(categoryLists2);
                            mAdapterbrand.notifyDataSetChanged();
                            lyt_shimmer_category.setVisibility(View.GONE);
                            lyt_shimmer_category.stopShimmer();


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!isAdded()) {
                        return;
                    }
                    lyt_shimmer_category.setVisibility(View.GONE);
                    lyt_shimmer_category.stopShimmer();
                    Toast.makeText(getActivity(), R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }
            });

            MyApplication.getInstance().addToRequestQueue(req);

        }


    }

    /**
     * Same day-stamped cache pattern for recommended products; on a failed request the shimmer
     * stops and a server-error toast appears, leaving the grid as it was.
     */
    private void fetchDataRekomendasi() {

        String response = prefs.getString(value1 + "frecategory", null);

        if (response != null && new SimpleDateFormat("ddMM").format(new Date()).equals(prefs.getString(value1 + "datefrecategory", null))) {
            List<Product> productLists = new Gson().fromJson(response, new TypeToken<List<Product>>(){}.getType());

            productList.clear();
            productList.addAll(productLists);

            mAdapter2.notifyDataSetChanged();
            lyt_shimmer_rekomendasi.setVisibility(View.GONE);
            lyt_shimmer_rekomendasi.stopShimmer();

        } else {

            // The query carries the user id and the level read from the host bundle.
            String url = "https://app.shopbackend.example/app1/api/api.downline.php?get_recent_rekom="+value1+"&lvl="+lvel;
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            if (response != null) {

                                SharedPreferences.Editor editor = prefs.edit();
                                String savehasil = response.toString();

                                SimpleDateFormat formatter = new SimpleDateFormat("ddMM");
                                String date = formatter.format(new Date());
                                editor.putString(value1 + "frecategory", savehasil);
                                editor.putString(value1 + "datefrecategory", date);
                                editor.apply();

                            }

                            String savehasil = prefs.getString(value1 + "frecategory", null);

                            List<Product> productLists2 = new Gson().fromJson(savehasil, new TypeToken<List<Product>>(){}.getType());

                            productList.clear();
                            productList.addAll(productLists2);
                            mAdapter2.notifyDataSetChanged();
                            lyt_shimmer_rekomendasi.setVisibility(View.GONE);
                            lyt_shimmer_rekomendasi.stopShimmer();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!isAdded()) {
                        return;
                    }
                    lyt_shimmer_rekomendasi.setVisibility(View.GONE);
                    lyt_shimmer_rekomendasi.stopShimmer();
                    Toast.makeText(getActivity(), R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }
            });

            MyApplication.getInstance().addToRequestQueue(req);

        }


    }

    /**
     * Same day-stamped cache pattern for discounted products, kept under frecategorydiskon and its
     * date key.
     */
    private void fetchDataDiskon() {

        String response = prefs.getString(value1 + "frecategorydiskon", null);

        if (response != null && new SimpleDateFormat("ddMM").format(new Date()).equals(prefs.getString(value1 + "datefrecategorydiskon", null))) {
            List<Product> productLists = new Gson().fromJson(response, new TypeToken<List<Product>>(){}.getType());

            productListdiskon.clear();
            productListdiskon.addAll(productLists);

            mAdapterdiskon.notifyDataSetChanged();
            lyt_shimmer_diskon.setVisibility(View.GONE);
            lyt_shimmer_diskon.stopShimmer();

        } else {

            String url = "https://app.shopbackend.example/app1/api/api.downline.php?get_recent_diskon="+value1+"&lvl="+lvel;
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            if (response != null) {

                                SharedPreferences.Editor editor = prefs.edit();
                                String savehasil = response.toString();

                                SimpleDateFormat formatter = new SimpleDateFormat("ddMM");
                                String date = formatter.format(new Date());
                                editor.putString(value1 + "frecategorydiskon", savehasil);
                                editor.putString(value1 + "datefrecategorydiskon", date);
                                editor.apply();

                            }

                            String savehasil = prefs.getString(value1 + "frecategorydiskon", null);

                            List<Product> productLists2 = new Gson().fromJson(savehasil, new TypeToken<List<Product>>(){}.getType());

                            productListdiskon.clear();
                            productListdiskon.addAll(productLists2);
                            mAdapterdiskon.notifyDataSetChanged();
                            lyt_shimmer_diskon.setVisibility(View.GONE);
                            lyt_shimmer_diskon.stopShimmer();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!isAdded()) {
                        return;
                    }
                    lyt_shimmer_diskon.setVisibility(View.GONE);
                    lyt_shimmer_diskon.stopShimmer();
                    Toast.makeText(getActivity(), R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }
            });

            MyApplication.getInstance().addToRequestQueue(req);

        }


    }

    /**
     * Same day-stamped cache pattern for best-selling products, kept under frecategoryterlaris and
     * its date key.
     */
    private void fetchDataTerlaris() {

        String response = prefs.getString(value1 + "frecategoryterlaris", null);

        if (response != null && new SimpleDateFormat("ddMM").format(new Date()).equals(prefs.getString(value1 + "datefrecategoryterlaris", null))) {
            List<Product> productLists = new Gson().fromJson(response, new TypeToken<List<Product>>(){}.getType());

            productListterlaris.clear();
            productListterlaris.addAll(productLists);

            mAdapterterlaris.notifyDataSetChanged();
            lyt_shimmer_terlaris.setVisibility(View.GONE);
            lyt_shimmer_terlaris.stopShimmer();

        } else {

            String url = "https://app.shopbackend.example/app1/api/api.downline.php?get_recent_terlaris="+value1+"&lvl="+lvel;
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            if (response != null) {

                                SharedPreferences.Editor editor = prefs.edit();
                                String savehasil = response.toString();

                                SimpleDateFormat formatter = new SimpleDateFormat("ddMM");
                                String date = formatter.format(new Date());
                                editor.putString(value1 + "frecategoryterlaris", savehasil);
                                editor.putString(value1 + "datefrecategoryterlaris", date);
                                editor.apply();

                            }

                            String savehasil = prefs.getString(value1 + "frecategoryterlaris", null);

                            List<Product> productLists2 = new Gson().fromJson(savehasil, new TypeToken<List<Product>>(){}.getType());

                            productListterlaris.clear();
                            productListterlaris.addAll(productLists2);
                            mAdapterterlaris.notifyDataSetChanged();
                            lyt_shimmer_terlaris.setVisibility(View.GONE);
                            lyt_shimmer_terlaris.stopShimmer();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!isAdded()) {
                        return;
                    }
                    lyt_shimmer_terlaris.setVisibility(View.GONE);
                    lyt_shimmer_terlaris.stopShimmer();
                    Toast.makeText(getActivity(), R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }
            });

            MyApplication.getInstance().addToRequestQueue(req);

        }


    }

    /**
     * Category taps: id "100" opens the full category screen instead of a product list; every
     * other id opens ActivityProduct with that id and name.
     */
    @Override
    public void onContactSelected(Category category) {

        if(category.getCategory_id().equals("100")){
            startActivity(new Intent(getActivity(), ActivityCategory.class));
        }
        else {
            Intent intent = new Intent(getActivity(), ActivityProduct.class);
            intent.putExtra("category_id", category.getCategory_id());
            intent.putExtra("category_name", category.getCategory_name());
            startActivity(intent);

        }

    }

    /**
     * Brand taps open ActivityProductBrand with the brand's id and name.
     */
    @Override
    public void onContactSelected(Brand brand) {
        Intent intent = new Intent(getActivity(), ActivityProductBrand.class);
        intent.putExtra("brand_id", brand.getBrand_id());
        intent.putExtra("brand_name", brand.getBrand_name());
        startActivity(intent);
    }

    /**
     * Product taps open the detail screen, passing the product's id, seller, name, image, price,
     * discount, fees, description, stock, status, weight, location and rating fields as extras.
     */
    @Override
    public void onContactSelected(Product product) {

        Intent intent = new Intent(getActivity(), ActivityProductDetail.class);
        intent.putExtra("product_id", product.getProduct_id());
        intent.putExtra("sellercode", product.getSeller_code());
        intent.putExtra("title", product.getProduct_name());
        intent.putExtra("image", product.getProduct_image());
        intent.putExtra("product_price", product.getProduct_price());
        intent.putExtra("discount", product.getProduct_discount());
        intent.putExtra("product_fee", product.getProduct_fee());
        intent.putExtra("product_fee_reseller", product.getProduct_fee_reseller());
        intent.putExtra("product_description", product.getProduct_description());
        intent.putExtra("product_quantity", product.getProduct_quantity());
        intent.putExtra("product_status", product.getProduct_status());
        intent.putExtra("currency_code", product.getCurrency_code());
        intent.putExtra("category_name", product.getCategory_name());
        intent.putExtra("product_berat", product.getProduct_berat());
        intent.putExtra("seller_id", product.getSeller_id());
        intent.putExtra("seller_999", product.getSeller_999());
        intent.putExtra("urutan", product.getUrutan());
        intent.putExtra("seller_name", product.getSeller_name());
        intent.putExtra("seller_lokasi", product.getSeller_lokasi());
        intent.putExtra("seller_lokasi_code", product.getSeller_lokasi_code());
        intent.putExtra("rate", product.getProduct_rate());
        intent.putExtra("rate_count", product.getProduct_rate_count());
        startActivity(intent);
    }

    /**
     * Declared here but created in onCreateView before RecyclerAdapterCategory, which is given
     * this same list.
     */
    private List<Category> categoryList;


    /**
     * Loads the banner image named by getbanner, with spaces escaped as %20, showing ic_loading
     * until it arrives; getbanner must be set first, as getBanner does before each call.
     */
    public void displayData() {
        Picasso.with(getActivity()).load("https://app.shopbackend.example/app1/upload/banner/" + getbanner.replace(" ", "%20"))
                .placeholder(R.drawable.ic_loading).into(banner);
    }



}
