/*
 * Shows a seller's profile screen: it reads the name, contact details, version and user id from
 * the bundle the hosting MainActivity supplies, and wires buttons that open other screens, several
 * of which receive the user id. A level badge and label are chosen from a revenue string stored in
 * default shared preferences under the user id followed by "penghasilan". The same tier table runs
 * in onResume and in setUserVisibleHint when the fragment becomes visible. onCreateView must run
 * first, because it sets the prefs field, the user id and the views that the later methods read
 * and write. A five-star rating can start the Play in-app review in askRatings, after which a
 * saved flag hides the rating controls the next time the view is created.
 */
package com.app.lapakcod.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.app.lapakcod.activities.ActivitySeller;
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

public class FragmentProfileSeller extends Fragment {

    /**
     * Value of the bundle key val1. It is sent as the "userid" extra to several screens and
     * prefixes the revenue preference key.
     */
    private String userid;
    /**
     * Filled from bundle keys val2 to val4 in onCreateView.
     */
    private String upline;
    private String upline_2;
    private String upline_3;

    /**
     * Last value passed to setUserVisibleHint, which is the only method that reads it.
     */
    private boolean isVisibleToUser;
    LinearLayout lyt_root;
    /**
     * The name, phone, email and version are captured once in onCreateView and written into the
     * text views on every onResume.
     */
    private String getYourName;
    private String getYourPhone;
    private String getYourEmail;
    private String version;
    TextView txt_user_email, txt_user_phone, txt_user_name, txt_version,levelname;
    ImageView image;
    MaterialRippleLayout btn_edit_user, btn_privacy, btn_order_history, tutorial, bantuan;
    private Button referral;
    private Button daftarjualanku;
    private Button Submitrate;
    private AppCompatRatingBar ratingBar;
    /**
     * Rating as text so the click handler can compare strings. For example, a float of 4.5 becomes
     * "4.5" and no stars becomes "0.0".
     */
    private String str_rating;
    LinearLayout appbarheight5;
    /**
     * Default shared preferences, assigned in onCreateView. The rating button and onResume both
     * read it, so they depend on that assignment having happened.
     */
    SharedPreferences prefs;
    private boolean isLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = LayoutInflater.from(ScaledContextWrapper.wrap(getActivity())).inflate(R.layout.fragment_profile_seller, container, false);


        // Must be set before the "ratingapp" check below and before onResume reads the revenue
        // entry.
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        // getActivity() is cast to MainActivity, so hosting this fragment in any other activity
        // throws ClassCastException. getMyData() must also return a non-null bundle, or the
        // getString calls throw NullPointerException.
        Bundle dataBundle = ((MainActivity) getActivity()).getMyData();
        getYourName = dataBundle.getString("name");
        getYourEmail = dataBundle.getString("email");
        getYourPhone = dataBundle.getString("phone");
        version = dataBundle.getString("version");
        userid = dataBundle.getString("val1");
        upline = dataBundle.getString("val2");
        upline_2 = dataBundle.getString("val3");
        upline_3 = dataBundle.getString("val4");

