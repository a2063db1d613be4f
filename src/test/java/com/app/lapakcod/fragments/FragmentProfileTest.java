/*
 * Exercises the profile tab in MainActivity for three kinds of user: 1 gets FragmentProfile, 21
 * gets FragmentProfile2 and 7 gets FragmentProfileSeller. Each is checked for its texts and for
 * the screen and userid extra each view starts. openProfileTab is the entry point: it waits until
 * the home tab has stored the user's income, opens the profile tab and empties the started-intent
 * queue. That way tap and assertStarts see only the intent of their own tap. The other tests cover
 * the star rating form and the income thresholds of the level names, which the profile tab and
 * ActivityLeveling must agree on.
 */
package com.app.lapakcod.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityBantuan;
import com.app.lapakcod.activities.ActivityDaftarPengajuan;
import com.app.lapakcod.activities.ActivityDataReseller;
import com.app.lapakcod.activities.ActivityHistory;
import com.app.lapakcod.activities.ActivityLeveling;
import com.app.lapakcod.activities.ActivityReferral;
import com.app.lapakcod.activities.ActivitySeller;
import com.app.lapakcod.activities.ActivityTokoid;
import com.app.lapakcod.activities.ActivityTutorial;
import com.app.lapakcod.activities.MainActivity;
import com.app.lapakcod.activities.ProfileActivity;
import com.balysv.materialripple.MaterialRippleLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class FragmentProfileTest extends AppTestBase {

    /**
     * The application's default preferences, the store that the income and rating keys below are
     * read from and written to.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Signs the user in, starts the app, waits until the home tab stored the income, and opens the profile tab. */
    public static MainActivity openProfileTab(String id) {
        signIn(id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The key is the user id followed by "penghasilan", e.g. "1penghasilan"; the level name
        // follows from it, so the tab is not opened before it exists.
        waitFor(() -> prefs().getString(id + "penghasilan", null) != null);
        settle(300);
        main.findViewById(R.id.nav_profile).performClick();
        // Each call removes one intent, so the empty loop runs until the queue is drained.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the home tab started by itself
        }
        return main;
    }

    public static Fragment profileFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Matching the name prefix catches all three profile variants; the first match is
            // returned.
            if (f.getClass().getSimpleName().startsWith("FragmentProfile")) {
                return f;
            }
        }
        throw new AssertionError("no profile tab");
    }

    /** Taps a view of the profile tab and returns the screen it started. */
    public static Intent tap(MainActivity main, int viewId) {
        View v = profileFragment(main).getView().findViewById(viewId);
        // a MaterialRippleLayout hands its click listener to its child, which takes the tap
        (v instanceof MaterialRippleLayout ? ((MaterialRippleLayout) v).getChildAt(0) : v).performClick();
        // The queue was emptied when the tab opened, so this is the intent of this tap; null fails
        // with "nothing started".
        Intent started = shadowOf(main).getNextStartedActivity();
        assertTrue("nothing started", started != null);
        return started;
    }

    private static void assertStarts(MainActivity main, int viewId, Class<?> target, String userid) {
        Intent i = tap(main, viewId);
        assertEquals(target.getName(), i.getComponent().getClassName());
        // Screens opened without a userid extra, such as ProfileActivity and ActivityHistory, are
        // checked by expecting null.
        assertEquals(userid, i.getStringExtra("userid"));
    }

    private static String text(MainActivity main, int viewId) {
        return ((TextView) profileFragment(main).getView().findViewById(viewId)).getText().toString();
    }

    @Test
    public void profileTabOfEachVariantShowsTheUserAndOpensItsScreens() {
        MainActivity main = openProfileTab("1");
        assertEquals(FragmentProfile.class, profileFragment(main).getClass());
        assertEquals("Budi Santoso", text(main, R.id.txt_user_name));
        assertEquals("budi@example.com", text(main, R.id.txt_user_email));
        assertEquals("Versi 1.0\nup to date", text(main, R.id.version));
        assertEquals("Bronze Member", text(main, R.id.levelname));
        assertStarts(main, R.id.reseller, ActivityDataReseller.class, "1");
        // Both btn_edit_user and btn_saya lead to ProfileActivity.
        assertStarts(main, R.id.btn_edit_user, ProfileActivity.class, null);
        assertStarts(main, R.id.btn_saya, ProfileActivity.class, null);
        assertStarts(main, R.id.referral, ActivityReferral.class, "1");
        assertStarts(main, R.id.daftarjualanku, ActivityTokoid.class, "1");
        assertStarts(main, R.id.btn_order_history, ActivityHistory.class, null);
        assertStarts(main, R.id.tutorial, ActivityTutorial.class, null);
        assertStarts(main, R.id.bantuan, ActivityBantuan.class, "1");
        assertStarts(main, R.id.levelname, ActivityLeveling.class, null);
        assertStarts(main, R.id.image, ActivityLeveling.class, null);

        main = openProfileTab("21");
        assertEquals(FragmentProfile2.class, profileFragment(main).getClass());
        assertEquals("Admin LapakCOD", text(main, R.id.txt_user_name));
        assertEquals("White Member", text(main, R.id.levelname));
        assertStarts(main, R.id.reseller, ActivityDataReseller.class, "21");
        assertStarts(main, R.id.btn_edit_user, ProfileActivity.class, null);
        assertStarts(main, R.id.referral, ActivityReferral.class, "21");
        assertStarts(main, R.id.daftarjualanku, ActivityTokoid.class, "21");
        assertStarts(main, R.id.btn_order_history, ActivityHistory.class, null);
        assertStarts(main, R.id.image, ActivityLeveling.class, null);

        main = openProfileTab("7");
        assertEquals(FragmentProfileSeller.class, profileFragment(main).getClass());
        assertEquals("Toko Maju", text(main, R.id.txt_user_name));
        assertStarts(main, R.id.seller, ActivitySeller.class, "7");
        assertStarts(main, R.id.daftarjualanku, ActivityDaftarPengajuan.class, "7");
        assertStarts(main, R.id.btn_saya, ProfileActivity.class, null);
        assertStarts(main, R.id.bantuan, ActivityBantuan.class, "7");
    }

    @Test
    public void appRatingWarnsOnNoStarsAndRunsThePlayReviewOnFiveStars() {
        // Sets in_app_rating_profile to "1" on the app_versi record whose app_name is the package,
        // before the app starts; the wait below sees that flag copied into app_rating_profile.
        Backend.find("app_versi", "app_name", "com.app.lapakcod").addProperty("in_app_rating_profile", "1");
        MainActivity main = openProfileTab("1");
        waitFor(() -> "1".equals(prefs().getString("app_rating_profile", null)));
        View tab = profileFragment(main).getView();
        RatingBar stars = tab.findViewById(R.id.penilaian);

        tab.findViewById(R.id.submitrate).performClick();
        // Submitting with zero stars only warns.
        assertEquals("Rating harus diisi.", ShadowToast.getTextOfLatestToast());

        stars.setRating(4);
        tab.findViewById(R.id.submitrate).performClick();
        assertEquals("Terima kasih atas penilaian anda.", ShadowToast.getTextOfLatestToast());
        // Four stars thank the user at once and store no ratingapp value.
        assertNull(prefs().getString("ratingapp", null));

        // Without a Play Store the review library fails the request; its failure branch thanks the user.
        ShadowToast.reset();
        stars.setRating(5);
        tab.findViewById(R.id.submitrate).performClick();
        // The five-star thanks is not shown during the tap itself; it arrives later, so the count
        // is first 0 and then awaited as 1.
        assertEquals(0, ShadowToast.shownToastCount());
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Terima kasih atas penilaian anda.", ShadowToast.getTextOfLatestToast());
        // The rating is stored as the float's text, so five stars become "5.0".
        assertEquals("5.0", prefs().getString("ratingapp", null));

        main = openProfileTab("1");
        // Once ratingapp is stored, a freshly opened profile tab hides both the stars and the
        // submit button.
        assertEquals(View.GONE, profileFragment(main).getView().findViewById(R.id.penilaian).getVisibility());
        assertEquals(View.GONE, profileFragment(main).getView().findViewById(R.id.submitrate).getVisibility());
    }

    @Test
    public void levelBadgeAndLevelScreenShareTheThresholds() {
        MainActivity main = openProfileTab("1");
        // Pairs of income and expected name. An amount equal to a bound keeps the lower name and
        // one more moves up, e.g. 100000 is White and 100001 Bronze. The bounds tested this way
        // are 100000, 1000000, 10000000 and 25000000, with 5000001 already Gold.
        String[][] cases = {{"0", "White Member"}, {"100000", "White Member"}, {"100001", "Bronze Member"},
                {"1000000", "Bronze Member"}, {"1000001", "Silver Member"}, {"5000001", "Gold Member"},
                {"10000000", "Gold Member"}, {"10000001", "Platinum Member"}, {"25000000", "Platinum Member"},
                {"25000001", "Diamond Member"}};
        for (String[] c : cases) {
            prefs().edit().putString("1penghasilan", c[0]).commit();
            // Switching to the orders tab and back makes the profile tab shown read the income
            // just written.
            main.findViewById(R.id.nav_info).performClick();
            main.findViewById(R.id.nav_profile).performClick();
            // The amount is the assertion message, so a failure names the income that got the
            // wrong level.
            assertEquals(c[0], c[1], text(main, R.id.levelname));
            // A new ActivityLeveling reads the same stored income and must show the same name.
            ActivityLeveling leveling = Robolectric.buildActivity(ActivityLeveling.class).setup().get();
            assertEquals(c[0], c[1], ((TextView) leveling.findViewById(R.id.levelname)).getText().toString());
        }
    }
}
