/*
 * Tests the reseller list reached from the profile tab. Rows come from the backend and show each
 * referred reseller's phone number, commission total and successful transaction count. The toolbar
 * search filters the list, and a cached reply under "1dtsreseller" is replaced by the fetched
 * list.
 */
package com.app.lapakcod.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.fragments.FragmentProfileTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ActivityDataResellerTest extends AppTestBase {

    @Test
    public void referredResellersAreListedAndSearched() {
        // The intent comes from tapping the reseller button on user 1's profile tab, so the screen
        // receives the same extras as it would in the app.
        MainActivity main = FragmentProfileTest.openProfileTab("1");
        ActivityDataReseller resellers = Robolectric.buildActivity(ActivityDataReseller.class,
                FragmentProfileTest.tap(main, R.id.reseller)).setup().get();
        RecyclerView list = resellers.findViewById(R.id.recycler_view);
        // Both the adapter count and the laid-out child count are awaited, because the row views
        // are read directly below.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Sari Rahayu", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("No. HP : 081234567805", ((TextView) list.getChildAt(0).findViewById(R.id.telp)).getText().toString());
        // The commission uses dot thousands separators, e.g. 4750 is shown as "Rp 4.750".
        assertEquals("Total Komisi : Rp 4.750", ((TextView) list.getChildAt(0).findViewById(R.id.total_fee)).getText().toString());
        assertEquals("Transaksi Sukses : 1", ((TextView) list.getChildAt(0).findViewById(R.id.countfee)).getText().toString());

        SearchView search = (SearchView) ((Toolbar) resellers.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.search).getActionView();
        // A name with no referred reseller empties the list, while a phone-number prefix matches
        // the one reseller, so the search checks phone numbers as well as names.
        search.setQuery("budi", false);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        search.setQuery("0812345678", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void anErrorReplyKeptEarlierIsReplacedByTheList() {
        signIn("1");
        // An error object is cached where a list is expected. The screen must still load, and the
        // fetched array must overwrite the cache, which is checked by the stored value starting
        // with "[".
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("1dtsreseller", "{\"success\":\"0\",\"message\":\"Data tidak valid\"}").apply();
        ActivityDataReseller resellers = Robolectric.buildActivity(ActivityDataReseller.class).setup().get();
        RecyclerView list = resellers.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(resellers).getString("1dtsreseller", "").startsWith("["));
    }
}
