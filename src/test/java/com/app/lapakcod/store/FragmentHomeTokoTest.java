/*
 * Covers the home tab of seller 7 in MainActivity in three steps: a tab removed before its first
 * answer, a failing read_detail_saldo.php and a failing read_detail_saldo_tokoid.php. Each step
 * starts a new MainActivity. The preference key "7_saldo1_" links the second and third steps: the
 * second must store it, and the third removes it before its new tab loads.
 */
package com.app.lapakcod.store;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.MainActivity;
import com.app.lapakcod.fragments.FragmentHomeToko;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The store app's home tab (FragmentHomeToko) of seller 7, when the user leaves early or the server fails. */
public class FragmentHomeTokoTest extends AppTestBase {

    private static Fragment home(MainActivity a) {
        // findFirst().get() throws NoSuchElementException if no FragmentHomeToko is attached.
        return a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentHomeToko).findFirst().get();
    }

    @Test
    public void answersAfterLeavingAreDroppedAndFailedLoadsEndWithAMessage() {
        // The tab is built and removed while the Backend lock is held, so its requests can only be
        // answered after removal.
        synchronized (Backend.class) { // the server answers once the tab is gone
            signIn("7");
            MainActivity left = Robolectric.buildActivity(MainActivity.class).setup().get();
            left.getSupportFragmentManager().beginTransaction().remove(home(left)).commitNow();
        }
        // Gives the held-back answers time to reach the removed tab; anything they throw fails the
        // test here.
        settle(2000);

        Backend.fail("read_detail_saldo.php");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
        // Both must hold before the wait ends: the error toast for the failing endpoint, and the
        // "7_saldo1_" value stored anyway.
        waitFor(() -> ShadowToast.showedToast(a.getString(R.string.msg_server_error)) && prefs.contains("7_saldo1_"));

        Backend.fail("read_detail_saldo_tokoid.php");
        prefs.edit().remove("7_saldo1_").commit();
        // Counting toasts first means only a toast shown after this point satisfies the wait.
        int toasts = ShadowToast.shownToastCount();
        View shimmer = home(Robolectric.buildActivity(MainActivity.class).setup().get()).getView().findViewById(R.id.shimmer_view_container_saldo);
        // The shimmer over the balance must be hidden even though its load failed.
        waitFor(() -> shimmer.getVisibility() == View.GONE && ShadowToast.shownToastCount() > toasts);
    }
}