        // The two floating buttons each start a screen for the current user by passing userid
        // under the "userid" extra.
        FloatingActionButton seller = view.findViewById(R.id.seller);
        seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivitySeller.class);
                intent.putExtra("userid", userid);
                startActivity(intent);
            }

        });
        FloatingActionButton reseller = view.findViewById(R.id.reseller);
        reseller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent reseller = new Intent(getActivity(), ActivityDataReseller.class);
                reseller.putExtra("userid", userid);
                startActivity(reseller);
            }

        });

        lyt_root = view.findViewById(R.id.lyt_root);
        ratingBar = view.findViewById(R.id.penilaian);
        Submitrate = view.findViewById(R.id.submitrate);
        txt_user_name = view.findViewById(R.id.txt_user_name);
        txt_user_email = view.findViewById(R.id.txt_user_email);
        txt_user_phone = view.findViewById(R.id.txt_user_phone);
        txt_version = view.findViewById(R.id.version);
        btn_edit_user = view.findViewById(R.id.btn_edit_user);
        levelname = view.findViewById(R.id.levelname);
        image = view.findViewById(R.id.image);


        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            }
        });

        // A non-null "ratingapp" entry is only written after a five-star rating has been handed to
        // the review flow, and it removes both controls. The check runs only when the view is
        // created, so after a tap the controls stay visible until the view is next inflated.
        if (prefs.getString("ratingapp", null) != null) {
            Submitrate.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);

        }

        Submitrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // getRating() returns a float, and String.valueOf gives "0.0" when no star is
                    // set and "5.0" for a full rating. The branches below match on these exact
                    // strings.
                    str_rating = String.valueOf(ratingBar.getRating());

                    // Zero stars is refused with a prompt, and nothing is stored.
                    if (str_rating.equals("0.0"))
                    {
                        Toast.makeText(getActivity(), "Rating harus diisi.", Toast.LENGTH_SHORT).show();

                    }
                    else if (str_rating.equals("5.0"))
                    {
                        // A full rating is examined further only when "app_rating_profile" holds
                        // exactly "1". If that entry is missing, the tap shows nothing and saves
                        // nothing. If it holds any other value, the user only gets the thank-you
                        // toast.
                        String rating = prefs.getString("app_rating_profile", null);
                        if(rating != null)
                        {
                            if (rating.equals("1"))
                            {
                                askRatings();
                                // askRatings returns before the asynchronous review finishes, so
                                // this flag is saved whether the review later succeeds or fails.
                                SharedPreferences.Editor edit = prefs.edit();
                                edit.putString("ratingapp", str_rating);
                                edit.apply();
                            }
                            else
                            {
                                Toast.makeText(getActivity(), "Terima kasih atas penilaian anda.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    else
                    {
                        // Any other nonzero rating only gets a thank-you. Nothing is saved, so the
                        // bar stays available for another try.
                        Toast.makeText(getActivity(), "Terima kasih atas penilaian anda.", Toast.LENGTH_SHORT).show();
                    }
                }
        });

        // The edit button and the btn_saya row both open ProfileActivity without extras.
        btn_edit_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent edituser = new Intent(getActivity(), ProfileActivity.class);
                startActivity(edituser);
            }
        });

        // Tapping either the level label or the badge image opens the leveling screen.
        levelname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivityLeveling.class);
                startActivity(intent);
            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivityLeveling.class);
                startActivity(intent);
            }
        });

        // The referral, sales list and help screens receive userid as an extra. The history and
        // tutorial screens below receive no extras.
        referral = view.findViewById(R.id.referral);
        referral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent refereal = new Intent(getActivity(), ActivityReferral.class);
                refereal.putExtra("userid", userid);
                startActivity(refereal);
            }
        });

        daftarjualanku = view.findViewById(R.id.daftarjualanku);
        daftarjualanku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent jualanku = new Intent(getActivity(), ActivityDaftarPengajuan.class);
                jualanku.putExtra("userid", userid);
                startActivity(jualanku);
            }
        });



        btn_privacy = view.findViewById(R.id.btn_saya);
        btn_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent userinfo = new Intent(getActivity(), ProfileActivity.class);
                startActivity(userinfo);
            }
        });

        btn_order_history = view.findViewById(R.id.btn_order_history);
        btn_order_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent riwayat = new Intent(getActivity(), ActivityHistory.class);
                startActivity(riwayat);
            }
        });

        tutorial = view.findViewById(R.id.tutorial);
        tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent tutorial = new Intent(getActivity(), ActivityTutorial.class);
                startActivity(tutorial);
            }
        });



        bantuan = view.findViewById(R.id.bantuan);
        bantuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent bantuan = new Intent(getActivity(), ActivityBantuan.class);
                bantuan.putExtra("userid", userid);
                startActivity(bantuan);
            }
        });


        return view;
    }

    /**
     * Runs the Play in-app review in two asynchronous steps. requestReviewFlow obtains a
     * ReviewInfo, and on success launchReviewFlow shows the review on the current activity. The
     * same thank-you toast appears whether the request fails or the flow completes, so the caller
     * learns nothing about the outcome.
     */
    void askRatings(){
        ReviewManager manager = ReviewManagerFactory.create(getActivity());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();

                // getActivity() is read again inside the completion callback, so the flow is
                // launched on whatever activity the fragment is attached to at that moment.
                Task<Void> flow = manager.launchReviewFlow(getActivity(), reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    Toast.makeText(getActivity(), "Terima kasih atas penilaian anda.", Toast.LENGTH_SHORT).show();
                });
            } else {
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

            int id = getActivity().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        }

        // The text views are refreshed from the fields captured in onCreateView each time the
        // fragment resumes.
        txt_user_name.setText(getYourName);
        txt_user_email.setText(getYourEmail);
        txt_user_phone.setText(getYourPhone);
        // Shows the bundle's version after "Versi ", with "up to date" on a second line.
        txt_version.setText("Versi "+version+"\nup to date");

        // The key is the user id joined to "penghasilan". If userid is null, Java string
        // concatenation turns the key into "nullpenghasilan".
        String Revenue = prefs.getString(userid+"penghasilan", null);
        if(Revenue!=null)
        {
            // Dots are stripped so that a grouped amount parses; for example, "12.500.000" becomes
            // 12500000. Any other non-digit character, or a value above 2147483647, makes
            // Integer.valueOf throw NumberFormatException inside onResume.
            int getRevenue = Integer.valueOf(Revenue.replace(".", ""));
            // Thresholds are tested from highest to lowest, and each comparison is strict. For
            // example, 12500000 fails > 25000000 but passes > 10000000, giving Platinum. Exactly
            // 25000000 is also Platinum, and exactly 100000 falls through to White.
            if (getRevenue > 25000000)
            {
                Picasso.with(getContext())
                        .load("https://app.levelimages.example/app1/upload/level/66.png")
                        .placeholder(R.drawable.ic_loading)
                        .into( image);
                levelname.setText("Diamond Member");
            }
            else if (getRevenue > 10000000)
            {
                Picasso.with(getContext())
                        .load("https://app.levelimages.example/app1/upload/level/55.png")
                        .placeholder(R.drawable.ic_loading)
                        .into( image);
                levelname.setText("Platinum Member");
            }
            else if (getRevenue > 5000000)
            {
                Picasso.with(getContext())
                        .load("https://app.levelimages.example/app1/upload/level/44.png")
                        .placeholder(R.drawable.ic_loading)
                        .into( image);
                levelname.setText("Gold Member");
            }
            else if (getRevenue > 1000000)
            {
                Picasso.with(getContext())
                        .load("https://app.levelimages.example/app1/upload/level/33.png")
                        .placeholder(R.drawable.ic_loading)
                        .into( image);
                levelname.setText("Silver Member");
            }
            else if (getRevenue > 100000)
            {
                Picasso.with(getContext())
                        .load("https://app.levelimages.example/app1/upload/level/22.png")
                        .placeholder(R.drawable.ic_loading)
                        .into( image);
                levelname.setText("Bronze Member");
            }
            else if (getRevenue > 10000)
            {
                // This branch, the final else and the no-revenue case all load the same badge and
                // "White Member" label. Any revenue of 100000 or less, or no stored revenue at
                // all, therefore shows White.
                Picasso.with(getContext())
                        .load("https://app.levelimages.example/app1/upload/level/11.png")
                        .placeholder(R.drawable.ic_loading)
                        .into( image);
                levelname.setText("White Member");
            }
            else
            {
                Picasso.with(getContext())
                        .load("https://app.levelimages.example/app1/upload/level/11.png")
                        .placeholder(R.drawable.ic_loading)
                        .into( image);
                levelname.setText("White Member");
            }
        }else
        {
            // No revenue is stored for this user, so the lowest level is shown.
            Picasso.with(getContext())
                    .load("https://app.levelimages.example/app1/upload/level/11.png")
                    .placeholder(R.drawable.ic_loading)
                    .into( image);
            levelname.setText("White Member");
        }

        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is always recorded, but the refresh below runs only when the fragment is both
        // visible and attached to an activity.
        this.isVisibleToUser = isVisibleToUser;

        if (this.isVisibleToUser && isAdded()) {

            // Fetches its own preferences instance rather than using the field, so this path does
            // not depend on onCreateView having assigned prefs.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            String Revenue = prefs.getString(userid+"penghasilan", null);
            if(Revenue!=null)
            {
                // Uses the same dot stripping, number limits and tier table as onResume. Any
                // change to a threshold, badge or label must be made in both places to keep the
                // two paths showing the same level.
                int getRevenue = Integer.valueOf(Revenue.replace(".", ""));
                if (getRevenue > 25000000)
                {
                    Picasso.with(getContext())
                            .load("https://app.levelimages.example/app1/upload/level/66.png")
                            .placeholder(R.drawable.ic_loading)
                            .into( image);
                    levelname.setText("Diamond Member");
                }
                else if (getRevenue > 10000000)
                {
                    Picasso.with(getContext())
                            .load("https://app.levelimages.example/app1/upload/level/55.png")
                            .placeholder(R.drawable.ic_loading)
                            .into( image);
                    levelname.setText("Platinum Member");
                }
                else if (getRevenue > 5000000)
                {
                    Picasso.with(getContext())
                            .load("https://app.levelimages.example/app1/upload/level/44.png")
                            .placeholder(R.drawable.ic_loading)
                            .into( image);
                    levelname.setText("Gold Member");
                }
                else if (getRevenue > 1000000)
                {
                    Picasso.with(getContext())
                            .load("https://app.levelimages.example/app1/upload/level/33.png")
                            .placeholder(R.drawable.ic_loading)
                            .into( image);
                    levelname.setText("Silver Member");
                }
                else if (getRevenue > 100000)
                {
                    Picasso.with(getContext())
                            .load("https://app.levelimages.example/app1/upload/level/22.png")
                            .placeholder(R.drawable.ic_loading)
                            .into( image);
                    levelname.setText("Bronze Member");
                }
                else if (getRevenue > 10000)
                {
                    Picasso.with(getContext())
                            .load("https://app.levelimages.example/app1/upload/level/11.png")
                            .placeholder(R.drawable.ic_loading)
                            .into( image);
                    levelname.setText("White Member");
                }
                else
                {
                    Picasso.with(getContext())
                            .load("https://app.levelimages.example/app1/upload/level/11.png")
                            .placeholder(R.drawable.ic_loading)
                            .into( image);
                    levelname.setText("White Member");
                }
            }else
            {
                Picasso.with(getContext())
                        .load("https://app.levelimages.example/app1/upload/level/11.png")
                        .placeholder(R.drawable.ic_loading)
                        .into( image);
                levelname.setText("White Member");
            }
        }
    }




}
