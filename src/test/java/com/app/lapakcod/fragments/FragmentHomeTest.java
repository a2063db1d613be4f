/*
 * Drives MainActivity's home tab against the Backend tables. start() signs in and sets main and
 * home, and open() also waits until all five lists have items and the balance layout shows. Tests
 * read shown text through a depth-first walk, tap rows by label and take started intents from
 * main's shadow. Before opening, they edit Backend rows, SharedPreferences or failing keys to
 * steer the tab. They cover the filled rows, the screens each part opens, the draggable reward
 * button, update offers, the session refresh, failed loads, answers after removal, and day-old
 * caches.
 */
package com.app.lapakcod.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityCategory;
import com.app.lapakcod.activities.ActivityHistory;
import com.app.lapakcod.activities.ActivityPointReward;
import com.app.lapakcod.activities.ActivityProduct;
import com.app.lapakcod.activities.ActivityProductBrand;
import com.app.lapakcod.activities.ActivityProductDetail;
import com.app.lapakcod.activities.ActivityPromo;
import com.app.lapakcod.activities.ActivityUpdate;
import com.app.lapakcod.activities.MainActivity;
import com.app.lapakcod.activities.SessionManager;
import com.google.gson.JsonObject;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import backend.Backend;

public class FragmentHomeTest extends AppTestBase {

    /**
     * The five lists that open() requires to be non-empty.
     */
    private static final int[] ROWS = {R.id.recycler_view, R.id.recycler_viewbrand, R.id.recycler_viewdiskon,
            R.id.recycler_viewterlaris, R.id.recycler_view2};
    private MainActivity main;
    private View home;

