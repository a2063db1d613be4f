/*
 * Shows the signed-in user's profile screen: it reads the user's details from the hosting
 * MainActivity's bundle, fills the header, and wires each button to an activity, passing the user
 * id where the target needs it. A rating bar sends five-star ratings to the Play in-app review
 * flow and then hides itself for good. A member level and badge image are chosen from a per-user
 * stored income figure, both in onResume and in setUserVisibleHint. Both of those read views and
 * fields set in onCreateView, so they depend on it having run first.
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

public class FragmentProfileTokoid extends Fragment {

    LinearLayout lyt_root, appbarheight5;
    private AppCompatRatingBar ratingBar;
    private Button Submitrate;
    private String str_rating;
    /**
     * Filled once in onCreateView from the host's bundle, then reused by onResume and the click
     * handlers; userid also prefixes the per-user preference keys "penghasilan" and "subdomain".
     */
    private String getYourName, getYourEmail, getYourPhone, version, userid;
    private String upline, upline_2, upline_3;
    ImageView image;
    private boolean isLoaded = false;
    MaterialRippleLayout btn_edit_user, btn_privacy, btn_order_history, tutorial, bantuan;
    TextView txt_user_name, txt_user_email, txt_user_phone, txt_version, levelname;
    private Button daftarjualanku, referral;
    /**
     * Default shared preferences, set at view creation and read when choosing the store button's
     * target; the other methods fetch the same default preferences into locals of their own.
     */
    SharedPreferences prefs;
    /**
     * Holds the last value passed to setUserVisibleHint and is read only inside that method.
     */
    private boolean isVisibleToUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through an inflater built from the wrapped activity context rather than the one
        // passed in, so the layout's resources resolve against that wrapper.
        View view = LayoutInflater.from(ScaledContextWrapper.wrap(getActivity())).inflate(R.layout.fragment_profile_tokoid, container, false);

        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        // The cast requires the fragment to be hosted by MainActivity; any other host throws
        // ClassCastException here, before any view is wired.
        Bundle myData = ((MainActivity) getActivity()).getMyData();
        getYourName = myData.getString("name");
        getYourEmail = myData.getString("email");
        getYourPhone = myData.getString("phone");
        version = myData.getString("version");
        // The "val1" entry becomes the user id sent as the "userid" extra and used as the prefix
        // of the per-user preference keys.
        userid = myData.getString("val1");
        upline = myData.getString("val2");
        upline_2 = myData.getString("val3");
        upline_3 = myData.getString("val4");

        // Opens the reseller data screen for the current user id.
        FloatingActionButton reseller = view.findViewById(R.id.reseller);
        reseller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivityDataReseller.class);
                intent.putExtra("userid",userid);
                startActivity(intent);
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
        // Any stored "ratingapp" value hides both the button and the bar. This is checked only
        // when the view is created, so a rating saved during this view's life leaves them visible
        // until the view is rebuilt.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String app_rating = prefs.getString("ratingapp", null);
        if (app_rating != null) {
            Submitrate.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
        }
        Submitrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getRating returns a float, so the text is always "N.N": no stars gives "0.0",
                // three stars "3.0", and a half step such as "4.5" falls through to the thank-you
                // toast.
                str_rating = String.valueOf(ratingBar.getRating());
                if (str_rating.equals("0.0") ) {
                    Toast.makeText(getActivity(), "Rating harus diisi.", Toast.LENGTH_SHORT).show();
                } else
                {
                    // Only a full five-star rating can reach the Play review flow; every lower
                    // rating only gets the thank-you toast.
                    if (str_rating.equals("5.0")) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        String app_rating_profile = prefs.getString("app_rating_profile", null);
                        // If the "app_rating_profile" entry is missing, the click shows nothing
                        // and stores nothing. If it holds anything other than "1", only the toast
                        // appears and "ratingapp" is not written.
                        if (app_rating_profile != null) {
                            if (app_rating_profile.equals("1")) {
                                // askRatings returns at once and its work finishes later. The
                                // "ratingapp" entry is therefore written right after the call,
                                // whatever the review's outcome, so the next view creation hides
                                // the rating controls.
                                askRatings();
                                SharedPreferences.Editor editor = prefs.edit();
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
            }
        });

        btn_edit_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                startActivity(intent);
            }
        });
        // The level text and the badge image below both open the leveling screen.
        levelname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityLeveling.class);
                startActivity(intent);
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityLeveling.class);
                startActivity(intent);
            }
        });
        // Opens the referral screen for the current user id.
        referral = view.findViewById(R.id.referral);
        referral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivityReferral.class);
                intent.putExtra("userid", userid);
                startActivity(intent);
            }
        });

        // The preference key is the user id followed by "subdomain", so userid "42" reads the
        // entry "42subdomain"; each user id on the device has its own entry.
        daftarjualanku = view.findViewById(R.id.daftarjualanku);
        // Picks the store button target once, at view creation. No entry or "1" opens
        // ActivityTokoid, and any other value opens ActivityDaftarPengajuan. A later change to the entry
        // takes effect only when the view is rebuilt.
        String sub = prefs.getString(userid+"subdomain", null);
        if (sub == null) {
            daftarjualanku.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ActivityTokoid.class);
                    intent.putExtra("userid", userid);
                    startActivity(intent);
                }
            });
        } else {
            if (sub.equals("1")) {
                daftarjualanku.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), ActivityTokoid.class);
                        intent.putExtra("userid", userid);
                        startActivity(intent);
                    }
                });
            }
            else {
                daftarjualanku.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), ActivityDaftarPengajuan.class);
                        intent.putExtra("userid", userid);
                        startActivity(intent);
                    }
                });
            }
        }

        // The view with id btn_saya is kept in the field named btn_privacy, and it opens the same
        // profile editor as btn_edit_user.
        btn_privacy = view.findViewById(R.id.btn_saya);

        btn_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                startActivity(intent);
            }
        });
        btn_order_history = view.findViewById(R.id.btn_order_history);

        btn_order_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityHistory.class);
                startActivity(intent);
            }
        });
        tutorial = view.findViewById(R.id.tutorial);

        tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityTutorial.class);
                startActivity(intent);
            }
        });

        bantuan = view.findViewById(R.id.bantuan);

        bantuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityBantuan.class);
                intent.putExtra("userid", userid);
                startActivity(intent);
            }
        });

        return view;
    }
    /**
     * Runs the Play in-app review in two asynchronous steps: first request a ReviewInfo, then
     * launch the flow with it. If the request fails, the thank-you toast is shown straight away.
     * If it succeeds, the same toast is shown once the launched flow completes, whatever that
     * flow's result.
     */
    void askRatings() {

        ReviewManager manager = ReviewManagerFactory.create(getActivity());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // Listeners fire later; once the fragment has been detached they do nothing.
        request.addOnCompleteListener(task -> {
            if (!isAdded()) {
                return;
            }
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                // getActivity is safe to pass here only because the isAdded check above has just
                // passed.
                Task<Void> flow = manager.launchReviewFlow(getActivity(), reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    if (!isAdded()) {
                        return;
                    }
                    Toast.makeText(getActivity(), "Terima kasih atas penilaian anda.", Toast.LENGTH_SHORT).show();
                });
            } else {
                Toast.makeText(getActivity(), "Terima kasih atas penilaian anda.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {

        if (Build.VERSION.SDK_INT >= 21) { // this test for the correct api level
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
            boolean hasMenuKey2 = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
            int softbarheight = getActivity().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        }

        // Refreshes the header text from the fields captured at view creation, so bundle changes
        // made after onCreateView do not show until the view is rebuilt.
        txt_user_name.setText(getYourName);
        txt_user_email.setText(getYourEmail);
        txt_user_phone.setText(getYourPhone);
        // A version of "2.3" is shown as "Versi 2.3" followed by "up to date" on a second line.
        txt_version.setText("Versi "+version+"\n"+"up to date");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Reads the user's stored income, kept as text under the user id plus "penghasilan"; a
        // missing entry falls to the White level at the end.
        String penghasilan = prefs.getString(userid+"penghasilan", null);
        if (penghasilan != null) {
            // Dots are stripped as thousands separators: "12.500.000" becomes 12500000. Any other
            // non-digit text, or a value above 2147483647, makes Integer.valueOf throw
            // NumberFormatException.
            int totale = Integer.valueOf(penghasilan.replace(".", ""));
            // Each threshold is strictly greater-than and tested from the top down. So 25000000
            // exactly gives Platinum, 12500000 gives Platinum, and 10000 exactly falls to the
            // final White branch.
            if (totale > 25000000) {
                String url = "https://app.shopvendor.example/app1/upload/level/66.png";
                Picasso.with(getContext())
                        .load(url)
                        .placeholder(R.drawable.ic_loading)
                        .into(image);
                levelname.setText("Diamond Member");
            }
            else if (totale > 10000000) {
                String url = "https://app.shopvendor.example/app1/upload/level/55.png";
                Picasso.with(getContext())
                        .load(url)
                        .placeholder(R.drawable.ic_loading)
                        .into(image);
                levelname.setText("Platinum Member");
            }
            else if (totale > 5000000) {
                String url = "https://app.shopvendor.example/app1/upload/level/44.png";
                Picasso.with(getContext())
                        .load(url)
                        .placeholder(R.drawable.ic_loading)
                        .into(image);
                levelname.setText("Gold Member");
            }
            else if (totale > 1000000) {
                String url = "https://app.shopvendor.example/app1/upload/level/33.png";
                Picasso.with(getContext())
                        .load(url)
                        .placeholder(R.drawable.ic_loading)
                        .into(image);
                levelname.setText("Silver Member");
            }
            else if (totale > 100000) {
                String url = "https://app.shopvendor.example/app1/upload/level/22.png";
                Picasso.with(getContext())
                        .load(url)
                        .placeholder(R.drawable.ic_loading)
                        .into(image);
                levelname.setText("Bronze Member");
            }
            else if (totale > 10000) {
                String url = "https://app.shopvendor.example/app1/upload/level/11.png";
                Picasso.with(getContext())
                        .load(url)
                        .placeholder(R.drawable.ic_loading)
                        .into(image);
                levelname.setText("White Member");
            }
            else {
                String url = "https://app.shopvendor.example/app1/upload/level/11.png";
                Picasso.with(getContext())
                        .load(url)
                        .placeholder(R.drawable.ic_loading)
                        .into(image);
                levelname.setText("White Member");
            }
        } else {
            String url = "https://app.shopvendor.example/app1/upload/level/11.png";
            Picasso.with(getContext())
                    .load(url)
                    .placeholder(R.drawable.ic_loading)
                    .into(image);
            levelname.setText("White Member");
        }
        // The base onResume is called only after the header and level have been filled.
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;

        // The isAdded check keeps getContext from being used before the fragment is attached. The
        // image and levelname views still come from onCreateView.
        if (this.isVisibleToUser && this.isAdded()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            String penghasilan = prefs.getString(userid+"penghasilan", null);
            if (penghasilan != null) {
                // The parsing is the same as in onResume, with the same NumberFormatException for
                // text that is not digits and dots, or that exceeds the int range.
                int totale = Integer.valueOf(penghasilan.replace(".", ""));
                if (totale > 25000000) {
                    String url = "https://app.shopvendor.example/app1/upload/level/66.png";
                    Picasso.with(getContext())
                            .load(url)
                            .placeholder(R.drawable.ic_loading)
                            .into(image);
                    levelname.setText("Diamond Member");
                }
                else if (totale > 10000000) {
                    String url = "https://app.shopvendor.example/app1/upload/level/55.png";
                    Picasso.with(getContext())
                            .load(url)
                            .placeholder(R.drawable.ic_loading)
                            .into(image);
                    levelname.setText("Platinum Member");
                }
                else if (totale > 5000000) {
                    String url = "https://app.shopvendor.example/app1/upload/level/44.png";
                    Picasso.with(getContext())
                            .load(url)
                            .placeholder(R.drawable.ic_loading)
                            .into(image);
                    levelname.setText("Gold Member");
                }
                else if (totale > 1000000) {
                    String url = "https://app.shopvendor.example/app1/upload/level/33.png";
                    Picasso.with(getContext())
                            .load(url)
                            .placeholder(R.drawable.ic_loading)
                            .into(image);
                    levelname.setText("Silver Member");
                }
                else if (totale > 100000) {
                    String url = "https://app.shopvendor.example/app1/upload/level/22.png";
                    Picasso.with(getContext())
                            .load(url)
                            .placeholder(R.drawable.ic_loading)
                            .into(image);
                    levelname.setText("Bronze Member");
                }
                else if (totale > 10000) {
                    String url = "https://app.shopvendor.example/app1/upload/level/11.png";
                    Picasso.with(getContext())
                            .load(url)
                            .placeholder(R.drawable.ic_loading)
                            .into(image);
                    levelname.setText("White Member");
                }
                else {
                    String url = "https://app.shopvendor.example/app1/upload/level/11.png";
                    Picasso.with(getContext())
                            .load(url)
                            .placeholder(R.drawable.ic_loading)
                            .into(image);
                    levelname.setText("White Member");
                }
            }
            else {
                String url = "https://app.shopvendor.example/app1/upload/level/11.png";
                Picasso.with(getContext())
                        .load(url)
                        .placeholder(R.drawable.ic_loading)
                        .into(image);
                levelname.setText("White Member");
            }
        }
    }

}
