/*
 * Shows the user's profile screen inside MainActivity and sends its buttons to other activities.
 * onCreateView copies user fields from the Bundle returned by MainActivity.getMyData, binds the
 * views and sets the click listeners, several of which pass the stored user id as the "userid"
 * extra. Default SharedPreferences hold the state the methods share. "ratingapp" hides the rating
 * controls once it is set, and the keys made from the user id plus "subdomain" or "penghasilan"
 * choose the store-button target and the member tier. onResume and setUserVisibleHint both read
 * the tier key to set the level badge and label, so both need onCreateView to have filled userid,
 * image and levelname first.
 */
package com.app.lapakcod.fragments;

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
 * Must be hosted by MainActivity: onCreateView casts getActivity() to it, and any other host fails
 * with a ClassCastException.
 */
public class FragmentProfile extends Fragment  {

    LinearLayout lyt_root;
    LinearLayout appbarheight5;

    ImageView image;

    private AppCompatRatingBar ratingBar;
    private Button Submitrate;
    private Button daftarjualanku;
    private Button referral;

    MaterialRippleLayout btn_edit_user;
    MaterialRippleLayout btn_order_history;
    MaterialRippleLayout btn_privacy;
    MaterialRippleLayout tutorial;
    MaterialRippleLayout bantuan;

    TextView txt_user_name;
    TextView txt_user_email;
    TextView txt_user_phone;
    TextView txt_version;
    TextView levelname;

    SharedPreferences prefs;
    /**
     * Holds the rating as text from String.valueOf(float), so whole ratings read "0.0" or "5.0",
     * which is what the submit handler compares against.
     */
    private String str_rating;
    /**
     * Copied once from the host Bundle in onCreateView. userid comes from key "val1", prefixes the
     * per-user preference keys and is sent as the "userid" extra to several screens.
     */
    private String getYourName, getYourEmail, getYourPhone, version, userid;
    /**
     * Filled from keys "val2", "val3" and "val4" of the same Bundle.
     */
    private String upline, upline_2, upline_3;
    private boolean isLoaded = false;
    /**
     * Records the last value passed to setUserVisibleHint.
     */
    private boolean isVisibleToUser;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with an inflater built from the context that ScaledContextWrapper.wrap returns,
        // not with the inflater argument.
        View root = LayoutInflater.from(ScaledContextWrapper.wrap(getActivity())).inflate(R.layout.fragment_profile, container, false);

        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Needs getMyData to return a non-null Bundle. A key missing from it just leaves the
        // matching field null.
        Bundle b = ((MainActivity) getActivity()).getMyData();
        getYourName = b.getString("name");
        getYourEmail = b.getString("email");
        getYourPhone = b.getString("phone");
        version = b.getString("version");
        userid = b.getString("val1");
        upline = b.getString("val2");
        upline_2 = b.getString("val3");
        upline_3 = b.getString("val4");