    /** Signs the user in and starts MainActivity; returns its home tab. */
    private Fragment start(String user) {
        signIn(user);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // findFirst().get() throws if MainActivity attached no FragmentHome.
        Fragment tab = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentHome).findFirst().get();
        home = tab.getView();
        return tab;
    }

    /** Starts MainActivity and waits until every row of the home tab has items. */
    private void open(String user) {
        start(user);
        waitFor(() -> {
            for (int row : ROWS) {
                if (((RecyclerView) home.findViewById(row)).getAdapter().getItemCount() == 0) {
                    return false;
                }
            }
            // Checked after the lists, so open() returns only once the balance layout is visible
            // too.
            return home.findViewById(R.id.layoutsaldo2).getVisibility() == View.VISIBLE;
        });
    }

    private static List<String> texts(View v, List<String> out) {
        // isShown is false when the view or any ancestor is not visible, so text inside a hidden
        // layout is left out. The walk is depth-first in child order.
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** Taps the item of a row that shows the label. */
    private void tap(int row, String label) {
        RecyclerView rv = home.findViewById(row);
        // Only laid-out children are searched, so a row scrolled out of view counts as not shown.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i), new ArrayList<>()).contains(label)) {
                rv.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(label + " not shown");
    }

    private Intent next() {
        // Takes and removes the next recorded intent; returns null when none is left.
        return shadowOf(main).getNextStartedActivity();
    }

    private Intent started() {
        // A one-element array carries the value out of the lambda, which can only read effectively
        // final locals.
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = next()) != null);
        return i[0];
    }

    @Test
    public void homeTabFillsFromTheBackend() {
        open("1");
        String[] expected = {"Budi Store", "37 x", "(120 Points)", "Rp 150.500", "2", "Fashion Wanita",
                "Semua Kategori", "Serum Wajah Vitamin C", "Keripik Singkong Pedas", "Tunik Batik Cap"};
        // each row has its own answer: wait until all have shown, not only the first
        waitFor(() -> texts(home, new ArrayList<>()).containsAll(Arrays.asList(expected)));
        List<String> shown = texts(home, new ArrayList<>());
        for (String s : expected) {
            assertTrue(s, shown.contains(s));
        }
        ViewPager slider = home.findViewById(R.id.sliderView);
        // The slider shows one page per "slides" row whose appname is the package.
        assertEquals(Backend.where("slides", "appname", "com.app.lapakcod").size(), slider.getAdapter().getCount());
        // Whole days from now until the timestamp. Integer division drops a part day, and %02d
        // pads one digit, so 7 shows as "07".
        long days = (Timestamp.valueOf("2030-01-01 00:00:00").getTime() - System.currentTimeMillis()) / 86400000L;
        assertEquals(String.format("%02d", days), ((TextView) home.findViewById(R.id.tv_days)).getText().toString());
        ImageView banner = home.findViewById(R.id.banner);
        waitFor(() -> pump() && banner.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        assertFalse(home.findViewById(R.id.swipeRefreshLayout).isEnabled());
    }

    @Test
    public void partsOfTheHomeTabOpenTheirScreens() {
        open("1");
        home.findViewById(R.id.readsaldo2).performClick();
        assertEquals(ActivityHistory.class.getName(), next().getComponent().getClassName());
        // Tapping before a listener exists would start nothing, so the test waits for both.
        waitFor(() -> home.findViewById(R.id.username).hasOnClickListeners() && home.findViewById(R.id.promo).hasOnClickListeners());
        home.findViewById(R.id.username).performClick();
        // The started intent is a chooser. The share intent inside it carries the shop link
        // followed by a blank line.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://budistore.shop.example\n\n"));
        home.findViewById(R.id.promo).performClick();
        Intent promo = next();
        assertEquals(ActivityPromo.class.getName(), promo.getComponent().getClassName());
        assertEquals("Semua", promo.getStringExtra("id"));
        home.findViewById(R.id.diskon_lainnya).performClick();
        assertEquals("991", next().getStringExtra("category_id"));
        tap(R.id.recycler_view, "Semua Kategori");
        assertEquals(ActivityCategory.class.getName(), next().getComponent().getClassName());
        tap(R.id.recycler_view, "Elektronik");
        Intent category = next();
        assertEquals(ActivityProduct.class.getName(), category.getComponent().getClassName());
        assertEquals("Elektronik", category.getStringExtra("category_name"));
        ((RecyclerView) home.findViewById(R.id.recycler_viewbrand)).getChildAt(0).performClick();
        assertEquals(ActivityProductBrand.class.getName(), next().getComponent().getClassName());
        tap(R.id.recycler_viewdiskon, "Serum Wajah Vitamin C");
        Intent product = next();
        assertEquals(ActivityProductDetail.class.getName(), product.getComponent().getClassName());
        assertEquals("Serum Wajah Vitamin C", product.getStringExtra("title"));
    }

    @Test
    public void rewardButtonDragsToAnEdgeClosesAndOpensRewards() {
        open("1");
        ViewGroup layout = home.findViewById(R.id.main_layout);
        // The reward layer is taken to be the last child of main_layout, so the test waits until
        // an AbsoluteLayout is there.
        waitFor(() -> layout.getChildAt(layout.getChildCount() - 1) instanceof AbsoluteLayout);
        View layer = layout.getChildAt(layout.getChildCount() - 1);
        assertEquals("1", ((TextView) layer.findViewById(R.id.ctorder)).getText().toString());
        waitFor(() -> shadowOf(layer).getOnTouchListener() != null);
        View button = ((ViewGroup) layer).getChildAt(0);
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            // Down at 20px inside the button, then move and up 300px further left and up. All
            // three events use the same time stamp.
            layer.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], at[0] + 20 - e[1], at[1] + 20 - e[1], 0));
        }
        int[] now = new int[2];
        button.getLocationOnScreen(now);
        // The button snaps to the left edge at 10dp, rounded to pixels: density 1.0 gives (int)(10
        // + 0.5) = 10.
        assertEquals((int) (10 * main.getResources().getDisplayMetrics().density + 0.5), now[0]);
        // Vertically, the button keeps the full 300px move.
        assertEquals(at[1] - 300, now[1]);
        layer.performClick();
        assertEquals(ActivityPointReward.class.getName(), next().getComponent().getClassName());
        layer.findViewById(R.id.iv_shine_exit).performClick();
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void newerServerVersionOffersTheUpdate() {
        JsonObject v = Backend.find("app_versi", "app_name", "com.app.lapakcod");
        // The row returned by find is edited in place, and each open() below relies on seeing
        // these edits.
        v.addProperty("version_id", "2");
        v.addProperty("in_app_update", "1");
        open("1");
        settle(500);
        // With in_app_update "1", no dialog is shown and nothing is started within the half
        // second.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(next());

        v.addProperty("in_app_update", "0");
        open("1");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.confirm_update), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent play = started();
        // Accepting opens the store app's listing for this package.
        assertEquals("com.android.vending", play.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=com.app.lapakcod", play.getDataString());

        v.addProperty("force_update", "1");
        open("1");
        // With force_update "1", the next started screen is ActivityUpdate, given the row's
        // version_link.
        Intent update = started();
        assertEquals(ActivityUpdate.class.getName(), update.getComponent().getClassName());
        assertEquals(v.get("version_link").getAsString(), update.getStringExtra("version_link"));
    }

    @Test
    public void sessionRefreshStoresTheServersUserAndRequestsCarryTheDeviceIdAsPlayerId() {
        JsonObject u = Backend.find("users", "id", "1");
        u.addProperty("phone", "089900001111");
        open("1");
        SessionManager session = new SessionManager(main);
        // The server's phone number reaches the session once the refresh has run.
        waitFor(() -> session.getUserDetail().get("PHONE").equals("089900001111"));
        assertEquals("budistore.shop.example", PreferenceManager.getDefaultSharedPreferences(main).getString("1urlweb", null));
        // The player_id stored on the server row must equal the device's OneSignal user id.
        assertEquals(OneSignal.getDeviceState().getUserId(), u.get("player_id").getAsString());
    }

    @Test
    public void failedRowLoadsEndTheirShimmerWithAMessage() {
        for (String key : new String[]{"get_category_new", "get_category_brand_new", "get_recent_rekom", "get_recent_diskon", "get_recent_terlaris"}) {
            Backend.fail(key);
        }
        // Uses start rather than open: the rows stay empty, so open's wait would never end.
        start("1");
        int[] shimmers = {R.id.shimmer_view_container_category, R.id.shimmer_view_container_rekomendasi,
                R.id.shimmer_view_container_diskon, R.id.shimmer_view_container_terlaris};
        waitFor(() -> {
            for (int id : shimmers) {
                if (home.findViewById(id).getVisibility() != View.GONE) {
                    return false;
                }
            }
            // Every shimmer must be gone and the server error toast must have been shown.
            return ShadowToast.showedToast(main.getString(R.string.msg_server_error));
        });
    }

    @Test
    public void leavingTheHomeTabStopsItsCountdownAndItsLateAnswersDoNotCrash() {
        synchronized (Backend.class) { // the server answers once the tab is gone
            Fragment tab = start("1");
            // Inside the lock, the tab is created and removed before any answer comes back.
            main.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        }
        TextView seconds = home.findViewById(R.id.tv_second);
        // Cleared so that any later tick writing the seconds would show.
        seconds.setText("");
        settle(2000);
        // Settling, then two seconds of looper time, gives a countdown tick and late answers their
        // chance to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", seconds.getText().toString());
    }

    @Test
    public void rowsCachedOnAnEarlierDayAreLoadedAgain() {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // Yesterday, formatted as a two-digit day followed by a two-digit month.
        String yesterday = new SimpleDateFormat("ddMM").format(new Date(System.currentTimeMillis() - 86400000L));
        for (String key : new String[]{"fcategoryhomebrand", "frecategory", "frecategorydiskon", "frecategoryterlaris", "fbannerhome"}) {
            // Each cache key gets an empty array and a date entry of yesterday.
            prefs.putString("1" + key, "[]").putString("1date" + key, yesterday);
        }
        prefs.commit();
        open("1");
        // The banner entry changes from "[]" to the server's file name only if the tab fetched it
        // again.
        waitFor(() -> "banner-lapakcod.jpg".equals(PreferenceManager.getDefaultSharedPreferences(main).getString("1fbannerhome", null)));
    }
}
