/*
 * Tests the main screen of a signed-in user. The bottom navigation and the pager must stay in step
 * and set the toolbar title and the tab bar's visibility. The notification badge comes from the
 * server and the cart badge from the cached preferences, and a zero hides either one. The top
 * buttons open search, notifications and the cart. Back first returns to the first tab and
 * finishes the screen only on a repeat press after the exit toast. start signs in and builds
 * MainActivity, and cache writes a preference before that.
 */
package com.app.lapakcod.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class MainActivityTest extends AppTestBase {

    private MainActivity start(String user) {
        signIn(user);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void cache(String key, String value) {
        // commit writes synchronously, so the value is in place before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    @Test
    public void bottomNavigationAndSwipeMoveTogetherAndSetTheTitle() {
        MainActivity main = start("1");
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        ViewPager pager = main.findViewById(R.id.viewpager);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        View appbar = main.findViewById(R.id.tab_appbar_layout);
        // The tab app bar is hidden on the first tab.
        assertEquals(View.GONE, appbar.getVisibility());

        nav.findViewById(R.id.nav_category).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Kategori", toolbar.getTitle().toString());
        assertEquals(View.VISIBLE, appbar.getVisibility());

        // Moving the pager also checks the matching nav item, so the link works both ways.
        // Position 3 is nav_info, titled "Pesanan".
        pager.setCurrentItem(3);
        assertTrue(nav.getMenu().findItem(R.id.nav_info).isChecked());
        assertEquals("Pesanan", toolbar.getTitle().toString());
        nav.findViewById(R.id.nav_panduan).performClick();
        assertEquals("Panduan", toolbar.getTitle().toString());
        nav.findViewById(R.id.nav_profile).performClick();
        assertEquals("Akun", toolbar.getTitle().toString());

        pager.setCurrentItem(0);
        assertTrue(nav.getMenu().findItem(R.id.nav_recent).isChecked());
        assertEquals("LapakCOD", toolbar.getTitle().toString());
        assertEquals(View.GONE, appbar.getVisibility());
    }

    @Test
    public void notificationBadgeComesFromTheServerAndCartBadgeFromTheCart() {
        // Preference keys start with the user id. The cart badge shows this cached "3" as it is.
        cache("1getCart", "3");
        MainActivity main = start("1");
        TextView notif = main.findViewById(R.id.qty3);
        TextView cart = main.findViewById(R.id.qty2);
        // The notification count arrives from the server, so the test waits for it.
        waitFor(() -> notif.getText().toString().equals("2"));
        assertEquals(View.VISIBLE, notif.getVisibility());
        assertEquals("3", cart.getText().toString());
        assertEquals(View.VISIBLE, cart.getVisibility());
    }

    @Test
    public void badgesAreHiddenAtZero() {
        // Marks each of user 1's notifications as read, so the server reports none.
        for (JsonElement n : Backend.where("notif", "userid", "1")) {
            n.getAsJsonObject().addProperty("dibaca", "1");
        }
        // The stale "5" must be overwritten; seeing "0" in the cache shows that the server's
        // answer has arrived.
        cache("1getNotif", "5");
        cache("1getCart", "0");
        MainActivity main = start("1");
        waitFor(() -> "0".equals(PreferenceManager.getDefaultSharedPreferences(main).getString("1getNotif", null)));
        assertEquals(View.GONE, main.findViewById(R.id.qty3).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.qty2).getVisibility());
    }

    @Test
    public void searchNotificationAndCartButtonsOpenTheirScreens() {
        MainActivity main = start("1");
        ((BottomNavigationView) main.findViewById(R.id.navigation)).findViewById(R.id.nav_category).performClick();
        main.findViewById(R.id.btn_search).performClick();
        assertEquals(ActivitySearch.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_notif).performClick();
        assertEquals(ActivityNotifList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_add_cart).performClick();
        Intent cart = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityCart.class.getName(), cart.getComponent().getClassName());
        // The cart intent carries the currency code "Rp".
        assertEquals("Rp", cart.getStringExtra("currency_code"));
    }

    @Test
    public void backReturnsToTheFirstTabAndASecondBackWithinTwoSecondsLeaves() {
        MainActivity main = start("1");
        ViewPager pager = main.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        // From tab 2, the first back only returns to tab 0.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.isFinishing());
        // A back on tab 0 shows the exit toast and stays open. An immediate third back finishes
        // the screen.
        main.onBackPressed();
        assertEquals(main.getString(R.string.msg_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
