/*
 * Shows the user's profile page inside MainActivity. onCreateView copies the user's name, contact
 * details, version, user id and upline values out of the host activity's data bundle, binds the
 * views and wires the navigation buttons. Most buttons pass the user id on to the activity they
 * open. A one-time rating form can hand five-star ratings to the Play in-app review flow through
 * askRatings. onResume fills the text fields, picks where the sales button leads from a per-user
 * "subdomain" preference and sets the member-level badge from a per-user income preference.
 * setUserVisibleHint repeats that badge logic, so both copies must stay in step.
 */
package com.app.lapakcod.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.Fragment;

import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityBantuan;
import com.app.lapakcod.activities.ActivityDataReseller;
import com.app.lapakcod.activities.ActivityHistory;
import com.app.lapakcod.activities.ActivityDaftarPengajuan;
import com.app.lapakcod.activities.ActivityLeveling;
import com.app.lapakcod.activities.ActivityReferral;
import com.app.lapakcod.activities.ActivityTokoid;
import com.app.lapakcod.activities.ActivityTutorial;
import com.app.lapakcod.activities.MainActivity;
import com.app.lapakcod.activities.ProfileActivity;
import com.app.lapakcod.activities.ScaledContextWrapper;
import com.balysv.materialripple.MaterialRippleLayout;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.squareup.picasso.Picasso;

/**
 * Fragment that reads nothing from its arguments; all user data comes from
 * MainActivity.getMyData() when the view is created.
 */
public class FragmentProfile2 extends Fragment {



    TextView txt_user_name;
    TextView txt_user_email;
    TextView txt_user_phone;
    TextView txt_version;
    LinearLayout lyt_root;
    MaterialRippleLayout btn_edit_user;
    MaterialRippleLayout btn_privacy;
    MaterialRippleLayout btn_order_history;
    MaterialRippleLayout tutorial;
    MaterialRippleLayout bantuan;
    /**
     * The strings below are captured once in onCreateView and reused by onResume and the click
     * handlers, so they do not change until the view is recreated.
     */
    private String getYourName;
    private String getYourEmail;
    private String getYourPhone;
    private String version;
    private String upline;
    private String upline_2;
    private String upline_3;
    private String userid;
    private Button daftarjualanku;
    private Button referral;
    private AppCompatRatingBar ratingBar;
    private String str_rating;
    private Button Submitrate;
    SharedPreferences prefs;
    private boolean isLoaded = false;
    /**
     * Last value passed to setUserVisibleHint; it is written there and checked there to decide
     * whether to refresh the badge.
     */
    private boolean isVisibleToUser;
    ImageView image;
    TextView levelname;
    LinearLayout appbarheight5;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated through the context returned by ScaledContextWrapper.wrap instead
        // of the inflater argument, so its resources resolve through that wrapped context.
        Context context = ScaledContextWrapper.wrap(getActivity());
        View rootView = LayoutInflater.from(context).inflate(R.layout.fragment_profile2, container, false);

        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here. Bundle keys "val1" to "val4" map to userid and the three upline fields, and a
        // missing key yields null.
        MainActivity activity = (MainActivity) getActivity();
        Bundle myData = activity.getMyData();
        getYourName = myData.getString("name");
        getYourEmail = myData.getString("email");
        getYourPhone = myData.getString("phone");
        version = myData.getString("version");
        userid = myData.getString("val1");
        upline = myData.getString("val2");
        upline_2 = myData.getString("val3");
        upline_3 = myData.getString("val4");

