/*
 * Shows the main tabbed screen for a logged-in user, choosing its layout and five pages from the
 * running package name and the stored seller id. User details come from the session in onCreate
 * and then drive which fragments MyAdapter builds, whether the app bar sits under a transparent
 * status bar, and which title each page shows. A bottom navigation bar and the ViewPager stay in
 * step: tapping an item moves the pager, and a page change checks the matching item and updates
 * the toolbar. Notification and cart badge counts are cached in default SharedPreferences under
 * keys prefixed by the user id; onCreate and onResume paint them from that cache, while getNotif
 * refreshes the notification count over the network. A local database is created and opened into
 * the static dbhelper, and back presses return to page 0 before a two-press exit.
 */
package com.app.lapakcod.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.fragments.FragmentCategory;
import com.app.lapakcod.fragments.FragmentCategoryToko;
import com.app.lapakcod.fragments.FragmentHelp;
import com.app.lapakcod.fragments.FragmentHome;
import com.app.lapakcod.fragments.FragmentHomeToko;
import com.app.lapakcod.fragments.FragmentOrderlistNew;
import com.app.lapakcod.fragments.FragmentOrderlistTokoid;
import com.app.lapakcod.fragments.FragmentProfile;
import com.app.lapakcod.fragments.FragmentProfile2;
import com.app.lapakcod.fragments.FragmentProfileSeller;
import com.app.lapakcod.fragments.FragmentProfileTokoid;
import com.app.lapakcod.fragments.FragmentViewTokoid;
import com.app.lapakcod.utilities.DBHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * ver is filled with the version code as text each time getMyData runs.
     */
    String ver, vername;
    private double total_quantity;
    /**
     * Filled from the session map in onCreate; paidin and tokoid hold the two package names that
     * appName is compared against to pick branding, layouts and fragments.
     */
    private String str_userid, str_username, str_useremail, str_userphone, upline, upline_2, upline_3, lvel, pass, otp, paidin, tokoid, seller_id, aktif_otp;
    private BottomNavigationView navigation;
    private LinearLayout navpadding;
    /**
     * Last bottom navigation item checked by onPageSelected; while null, item 0 is unchecked
     * instead so the initial selection is cleared on the first page change.
     */
    MenuItem prevMenuItem;
    private Bundle results;
    SessionManager sessionManager;
    /**
     * Assigned in onCreate before any badge code runs, so onResume and the getNotif callback can
     * read and write cached counts through it.
     */
    SharedPreferences prefs;
    public ViewPager viewPager;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Toolbar toolbar;
    /**
     * Static, so the instance created in the latest onCreate replaces any earlier one;
     * showAlertDialog closes it from either button.
     */
    public static DBHelper dbhelper;
    ArrayList<ArrayList<Object>> data;
    int navheight;

    /**
     * txt_quantity is the cart badge (view qty2) and txt_notif the notification badge (view qty3);
     * both are hidden whenever their count is empty or "0".
     */
    TextView txt_quantity, txt_notif;
    String _qty;
    View view;
    ImageButton btn_search, btn_notif;
    String appName;
    public static ArrayList<Double> p_quantity = new ArrayList<Double>();
    /**
     * Builds the pager's pages; FragmentPagerAdapter asks getItem only for positions whose
     * fragment is not already held by the FragmentManager, so the choice below is made when a page
     * is first created.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Five pages, matching the five bottom navigation items and positions 0 to 4 used in
            // getItem and the item listener.
            return pager_number;
        }

        @Override
        public Fragment getItem(int position) {
            // Three page sets: the paidin package and any other package with seller_id "0" get the
            // same customer pages; any other seller_id gets the store pages, e.g. a non-paidin
            // package with seller_id "7" at position 2 gets FragmentViewTokoid.
            if (appName.equals(paidin)){
                if (position == 0) {
                    if (TextUtils.isEmpty(upline)) {
                        return new FragmentHome();
                    }else {
                        return new FragmentHome();
                    }
                } else if (position == 1) {
                    return new FragmentCategory();
                } else if (position == 2) {
                    return new FragmentHelp();
                } else if (position == 3) {
                    if (TextUtils.isEmpty(upline)) {
                        return new FragmentOrderlistNew();
                    }else {
                        if (upline.equals("0")) {
                            return new FragmentOrderlistNew();
                        }else {
                            return new FragmentOrderlistNew();
                        }
                    }
                } else if (position == 4) {
                    // Profile page choice: empty upline gives FragmentProfile; user id "21" gives
                    // FragmentProfile2; upline "0" with a non-empty seller_id other than "0" gives
                    // FragmentProfileSeller; anything else gives FragmentProfile. For example
                    // upline "0" and seller_id "12" yields the seller profile, but upline "5" with
                    // the same seller_id yields FragmentProfile. str_userid must be non-null once
                    // upline is non-empty.
                    if (TextUtils.isEmpty(upline)) {
                        return new FragmentProfile();
                    }else {
                        if (str_userid.equals("21")) {
                            return new FragmentProfile2();
                        }else {
                            if (upline.equals("0")) {
                                if (TextUtils.isEmpty(seller_id)) {
                                    return new FragmentProfile();
                                }else {
                                    if (seller_id.equals("0")) {
                                        return new FragmentProfile();
                                    }else {
                                        return new FragmentProfileSeller();
                                    }
                                }
                            }else {
                                return new FragmentProfile();
                            }

                        }
                    }
                }
            }else {
                // seller_id is dereferenced directly here, so the session must supply SELLER_ID
                // whenever the package is not paidin.
                if (seller_id.equals("0")){
                    if (position == 0) {
                        if (TextUtils.isEmpty(upline)) {
                            return new FragmentHome();
                        }else {
                            return new FragmentHome();
                        }
                    } else if (position == 1) {
                        return new FragmentCategory();
                    } else if (position == 2) {
                        return new FragmentHelp();
                    } else if (position == 3) {
                        if (TextUtils.isEmpty(upline)) {
                            return new FragmentOrderlistNew();
                        }else {
                            if (upline.equals("0")) {
                                return new FragmentOrderlistNew();
                            }else {
                                return new FragmentOrderlistNew();
                            }
                        }
                    } else if (position == 4) {
                        if (TextUtils.isEmpty(upline)) {
                            return new FragmentProfile();
                        }else {
                            if (str_userid.equals("21")) {
                                return new FragmentProfile2();
                            }else {
                                if (upline.equals("0")) {
                                    if (TextUtils.isEmpty(seller_id)) {
                                        return new FragmentProfile();
                                    }else {
                                        if (seller_id.equals("0")) {
                                            return new FragmentProfile();
                                        }else {
                                            return new FragmentProfileSeller();
                                        }
                                    }
                                }else {
                                    return new FragmentProfile();
                                }

                            }
                        }
                    }
                }else{
                    if (position == 0) {
                        return new FragmentHomeToko();
                    } else if (position == 1) {
                        return new FragmentCategoryToko();
                    } else if (position == 2) {
                        return new FragmentViewTokoid();
                    } else if (position == 3) {
                        return new FragmentOrderlistTokoid();
                    } else if (position == 4) {
                        return new FragmentProfileTokoid();
                    }
                }
            }

            // Reached only for positions outside 0 to 4, which getCount keeps the pager from
            // requesting.
            return null;
        }
    }

    /**
     * Instance initializer, so it already holds 5 when MyAdapter.getCount and
     * setOffscreenPageLimit read it.
     */
    int pager_number = 5;

    /**
     * Masks the size bits out of screenLayout and compares them with SCREENLAYOUT_SIZE_LARGE, so
     * large and xlarge screens return true.
     */
    private boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        sessionManager = new SessionManager(this);
        // Called before getUserDetail so the detail map is read only after the login check has
        // run.
        sessionManager.checkLogin();
        HashMap<String, String> user = sessionManager.getUserDetail();
        str_userid = user.get("ID");
        str_username = user.get("NAME");
        str_useremail = user.get("EMAIL");
        str_userphone = user.get("PHONE");
        upline = user.get("UPLINE");
        upline_2 = user.get("UPLINE_2");
        upline_3 = user.get("UPLINE_3");
        lvel = user.get("LVL");
        pass = user.get("PASS");
        seller_id = user.get("SELLER_ID");
        otp = user.get("OTP");
        aktif_otp = user.get("AKTIF_OTP");
        tokoid = "com.app.tokoid";
        paidin = "com.app.lapakcod";
        // Treats a screen as high density when its horizontal dpi exceeds 420; e.g. 440 skips the
        // override below while 320 applies it.
        boolean tablet = (getResources().getDisplayMetrics().xdpi > 420);

        // Force the normal font scale on screens that are not high density
        if (!tablet) {
            Configuration configuration = getResources().getConfiguration();
            // Ignores the system font size setting so text renders at the layout's designed size.
            configuration.fontScale =  (float) 1.0;

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = getWindowManager();
            wm.getDefaultDisplay().getMetrics(metrics);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Configuration.densityDpi exists from API 17; the float xdpi is truncated, e.g.
                // 403.4 becomes 403.
                configuration.densityDpi = (int)  (getResources().getDisplayMetrics().xdpi );
            }
            // Applied to the base context's resources before setContentView so the layout inflates
            // with the forced scale and density.
            getBaseContext().getResources().updateConfiguration(configuration, metrics);

        }


        // Every branding and page choice below compares this package name with paidin, tokoid or
        // both.
        appName = getApplicationContext().getPackageName();
        if (appName.equals(paidin)){
            // On API 21 and up the status bar is made transparent and content is laid out behind
            // it; the padding set further down keeps the app bar clear of it.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                window.setStatusBarColor(Color.TRANSPARENT);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

            if (Build.VERSION.SDK_INT >= 21) {
                // activity_main is used only with the transparent status bar; older devices and
                // the store page set use activity_main_low21.
                setContentView(R.layout.activity_main);
            }else{
                setContentView(R.layout.activity_main_low21);
            }
        }else {
            if (seller_id.equals("0")){
                if (Build.VERSION.SDK_INT >= 21) {
                    Window window = this.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                    window.setStatusBarColor(Color.TRANSPARENT);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }

                if (Build.VERSION.SDK_INT >= 21) {
                    setContentView(R.layout.activity_main);
                }else{
                    setContentView(R.layout.activity_main_low21);
                }
            }else{
                // Store users get the API-independent layout and no window flags, so their app bar
                // visibility is never changed below.
                setContentView(R.layout.activity_main_low21);
            }
        }
        view = findViewById(android.R.id.content);

        appBarLayout = findViewById(R.id.tab_appbar_layout);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Only under the tokoid package the title is styled with the arista.ttf asset font; this
        // assumes the toolbar's first child is the title TextView, and any other view type there
        // throws ClassCastException.
        if (appName.equals(tokoid)){
            toolbar.setTitle(R.string.title_app_name);
            TextView textView = (TextView) toolbar.getChildAt(0);
            Typeface typeFace = Typeface.createFromAsset(this.getAssets(), "arista.ttf");
            textView.setTypeface(typeFace);
        }else{
            toolbar.setTitle(R.string.app_name);
        }

        navigation = findViewById(R.id.navigation);
        navpadding = findViewById(R.id.navpadding);

        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // A limit of 5 keeps every page's fragment alive, so switching tabs never recreates a
        // page.
        viewPager.setOffscreenPageLimit(pager_number);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        view = findViewById(android.R.id.content);

        // Both badges start hidden and empty until a cached or fetched count says otherwise.
        txt_quantity = findViewById(R.id.qty2);
        txt_quantity.setText("");
        txt_quantity.setVisibility(View.GONE);

        txt_notif = findViewById(R.id.qty3);
        txt_notif.setText("");
        txt_notif.setVisibility(View.GONE);

        // Stores the current user id under "myuserid" in default preferences.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("myuserid", str_userid);
        editor.apply();

        // An empty user name sends the user to ActivityAddProfile in a fresh task; finish does not
        // return, so the rest of onCreate still runs. str_username must be non-null here.
        if (str_username.equals("")){
            startActivity(new Intent(this, ActivityAddProfile.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }

        // A missing stored password ends the session through _logout.
        if (TextUtils.isEmpty(pass)){
            sessionManager._logout();
        }

        // Asynchronous: the notification badge changes only when the response arrives, after the
        // cached value painted below.
        getNotif();

        btn_search = findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // upline must be non-null when the button is clicked; both branches open the same
                // search screen.
                if (upline.equals("0")){
                    startActivity(new Intent(MainActivity.this, ActivitySearch.class));
                }else{
                    startActivity(new Intent(MainActivity.this, ActivitySearch.class));
                }
            }
        });
        btn_notif = findViewById(R.id.btn_notif);
        btn_notif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same non-null upline rule as the search button; both branches open the
                // notification list.
                if (upline.equals("0")){
                    startActivity(new Intent(MainActivity.this, ActivityNotifList.class));
                }else{
                    startActivity(new Intent(MainActivity.this, ActivityNotifList.class));
                }
            }
        });

        // Keep the app bar below the transparent status bar
        if (appName.equals(paidin)){
            if (Build.VERSION.SDK_INT >= 21) {
                // getIdentifier returns 0 when the system dimension is absent, in which case no
                // padding is added.
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    int pad = 5;
                    // Top padding is the status bar height plus 5 pixels, e.g. 63 + 5 = 68 px,
                    // since the layout extends under the transparent status bar.
                    appBarLayout.setPadding(0, getResources().getDimensionPixelSize(resourceId) + pad, 0, 0);
                }

                // Hidden because page 0 is selected first; onPageSelected shows it again for pages
                // 1 to 4.
                appBarLayout.setVisibility(View.GONE);
            }
        }else {
            if (seller_id.equals("0")){
                if (Build.VERSION.SDK_INT >= 21) {
                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        int pad = 5;
                        appBarLayout.setPadding(0, getResources().getDimensionPixelSize(resourceId) + pad, 0, 0);
                    }

                    appBarLayout.setVisibility(View.GONE);
                }
            }
        }

        // Keeps labels visible on every item instead of only the selected one.
        navigation.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);

        navigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Maps each menu item id to its page position; returning true marks the
                        // tapped item selected, while an unknown id returns false and leaves the
                        // selection unchanged.
                        switch (item.getItemId()) {
                            case R.id.nav_recent:
                                viewPager.setCurrentItem(0);
                                return true;
                            case R.id.nav_category:
                                viewPager.setCurrentItem(1);
                                return true;
                            case R.id.nav_panduan:
                                viewPager.setCurrentItem(2);
                                return true;
                            case R.id.nav_info:
                                viewPager.setCurrentItem(3);
                                return true;
                            case R.id.nav_profile:
                                viewPager.setCurrentItem(4);
                                return true;
                        }
                        return false;
                    }
                });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Assumes menu item order matches page order: selecting page 3 checks menu item 3 and
            // stores it in prevMenuItem for the next change.
            public void onPageSelected(int position) {
                if (prevMenuItem != null) {
                    prevMenuItem.setChecked(false);
                }else {
                    navigation.getMenu().getItem(0).setChecked(false);
                }

                navigation.getMenu().getItem(position).setChecked(true);
                prevMenuItem = navigation.getMenu().getItem(position);

                // Pages 1 to 4 get fixed titles and a visible app bar; page 0 shows the app name
                // and, on API 21 and up, hides the app bar so the home page can draw under the
                // status bar.
                if (appName.equals(paidin)){
                    if (viewPager.getCurrentItem() == 1){
                        toolbar.setTitle(R.string.title_nav_category);
                        appBarLayout.setVisibility(View.VISIBLE);
                    } else if (viewPager.getCurrentItem() == 2){
                        toolbar.setTitle("Panduan");
                        appBarLayout.setVisibility(View.VISIBLE);
                    } else if (viewPager.getCurrentItem() == 3){
                        toolbar.setTitle(R.string.title_nav_orderlist);
                        appBarLayout.setVisibility(View.VISIBLE);
                    }else if (viewPager.getCurrentItem() == 4){
                        toolbar.setTitle(R.string.title_nav_profile);
                        appBarLayout.setVisibility(View.VISIBLE);
                    } else{
                        if (getApplicationContext().getPackageName().equals(tokoid)){
                            toolbar.setTitle(R.string.title_app_name);
                        }else{
                            toolbar.setTitle(R.string.app_name);
                            if (Build.VERSION.SDK_INT >= 21) {
                                appBarLayout.setVisibility(View.GONE);
                            }else{
                                appBarLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }else {
                    if (seller_id.equals("0")){
                        if (viewPager.getCurrentItem() == 1){
                            toolbar.setTitle(R.string.title_nav_category);
                            appBarLayout.setVisibility(View.VISIBLE);
                        } else if (viewPager.getCurrentItem() == 2){
                            toolbar.setTitle("Panduan");
                            appBarLayout.setVisibility(View.VISIBLE);
                        } else if (viewPager.getCurrentItem() == 3){
                            toolbar.setTitle(R.string.title_nav_orderlist);
                            appBarLayout.setVisibility(View.VISIBLE);
                        }else if (viewPager.getCurrentItem() == 4){
                            toolbar.setTitle(R.string.title_nav_profile);
                            appBarLayout.setVisibility(View.VISIBLE);
                        } else{
                            if (getApplicationContext().getPackageName().equals(tokoid)){
                                toolbar.setTitle(R.string.title_app_name);
                            }else{
                                toolbar.setTitle(R.string.app_name);
                                if (Build.VERSION.SDK_INT >= 21) {
                                    appBarLayout.setVisibility(View.GONE);
                                }else{
                                    appBarLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }else{
                        // Store users only have titles changed; app bar visibility stays whatever
                        // the layout set.
                        if (viewPager.getCurrentItem() == 1){
                            toolbar.setTitle(R.string.title_nav_category);
                        } else if (viewPager.getCurrentItem() == 2){
                            toolbar.setTitle("Panduan");
                        } else if (viewPager.getCurrentItem() == 3){
                            toolbar.setTitle(R.string.title_nav_orderlist);
                        }else if (viewPager.getCurrentItem() == 4){
                            toolbar.setTitle(R.string.title_nav_profile);
                        } else{
                            if (getApplicationContext().getPackageName().equals(paidin)){
                                toolbar.setTitle(R.string.title_app_name);
                            }else{
                                toolbar.setTitle(R.string.app_name);
                            }
                        }
                    }
                }
            }

            public void onPageScrollStateChanged(int state) {
            }
        });

        // A new helper is built on every onCreate and replaces the static instance.
        dbhelper = new DBHelper(this);

        try {
            dbhelper.createDataBase();
        } catch (IOException ioe) {
            // Database copy failure is turned into an Error, which ends the activity instead of
            // continuing without data.
            throw new Error("Unable to create database");
        }

        try {
            dbhelper.openDataBase();

        } catch (SQLException sqle) {
            // Open failures are rethrown unchanged, so onCreate aborts on a database that cannot
            // be opened.
            throw sqle;
        }

        // Only configures the cart button and its click handler; no request is sent here.
        makeJsonObjectRequest();
        txt_notif = findViewById(R.id.qty3);
        // Cached counts are keyed by user id plus "getNotif" or "getCart", so each user on the
        // device keeps separate badges.
        String notif_count = prefs.getString(str_userid + "getNotif", null);
        String cart_count = prefs.getString(str_userid + "getCart", null);
        // Null, empty or "0" hides the badge; any other text is shown as-is, e.g. "3" displays 3.
        if (TextUtils.isEmpty(notif_count)){
            txt_notif.setText("");
            txt_notif.setVisibility(View.GONE);
        }else {
            if (notif_count.equals("0")) {
                txt_notif.setText("");
                txt_notif.setVisibility(View.GONE);
            } else {
                txt_notif.setText(notif_count);
                txt_notif.setVisibility(View.VISIBLE);
            }
        }

        txt_quantity = findViewById(R.id.qty2);
        if (TextUtils.isEmpty(cart_count)){
            txt_quantity.setText("");
            txt_quantity.setVisibility(View.GONE);
        }else {
            if (cart_count.equals("0")) {
                txt_quantity.setText("");
                txt_quantity.setVisibility(View.GONE);
            } else {
                // Under tokoid the cart badge stays hidden even with a nonzero count.
                if (appName.equals(tokoid)){
                    txt_quantity.setVisibility(View.GONE);
                }else{
                    txt_quantity.setText(cart_count);
                    txt_quantity.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        txt_notif = findViewById(R.id.qty3);
        String notif_count = prefs.getString(str_userid + "getNotif", null);
        String cart_count = prefs.getString(str_userid + "getCart", null);
        // Any text set here is replaced by the branches below, which apply the same empty and "0"
        // rules as onCreate.
        txt_notif.setText(notif_count);

        if (TextUtils.isEmpty(notif_count)){
            txt_notif.setText("");
            txt_notif.setVisibility(View.GONE);
        }else{
            if (notif_count.equals("0")){
                txt_notif.setText("");
                txt_notif.setVisibility(View.GONE);
            }else{

                txt_notif.setText(notif_count);
                txt_notif.setVisibility(View.VISIBLE);
            }
        }

        txt_quantity = findViewById(R.id.qty2);
        if (TextUtils.isEmpty(cart_count)){
            txt_quantity.setText("");
            txt_quantity.setVisibility(View.GONE);
        }else{
            if (cart_count.equals("0")){
                txt_quantity.setText("");
                txt_quantity.setVisibility(View.GONE);
            }else{
                if (getApplicationContext().getPackageName().equals(tokoid)){
                    txt_quantity.setVisibility(View.GONE);
                }else{
                    txt_quantity.setText(cart_count);
                    txt_quantity.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Posts the user id and, when success is "1", stores each read entry's countid under
     * userid+"getNotif" and reward_count under userid+"reward_count", then updates the badge; with
     * several entries the last one wins. Malformed JSON, a missing "read" array and network errors
     * are ignored, leaving the cached count in place.
     */
    private void getNotif() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://app.shop.example/app1/activity/read_notif.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    String success = jObj.getString("success");
                    // Read before success is checked, so a response without "read" throws
                    // JSONException and nothing is stored.
                    JSONArray read_notif = jObj.getJSONArray("read");

                    if (success.equals("1")) {
                        for (int i = 0; i < read_notif.length(); i++) {
                            JSONObject read = read_notif.getJSONObject(i);

                            String nct = read.getString("countid").trim();
                            String rwc = read.getString("reward_count").trim();

                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(str_userid + "getNotif", nct);
                            editor.putString(str_userid + "reward_count", rwc);
                            editor.apply();

                            // Volley delivers responses on the main thread, so the badge can be
                            // changed directly here.
                            if (TextUtils.isEmpty(nct)){
                                txt_notif.setText("");
                                txt_notif.setVisibility(View.GONE);
                            }else{
                                if (nct.equals("0")){
                                    txt_notif.setText("");
                                    txt_notif.setVisibility(View.GONE);
                                }else{
                                    txt_notif.setText(nct);
                                    txt_notif.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    }

                } catch (JSONException e) {
                    // JSON error
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // POST parameters
                Map<String, String> params = new HashMap<String, String>();
                // The only form field sent is id, the current user id.
                params.put("id", str_userid);

                return params;
            }
        };

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Packs the user's session fields and the app version into a Bundle under fixed keys (val1 to
     * val4, name, email, pass, phone, lvl, version, sellerid).
     */
    public Bundle getMyData() {
        PackageInfo pkgInfo = null;
        String versionName = "";
        // Stays -1, and versionName stays empty, if the package lookup fails; e.g. a code of 12
        // makes ver "12".
        int versionCode = -1;
        try {
            PackageManager pkgManager = getPackageManager();
            pkgInfo = pkgManager.getPackageInfo(getPackageName(), 0);
            versionCode = pkgInfo.versionCode;
            versionName = pkgInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ver = String.format(String.valueOf(versionCode));
        String vername = String.format(String.valueOf(versionName));
        Bundle results = new Bundle();
        results.putString("val1", str_userid);
        results.putString("name", str_username);
        results.putString("email", str_useremail);
        results.putString("pass", pass);
        results.putString("phone", str_userphone);
        results.putString("val2", upline);
        results.putString("val3", upline_2);
        results.putString("val4", upline_3);
        results.putString("lvl", lvel);
        // The version key holds the version name, not the code stored in ver.
        results.putString("version", vername);
        results.putString("sellerid", seller_id);

        return results;

    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so one of its two buttons must be
     * chosen.
     */
    public void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.confirm);
        builder.setMessage(getString(R.string.db_exist_alert));
        builder.setCancelable(false);
        builder.setPositiveButton(
                getString(R.string.dialog_option_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // delete all data from table
                        dbhelper.deleteAllData();
                        dbhelper.close();
                    }
                });
        builder.setNegativeButton(getString(R.string.dialog_option_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Both buttons close dbhelper, so any later use of it runs against a
                        // closed helper.
                        dbhelper.close();
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up or home button closes this screen; other items go to the superclass.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Time of the last exit toast in milliseconds; starting at 0 makes the first press always show
     * the toast.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // From any page other than the first, back scrolls smoothly to page 0 instead of leaving.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, true);
        }else {
            exitApp();
        }
    }

    public void exitApp() {
        // Needs two presses within 2 seconds: a press at 10000 ms shows the toast, a press at
        // 11500 ms (1500 apart) finishes, but one at 12500 ms (2500 apart) shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(MainActivity.this, getString(R.string.msg_exit), Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    private void makeJsonObjectRequest() {
        ImageButton floatbtn = findViewById(R.id.btn_add_cart);
        // Hidden under tokoid, though the click listener is still attached below.
        if (getApplicationContext().getPackageName().equals(tokoid)){
            floatbtn.setVisibility(View.GONE);
        }

        floatbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every upline case opens ActivityCart with an int tax of 0 and the currency code
                // "Rp" as extras.
                if (TextUtils.isEmpty(upline)){
                    int tax = 0;
                    String ccode = "Rp";
                    Intent i = new Intent(getApplicationContext(), ActivityCart.class);
                    i.putExtra("tax", tax);
                    i.putExtra("currency_code", ccode);
                    startActivity(i);
                }else{
                    if (upline.equals("0")){
                        int tax = 0;
                        String ccode = "Rp";
                        Intent i = new Intent(getApplicationContext(), ActivityCart.class);
                        i.putExtra("tax", tax);
                        i.putExtra("currency_code", ccode);
                        startActivity(i);

                    }else{
                        int tax = 0;
                        String ccode = "Rp";
                        Intent i = new Intent(getApplicationContext(), ActivityCart.class);
                        i.putExtra("tax", tax);
                        i.putExtra("currency_code", ccode);
                        startActivity(i);
                    }

                }

            }
        });

    }

}
