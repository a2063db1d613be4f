/*
 * Checks that FragmentOrderlist2, added to a live MainActivity for user 5, replaces an empty state
 * list stored twelve hours earlier with the 11 states from the server. It also checks that a later
 * load against a failing get_orderlist endpoint ends in the server error toast. The list and its
 * hour stamp sit in the default shared preferences under keys that begin with the user id "5",
 * which is how the test plants them.
 */
package com.app.lapakcod.fragments;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Backend;

/** The downline's order states (FragmentOrderlist2), shown in MainActivity. */
public class FragmentOrderlist2Test extends AppTestBase {

    @Test
    public void listCachedTwelveHoursAgoIsLoadedAgainAndAFailedLoadShowsAMessage() {
        signIn("5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // an empty list stored at this clock hour twelve hours ago
        String hour = new SimpleDateFormat("hh").format(new Date(System.currentTimeMillis() - 12 * 3600000L));
        // The "hh" pattern is a 12-hour clock, so the stamp equals the current hour's text: at
        // 15:00 both now and 03:00 format as "03". The test still expects the server's 11 states
        // in place of the stored "[]".
        prefs.edit().putString("5forderlist2", "[]").putString("5dateforderlist2", hour).commit();
        FragmentOrderlist2 orders = new FragmentOrderlist2();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, orders).commitNow();
        // Marking the fragment visible starts the load; the same call is repeated below to start a
        // second one.
        orders.setUserVisibleHint(true);
        RecyclerView list = orders.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 11);

        Backend.fail("get_orderlist");
        // With the stamp gone, the second visible hint has no stored hour to go by, so the
        // fragment asks the failing endpoint again.
        prefs.edit().remove("5dateforderlist2").commit();
        orders.setUserVisibleHint(true);
        waitFor(() -> ShadowToast.showedToast(main.getString(R.string.msg_server_error)));
    }
}