        // The floating button opens ActivityDataReseller with the user id as the "userid" extra.
        FloatingActionButton fab = root.findViewById(R.id.reseller);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Do something when Floating button click
                Intent i = new Intent(getActivity(), ActivityDataReseller.class);
                i.putExtra("userid",userid);
                startActivity(i);
            }
        });

        lyt_root = root.findViewById(R.id.lyt_root);

        ratingBar = root.findViewById(R.id.penilaian);
        Submitrate = root.findViewById(R.id.submitrate);
        txt_user_name = root.findViewById(R.id.txt_user_name);
        txt_user_email = root.findViewById(R.id.txt_user_email);
        txt_user_phone = root.findViewById(R.id.txt_user_phone);
        txt_version = root.findViewById(R.id.version);
        btn_edit_user = root.findViewById(R.id.btn_edit_user);

        levelname = root.findViewById(R.id.levelname);
        image = root.findViewById(R.id.image);


        // The listener does nothing; the rating is read only when the submit button is pressed.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            }
        });

        // Once "ratingapp" holds any value, the rating bar and submit button are hidden each time
        // the view is created. Only the five-star path below writes that key.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String ratings = preferences.getString("ratingapp", null);
        if (ratings != null) {
            Submitrate.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
        }

        Submitrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three outcomes. A 0.0 rating asks the user to fill it in, 5.0 may open
                // the review flow, and any other value only shows a thank-you toast without saving
                // anything. For example, 4.5 becomes "4.5" and lands in the last branch.
                str_rating = String.valueOf(ratingBar.getRating());
                if (str_rating.equals("0.0")) {
                    Toast.makeText(getActivity(), "Rating harus diisi.", Toast.LENGTH_SHORT).show();
                } else if (str_rating.equals("5.0")) {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        // Five stars start the review flow only when "app_rating_profile" equals
                        // "1". Another value shows the thank-you toast, and if the key is absent
                        // the click does nothing visible.
                        String ratings = preferences.getString("app_rating_profile", null);

                        if (ratings != null) {
                            if (ratings.equals("1")) {
                                askRatings();
                                // "ratingapp" is written as soon as askRatings returns, before the
                                // asynchronous review flow finishes, so it is saved whatever the
                                // flow's outcome. The controls disappear only after the view is
                                // rebuilt.
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("ratingapp", str_rating);
                                editor.apply();
                            } else {
                                Toast.makeText(getActivity(), "Terima kasih atas penilaian anda.", Toast.LENGTH_SHORT).show();
                            }
                        }
                }
                    else {
                    Toast.makeText(getActivity(), "Terima kasih atas penilaian anda.", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Both this row and the btn_saya row open ProfileActivity without extras.
        btn_edit_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ProfileActivity.class);
                startActivity(i);
            }
        });

        // Both the level label and the badge image open ActivityLeveling.
        levelname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActivityLeveling.class);
                startActivity(i);
            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActivityLeveling.class);
                startActivity(i);
            }
        });


        referral = root.findViewById(R.id.referral);
        referral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActivityReferral.class);
                i.putExtra("userid",userid);
                startActivity(i);

            }
        });


        daftarjualanku = root.findViewById(R.id.daftarjualanku);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The store-button target is chosen once, when the view is created, from a per-user key. A
        // missing value or "1" opens ActivityTokoid, and any other value opens ActivityDaftarPengajuan. A
        // change to the stored value takes effect only after the view is rebuilt.
        String val = sharedPreferences.getString(userid + "subdomain", null);
        if (val == null) {
            daftarjualanku.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), ActivityTokoid.class);
                    i.putExtra("userid",userid);
                    startActivity(i);

                }
            });
        } else {
            if (val.equals("1")) {
                daftarjualanku.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getActivity(), ActivityTokoid.class);
                        i.putExtra("userid",userid);
                        startActivity(i);

                    }
                });
            } else {
                daftarjualanku.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getActivity(), ActivityDaftarPengajuan.class);
                        i.putExtra("userid",userid);
                        startActivity(i);

                    }
                });
            }
        }


        btn_privacy = root.findViewById(R.id.btn_saya);
        btn_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent i = new Intent(getActivity(), ProfileActivity.class);
                    startActivity(i);

            }
            });

        // History and tutorial start without extras, while the help screen receives the user id.
        btn_order_history = root.findViewById(R.id.btn_order_history);
        btn_order_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getActivity(), ActivityHistory.class);
                startActivity(i);

            }
        });

        tutorial = root.findViewById(R.id.tutorial);
        tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getActivity(), ActivityTutorial.class);
                startActivity(i);

            }
        });


        bantuan = root.findViewById(R.id.bantuan);
        bantuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getActivity(), ActivityBantuan.class);
                i.putExtra("userid",userid);
                startActivity(i);

            }
        });



        return root;
    }

    /**
     * Requests a ReviewInfo from the Play review API and waits for it asynchronously. On success
     * it launches the review flow over the host activity. Success and failure both end in the same
     * thank-you toast, so the user sees the same message either way.
     */
    void askRatings() {
        ReviewManager manager = ReviewManagerFactory.create(getActivity());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(getActivity(), reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished; thank the user no matter the result.
                    Toast.makeText(getActivity(), "Terima kasih atas penilaian anda.", Toast.LENGTH_SHORT).show();
                });
            } else {
                // There was some problem requesting the review flow.
                Toast.makeText(getActivity(), "Terima kasih atas penilaian anda.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs each time the fragment resumes. It refills the text fields and recomputes the member
     * tier from preferences, so a tier change saved elsewhere shows on the next resume.
     */
    @Override
    public void onResume() {

        // Navigation bar probes; the results are not used.
        if (Build.VERSION.SDK_INT >= 21) {
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
            ViewConfiguration vc = ViewConfiguration.get(getActivity());
            boolean hasNav = vc.hasPermanentMenuKey();

            Resources resources = getActivity().getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        }
        // These values were captured in onCreateView, so changes to the user's data show only
        // after the view is recreated from a fresh Bundle.
        txt_user_name.setText(getYourName);
        txt_user_email.setText(getYourEmail);
        txt_user_phone.setText(getYourPhone);
        // The second line is always the fixed text "up to date".
        txt_version.setText("Versi " + version + "\n" + "up to date");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The earnings text is stored with dots as thousands separators. Removing them gives the
        // integer, so "7.500.000" becomes 7500000.
        String valuepenghasilan = prefs.getString(userid + "penghasilan", null);
        if (valuepenghasilan != null) {
            int valuep = Integer.valueOf(valuepenghasilan.replace(".", ""));

            // The thresholds are strict and checked from the highest down. 7500000 exceeds 5000000
            // but not 10000000, so it shows Gold Member, and exactly 25000000 falls to Platinum.
            // Values at or below 100000 and a missing key all show White Member with the same
            // badge image.
            if (valuep > 25000000){
                Picasso.with(getContext()).load("https://assets.example/app1/upload/level/66.png").placeholder(R.drawable.ic_loading).into(image);
                levelname.setText("Diamond Member");
            } else if (valuep > 10000000){
                Picasso.with(getContext()).load("https://assets.example/app1/upload/level/55.png").placeholder(R.drawable.ic_loading).into(image);
                levelname.setText("Platinum Member");
            } else if (valuep > 5000000){
                Picasso.with(getContext()).load("https://assets.example/app1/upload/level/44.png").placeholder(R.drawable.ic_loading).into(image);
                levelname.setText("Gold Member");
            } else if (valuep > 1000000){
                Picasso.with(getContext()).load("https://assets.example/app1/upload/level/33.png").placeholder(R.drawable.ic_loading).into(image);
                levelname.setText("Silver Member");
            } else if (valuep > 100000){
                Picasso.with(getContext()).load("https://assets.example/app1/upload/level/22.png").placeholder(R.drawable.ic_loading).into(image);
                levelname.setText("Bronze Member");
            } else if (valuep > 10000){
                Picasso.with(getContext()).load("https://assets.example/app1/upload/level/11.png").placeholder(R.drawable.ic_loading).into(image);
                levelname.setText("White Member");
            } else {
                Picasso.with(getContext()).load("https://assets.example/app1/upload/level/11.png").placeholder(R.drawable.ic_loading).into(image);
                levelname.setText("White Member");
            }
        } else {
            Picasso.with(getContext()).load("https://assets.example/app1/upload/level/11.png").placeholder(R.drawable.ic_loading).into(image);
            levelname.setText("White Member");
        }
        // Fragment requires super.onResume to be called; leaving it out raises
        // SuperNotCalledException.
        super.onResume();
    }

    /**
     * Called when this page's visibility changes. The tier is refreshed only when the page becomes
     * visible and the fragment is added, using the same key, parsing and thresholds as onResume,
     * so any change to the tier rules must be made in both places.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored even when the fragment is not yet added, before any tier work is done.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && isAdded()){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            String valuepenghasilan = prefs.getString(userid + "penghasilan", null);
            if (valuepenghasilan != null) {
                // Same parsing as in onResume: "12.000.000" becomes 12000000, which exceeds
                // 10000000 but not 25000000 and so shows Platinum Member.
                int valuep = Integer.valueOf(valuepenghasilan.replace(".", ""));

                if (valuep > 25000000){
                    Picasso.with(getContext()).load("https://assets.example/app1/upload/level/66.png").placeholder(R.drawable.ic_loading).into(image);
                    levelname.setText("Diamond Member");
                } else if (valuep > 10000000){
                    Picasso.with(getContext()).load("https://assets.example/app1/upload/level/55.png").placeholder(R.drawable.ic_loading).into(image);
                    levelname.setText("Platinum Member");
                } else if (valuep > 5000000){
                    Picasso.with(getContext()).load("https://assets.example/app1/upload/level/44.png").placeholder(R.drawable.ic_loading).into(image);
                    levelname.setText("Gold Member");
                } else if (valuep > 1000000){
                    Picasso.with(getContext()).load("https://assets.example/app1/upload/level/33.png").placeholder(R.drawable.ic_loading).into(image);
                    levelname.setText("Silver Member");
                } else if (valuep > 100000){
                    Picasso.with(getContext()).load("https://assets.example/app1/upload/level/22.png").placeholder(R.drawable.ic_loading).into(image);
                    levelname.setText("Bronze Member");
                } else if (valuep > 10000){
                    Picasso.with(getContext()).load("https://assets.example/app1/upload/level/11.png").placeholder(R.drawable.ic_loading).into(image);
                    levelname.setText("White Member");
                } else {
                    Picasso.with(getContext()).load("https://assets.example/app1/upload/level/11.png").placeholder(R.drawable.ic_loading).into(image);
                    levelname.setText("White Member");
                }
            } else {
                Picasso.with(getContext()).load("https://assets.example/app1/upload/level/11.png").placeholder(R.drawable.ic_loading).into(image);
                levelname.setText("White Member");
            }
        }
    }
}