        // Opens ActivityDataReseller with the current user id as the "userid" extra.
        FloatingActionButton reseller = rootView.findViewById(R.id.reseller);
        reseller.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityDataReseller.class);
                intent.putExtra("userid", userid);
                startActivity(intent);
            }
        });

        lyt_root = rootView.findViewById(R.id.lyt_root);
        ratingBar = rootView.findViewById(R.id.penilaian);
        Submitrate = rootView.findViewById(R.id.submitrate);
        txt_user_name = rootView.findViewById(R.id.txt_user_name);
        txt_user_email = rootView.findViewById(R.id.txt_user_email);
        txt_user_phone = rootView.findViewById(R.id.txt_user_phone);
        txt_version = rootView.findViewById(R.id.version);
        btn_edit_user = rootView.findViewById(R.id.btn_edit_user);
        levelname = rootView.findViewById(R.id.levelname);
        image = rootView.findViewById(R.id.image);


        // The rating is not tracked as it changes; the submit handler reads ratingBar.getRating()
        // directly.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {


            }
        });

        // Hide the rating form once the user has already rated
        String app_rating = prefs.getString("ratingapp", null);
        // Any stored value hides the form. Only the five-star path with "app_rating_profile" equal
        // to "1" writes "ratingapp", so other ratings leave the form visible on the next visit.
        if (app_rating != null) {
            Submitrate.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
        }



        Submitrate.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // String.valueOf(float) renders zero as "0.0" and five stars as "5.0", so the
                // branches compare those exact strings. For example, 4.5 gives "4.5" and falls to
                // the plain thank-you toast.
                str_rating = String.valueOf(ratingBar.getRating());
                if (str_rating.equals("0.0")) {
                    Toast.makeText(getActivity(), "Rating harus diisi.", Toast.LENGTH_SHORT).show();
                } else if(str_rating.equals("5.0")) {

                    // When "app_rating_profile" is absent, a five-star submit does nothing: no
                    // toast, no review flow and no saved rating.
                    String app_rating_profile = prefs.getString("app_rating_profile", null);
                    if (app_rating_profile != null) {

                        if(app_rating_profile.equals("1")) {
                            // The review request starts before the rating is saved. apply() writes
                            // asynchronously, and the form stays visible in this view until
                            // onCreateView runs again.
                            askRatings();
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("ratingapp", str_rating);
                            editor.apply();

                        }else {
                            Toast.makeText(getActivity(), "Terima kasih atas penilaian anda.", Toast.LENGTH_SHORT).show();
                        }

                    }
                }else {
                    Toast.makeText(getActivity(), "Terima kasih atas penilaian anda.", Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Both this button and btn_saya below open ProfileActivity, with no extras.
        btn_edit_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                startActivity(intent);
            }
        });

        // Tapping the level badge image opens ActivityLeveling.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityLeveling.class);
                startActivity(intent);
            }
        });

        referral = rootView.findViewById(R.id.referral);

        referral.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Opens ActivityReferral with the "userid" extra.
                Intent intent = new Intent(getActivity(), ActivityReferral.class);
                intent.putExtra("userid", userid);
                startActivity(intent);
            }
        });

        // Only looked up here; its click target is assigned in onResume, because it depends on the
        // stored "subdomain" preference.
        daftarjualanku = rootView.findViewById(R.id.daftarjualanku);

        btn_privacy = rootView.findViewById(R.id.btn_saya);
        btn_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                startActivity(intent);
            }
        });

        btn_order_history = rootView.findViewById(R.id.btn_order_history);
        btn_order_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ActivityHistory without extras.
                Intent intent = new Intent(getActivity(), ActivityHistory.class);
                startActivity(intent);
            }
        });

        tutorial = rootView.findViewById(R.id.tutorial);
        tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityTutorial.class);
                startActivity(intent);
            }
        });

        bantuan = rootView.findViewById(R.id.bantuan);
        bantuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ActivityBantuan with the "userid" extra.
                Intent intent = new Intent(getActivity(), ActivityBantuan.class);
                intent.putExtra("userid", userid);
                startActivity(intent);
            }
        });

        return rootView;

    }
    /**
     * Requests ReviewInfo asynchronously. On success it launches the review flow and shows the
     * thank-you toast when that flow completes; on failure it shows the same toast at once. The
     * user sees the same message either way, and the Play review API does not report whether a
     * review was actually left.
     */
    void askRatings(){

        ReviewManager manager = ReviewManagerFactory.create(getActivity());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()){
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(getActivity(), reviewInfo);
                flow.addOnCompleteListener(task1 -> Toast.makeText(getActivity(), "Terima kasih atas penilaian anda.", Toast.LENGTH_SHORT).show());
            }else {
                Toast.makeText(getActivity(), "Terima kasih atas penilaian anda.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onResume() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
            boolean hasMenuKey = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();

            Resources resources = getActivity().getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        }


        // Re-applied on every resume from the fields captured in onCreateView, not re-read from
        // the bundle.
        txt_user_name.setText(getYourName);
        txt_user_email.setText(getYourEmail);
        txt_user_phone.setText(getYourPhone);

        // For example, a version string of "2.0" displays as "Versi 2.0" followed by "up to date"
        // on a second line.
        txt_version.setText("Versi " + version + "\nup to date");
        // The shop flag is stored per user by prefixing the user id to the key. A missing value
        // and "1" both open ActivityTokoid; any other value opens ActivityDaftarPengajuan.
        String toko = prefs.getString(userid + "subdomain", null);
        if (toko == null) {

            // The listener is replaced on each resume, so a change to the stored flag takes effect
            // the next time the fragment resumes.
            daftarjualanku.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityTokoid.class);
                intent.putExtra("userid", userid);
                startActivity(intent);
                }
            });
        } else if (toko.equals("1")) {

            daftarjualanku.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ActivityTokoid.class);
                    intent.putExtra("userid", userid);
                    startActivity(intent);
                }
            });
        }else {


            // Any stored value other than "1", for example "0", sends the user to
            // ActivityDaftarPengajuan instead.
            daftarjualanku.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ActivityDaftarPengajuan.class);
                    intent.putExtra("userid", userid);
                    startActivity(intent);
                }
            });
        }

        // Member level badge from the stored income
        String saldox = prefs.getString(userid + "penghasilan", null);
        if (saldox != null) {


            // Dots are removed as thousands separators before parsing, so "1.500.000" becomes
            // 1500000 and falls into the Silver tier. A value with other non-digit characters, or
            // one above Integer.MAX_VALUE, makes Integer.valueOf throw NumberFormatException.
            int pasedOne = Integer.valueOf(saldox.replace(".", ""));
            // Thresholds use strict greater-than, so exactly 25000000 gives Platinum and exactly
            // 10000 gives White. Each tier loads its image from a fixed URL, with ic_loading shown
            // until the image loads.
            if (pasedOne > 25000000) {
                Picasso.with(getContext()).load("https://level-images.example/app1/upload/level/66.png").placeholder(R.drawable.ic_loading).into(image);
                levelname.setText("Diamond Member");
            }else if(pasedOne > 10000000){
                Picasso.with(getContext()).load("https://level-images.example/app1/upload/level/55.png").placeholder(R.drawable.ic_loading).into(image);
                levelname.setText("Platinum Member");
            }else if(pasedOne > 5000000){
                Picasso.with(getContext()).load("https://level-images.example/app1/upload/level/44.png").placeholder(R.drawable.ic_loading).into(image);
                levelname.setText("Gold Member");
            }else if(pasedOne > 1000000){
                Picasso.with(getContext()).load("https://level-images.example/app1/upload/level/33.png").placeholder(R.drawable.ic_loading).into(image);
                levelname.setText("Silver Member");
            }else if(pasedOne > 100000){
                Picasso.with(getContext()).load("https://level-images.example/app1/upload/level/22.png").placeholder(R.drawable.ic_loading).into(image);
                levelname.setText("Bronze Member");
            }else if(pasedOne > 10000){
                Picasso.with(getContext()).load("https://level-images.example/app1/upload/level/11.png").placeholder(R.drawable.ic_loading).into(image);
                levelname.setText("White Member");
            }else {
                Picasso.with(getContext()).load("https://level-images.example/app1/upload/level/11.png").placeholder(R.drawable.ic_loading).into(image);
                levelname.setText("White Member");
            }
        }else {
            // When no income is stored for this user, the badge defaults to White.
            Picasso.with(getContext()).load("https://level-images.example/app1/upload/level/11.png").placeholder(R.drawable.ic_loading).into(image);
            levelname.setText("White Member");
        }

        // super.onResume() is called only after the views have been filled.
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        this.isVisibleToUser = visible;
        if (this.isVisibleToUser && isAdded()) {
            SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(getContext());
            String saldox = prefs2.getString(userid + "penghasilan", null);
            if (saldox != null) {
                // Same dot-stripping parse as onResume, with the same NumberFormatException cases.
                int pasedOne = Integer.valueOf(saldox.replace(".", ""));
                // These thresholds and image URLs duplicate the ones in onResume; changing one
                // copy without the other makes the badge differ depending on which path ran last.
                if (pasedOne > 25000000) {
                    Picasso.with(getContext()).load("https://level-images.example/app1/upload/level/66.png").placeholder(R.drawable.ic_loading).into(image);
                    levelname.setText("Diamond Member");
                }else if(pasedOne > 10000000){
                    Picasso.with(getContext()).load("https://level-images.example/app1/upload/level/55.png").placeholder(R.drawable.ic_loading).into(image);
                    levelname.setText("Platinum Member");
                }else if(pasedOne > 5000000){
                    Picasso.with(getContext()).load("https://level-images.example/app1/upload/level/44.png").placeholder(R.drawable.ic_loading).into(image);
                    levelname.setText("Gold Member");
                }else if(pasedOne > 1000000){
                    Picasso.with(getContext()).load("https://level-images.example/app1/upload/level/33.png").placeholder(R.drawable.ic_loading).into(image);
                    levelname.setText("Silver Member");
                }else if(pasedOne > 100000){
                    Picasso.with(getContext()).load("https://level-images.example/app1/upload/level/22.png").placeholder(R.drawable.ic_loading).into(image);
                    levelname.setText("Bronze Member");
                }else if(pasedOne > 10000){
                    Picasso.with(getContext()).load("https://level-images.example/app1/upload/level/11.png").placeholder(R.drawable.ic_loading).into(image);
                    levelname.setText("White Member");
                }else {
                    Picasso.with(getContext()).load("https://level-images.example/app1/upload/level/11.png").placeholder(R.drawable.ic_loading).into(image);
                    levelname.setText("White Member");
                }
            }else {
                // A missing income value again falls back to the White badge.
                Picasso.with(getContext()).load("https://level-images.example/app1/upload/level/11.png").placeholder(R.drawable.ic_loading).into(image);
                levelname.setText("White Member");
            }
        }
    }
}
