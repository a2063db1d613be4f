/*
 * Drives the orders tab of MainActivity through Robolectric for several users. User 1 covers
 * earnings, vouchers, referral links and state counts; users 5 and 21 cover which orders screen a
 * state opens. Further cases cover a blank stored sum, a tab removed before its answer, and a
 * failing get_orderlist. The public static helpers form the shared path: ordersTab signs in, taps
 * nav_info and waits for both the list and the earnings, tab finds the fragment's view, and row
 * scrolls a list until a holder is bound. text, stateCount, openState and fromRow read or tap
 * views through those helpers, and started screens are checked through the shadow's queue of
 * started intents.
 */
package com.app.lapakcod.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityCategory;
import com.app.lapakcod.activities.ActivityHistory;
import com.app.lapakcod.activities.ActivityOrder;
import com.app.lapakcod.activities.ActivityOrder2;
import com.app.lapakcod.activities.ActivityOrderAdmin;
import com.app.lapakcod.activities.ActivityProductBrand;
import com.app.lapakcod.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The orders tab (FragmentOrderlistNew in MainActivity): earnings, referral, vouchers, order states. */
public class FragmentOrderlistNewTest extends AppTestBase {

    /** MainActivity of a signed-in user, on the orders tab with its states and earnings loaded. */
    public static ActivityController<MainActivity> ordersTab(String user) {
        signIn(user);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.nav_info).performClick();
        // Both conditions are awaited because callers read the 11 state rows and the earnings
        // fields as soon as this returns; an empty price_sum means the sums are not on screen yet.
        waitFor(() -> count(tab(main.get()), 11) && !text(tab(main.get()), R.id.price_sum).isEmpty());
        return main;
    }

    /**
     * Walks the attached fragments and returns the view of the first FragmentOrderlistNew; before
     * nav_info is tapped there is none, and the AssertionError is thrown.
     */
    public static View tab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentOrderlistNew) {
                return f.getView();
            }
        }
        throw new AssertionError("no orders tab");
    }

    /** The order count shown under a state, by its place in the list. */
    public static String stateCount(MainActivity main, int position) {
        // Going through row lets states below the visible part of the list be read too, since row
        // scrolls to them first.
        return text(row(tab(main).findViewById(R.id.recycler_view), position), R.id.order_count);
    }

    /** Taps a state (by its place in the list) and starts the orders screen it opens. */
    public static <T extends Activity> T openState(MainActivity main, int position, Class<T> screen) {
        row(tab(main).findViewById(R.id.recycler_view), position).performClick();
        return next(main, screen);
    }

    /**
     * Taps a state (by its place), waits for the rows of the orders screen it opens and taps the button of the row at
     * position, after checking the button's label; starts the screen the button opens.
     */
    public static <T extends Activity> T fromRow(MainActivity main, int state, Class<? extends Activity> orders, int rows,
                                                 int position, String label, Class<T> screen) {
        // fromRow chains openState, a wait for exactly rows items, a label check on the
        // pengembalian button and a tap on it; any other row count keeps the wait from ending.
        Activity list = openState(main, state, orders);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() == rows);
        View row = row(rv, position);
        assertEquals(label, text(row, R.id.pengembalian));
        row.findViewById(R.id.pengembalian).performClick();
        return next(list, screen);
    }

    /** Starts the screen the activity just asked for, with its intent, after checking which screen it is. */
    public static View row(RecyclerView list, int position) {
        // RecyclerView binds holders only for rows near the screen, so
        // findViewHolderForAdapterPosition gives null until the scroll has been laid out. The wait
        // covers that, and the lookup after it cannot be null.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View parent, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // parent has no view with that id.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static boolean count(View tab, int n) {
        return ((RecyclerView) tab.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == n;
    }

    @Test
    public void earningsVouchersAndStateCounts() {
        MainActivity main = ordersTab("1").get();
        View tab = tab(main);
        // Amounts show as "Rp" with dots between thousands, so 501500 reads "Rp 501.500".
        assertEquals("Rp 501.500", text(tab, R.id.price_sum));
        assertEquals("Rp 20.750", text(tab, R.id.fee_sum));
        assertEquals("Rp 4.750", text(tab, R.id.refsum));
        assertEquals("X2", text(tab, R.id.voucherqty_all));
        assertEquals("X1", text(tab, R.id.voucherqty_khusus));
        // The special-voucher block shows here because user 1 holds one (X1); for user 5 below it
        // is GONE.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.voucherlyt_khusus).getVisibility());
        // states 5, 6, 7, 11, 0 ...: one order awaiting payment; his new order and his referral's
        assertEquals("Menunggu Pembayaran", text(row(tab.findViewById(R.id.recycler_view), 0), R.id.orderlist_name));
        assertEquals("1", stateCount(main, 0));
        assertEquals("2", stateCount(main, 4));

        tab.findViewById(R.id.penghasilan).performClick();
        // getNextStartedActivity removes the oldest queued intent, so each tap is checked against
        // the screen that tap started, in order.
        assertEquals(ActivityHistory.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.voucherbtn_all).performClick();
        assertEquals(ActivityCategory.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.voucherbtn_khusus).performClick();
        Intent brand = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityProductBrand.class.getName(), brand.getComponent().getClassName());
        assertEquals("1230001", brand.getStringExtra("brand_id"));
    }

    @Test
    public void referralCodeCopyShareOpen() {
        MainActivity main = ordersTab("1").get();
        View tab = tab(main);
        assertEquals("BUDI01", text(tab, R.id.refcode));
        // The short link is shown without its scheme. Copying uses the long ref-link address with
        // https, and sharing adds https to the short one.
        assertEquals("ref-short.example/BUDI01", text(tab, R.id.reflink2));

        tab.findViewById(R.id.reflinksalin).performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://ref-link.example/BUDI01", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Sukses menyalin", ShadowToast.getTextOfLatestToast());

        tab.findViewById(R.id.reflink2share).performClick();
        // The share tap starts a chooser, whose EXTRA_INTENT carries the share intent that holds
        // the text.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://ref-short.example/BUDI01", share.getStringExtra(Intent.EXTRA_TEXT));

        tab.findViewById(R.id.reflink).performClick();
        // Tapping the long link starts an intent whose data is that full https link.
        assertEquals("https://ref-link.example/BUDI01", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void stateOpensTheOrdersScreenOfTheUsersKind() {
        // Position 4 is the new-orders state; for user 1 it opens ActivityOrder titled "Pesanan
        // Baru" with orderlist_id "0".
        ActivityOrder own = openState(ordersTab("1").get(), 4, ActivityOrder.class);
        assertEquals("Pesanan Baru", own.getSupportActionBar().getTitle());
        assertEquals("0", own.getIntent().getStringExtra("orderlist_id"));

        // a user with an upline, without a special voucher
        MainActivity sari = ordersTab("5").get();
        assertEquals(View.GONE, tab(sari).findViewById(R.id.voucherlyt_khusus).getVisibility());
        openState(sari, 4, ActivityOrder2.class);

        // User 21 gets ActivityOrderAdmin for the same position, so the screen depends on the user
        // and not on the state.
        openState(ordersTab("21").get(), 4, ActivityOrderAdmin.class);
    }

    @Test
    public void ordersTabOutlivesABlankSumAnEarlyExitAndAFailedLoad() {
        // earnings stored from an answer with blank sums: shown again from the server's answer
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("1getUserData",
                "{\"success\":\"1\",\"read\":[{\"order_price_sum\":\"\",\"order_fee_sum\":\"\",\"order_fee_wait\":\"\","
                        + "\"ref_count\":\"0\",\"ref_sum\":\"\",\"ref_code\":\"BUDI01\",\"voucher_khusus\":\"0\",\"voucher_ongkir\":\"0\","
                        + "\"reward_count\":\"0\",\"reward_poin\":\"0\",\"saldo\":\"\",\"penghasilan\":\"\"}]}").commit();
        // ordersTab already waits for a non-empty price_sum, so this only checks which figure
        // replaced the stored blanks.
        assertEquals("Rp 501.500", text(tab(ordersTab("1").get()), R.id.price_sum));

        MainActivity main;
        // Sign-in, start and removal all run while the lock is held, so the fragment is gone
        // before its answer can be delivered.
        synchronized (Backend.class) { // the server answers once the tab is gone
            signIn("5");
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Fragment orders = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentOrderlistNew).findFirst().get();
            main.getSupportFragmentManager().beginTransaction().remove(orders).commitNow();
        }
        // Gives the held-back answer time to reach the removed fragment; anything it throws fails
        // the test here.
        settle(2000);

        // From here on, get_orderlist fails, so the fresh orders tab of user 1 cannot load its
        // states.
        Backend.fail("get_orderlist");
        signIn("1");
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.nav_info).performClick();
        // main belongs to user 5, but it serves only to look up the message string.
        waitFor(() -> ShadowToast.showedToast(main.getString(R.string.msg_server_error)));
    }
}
