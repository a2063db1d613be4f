/*
 * Drives the store setup screen that the profile tab opens. Saving a new store writes the user's
 * record and changes what the profile tab shows and opens. An existing store is loaded and saved
 * again under its own subdomain. Empty, taken or malformed names are refused. open builds the
 * screen from the intent the tab sends, save fills both fields and returns the resulting toast,
 * and field reads the stored user row.
 */
package com.app.lapakcod.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.fragments.FragmentProfileTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class ActivityTokoidTest extends AppTestBase {

    /** Opens the store setup from the user's profile tab, as the user does. */
    private static ActivityTokoid open(String id) {
        Intent i = FragmentProfileTest.tap(FragmentProfileTest.openProfileTab(id), R.id.daftarjualanku);
        // Fails early if the profile tab sends the tap to a screen other than the store setup.
        assertEquals(ActivityTokoid.class.getName(), i.getComponent().getClassName());
        ActivityTokoid a = Robolectric.buildActivity(ActivityTokoid.class, i).setup().get();
        // Gives the form time to load before the caller reads or fills it.
        settle(500);
        return a;
    }

    /** Fills the form, saves, and returns the toast the answer showed. */
    private static String save(ActivityTokoid a, String nama, String sub) {
        ((EditText) a.findViewById(R.id.nama_toko)).setText(nama);
        ((EditText) a.findViewById(R.id.subdomain)).setText(sub);
        // Clearing earlier toasts first means the wait below only ends on the toast this click
        // produced.
        ShadowToast.reset();
        a.findViewById(R.id.btn_simpan).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String field(String userid, String key) {
        // Reads one property of the backend user row as a string.
        return Backend.find("users", "id", userid).get(key).getAsString();
    }

    @Test
    public void storeSetUpFromTheProfileTabTurnsTheTabsToJualankuAndShare() {
        ActivityTokoid a = open("5");
        assertEquals("", ((EditText) a.findViewById(R.id.nama_toko)).getText().toString());

        assertEquals("Toko berhasil disimpan", save(a, "Sari Shop", "SariShop"));
        // A successful save starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Sari Shop", field("5", "nama_toko"));
        // The subdomain is stored lower-cased, so "SariShop" becomes "sarishop". The web address
        // is that subdomain followed by ".shop.example".
        assertEquals("sarishop", field("5", "subdomain"));
        assertEquals("sarishop.shop.example", field("5", "urlweb"));

        MainActivity main = FragmentProfileTest.openProfileTab("5");
        // After the save, the same profile button opens ActivityDaftarPengajuan instead of the
        // setup form.
        Intent store = FragmentProfileTest.tap(main, R.id.daftarjualanku);
        assertEquals(ActivityDaftarPengajuan.class.getName(), store.getComponent().getClassName());
        // The tab swaps its store views: readtokojadi becomes visible while readtoko is gone.
        waitFor(() -> main.findViewById(R.id.readtokojadi).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.readtoko).getVisibility());
        main.findViewById(R.id.username).performClick();
        // The username tap starts an activity whose EXTRA_INTENT wraps the share intent. That
        // intent's text begins with the store's https address and a newline.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://sarishop.shop.example\n"));
    }

    @Test
    public void existingStoreIsShownAndChangedThroughTheEditScript() {
        ActivityTokoid a = open("1");
        // as a user waits for the form to show his store: the page's own answer, which also makes the save an edit
        waitFor(() -> ((TextView) a.findViewById(R.id.urlweb)).getText().length() > 0);
        assertEquals("Budi Store", ((EditText) a.findViewById(R.id.nama_toko)).getText().toString());
        assertEquals("budistore", ((EditText) a.findViewById(R.id.subdomain)).getText().toString());
        assertEquals("https://budistore.shop.example", ((TextView) a.findViewById(R.id.urlweb)).getText().toString());

        // Its own subdomain is not taken by itself.
        assertEquals("Toko berhasil disimpan", save(a, "Budi Store Bandung", "budistore"));
        assertEquals("Budi Store Bandung", field("1", "nama_toko"));
        assertEquals("budistore", field("1", "subdomain"));
    }

    @Test
    public void emptyTakenOrMalformedNamesAreRefused() {
        // The first click, with both fields empty, flags only the name. The subdomain error
        // appears only once the name is filled, so the checks go in that order.
        ActivityTokoid a = open("5");
        EditText nama = a.findViewById(R.id.nama_toko);
        EditText sub = a.findViewById(R.id.subdomain);
        a.findViewById(R.id.btn_simpan).performClick();
        assertEquals("Nama toko belum diisi", nama.getError().toString());
        nama.setText("Sari Shop");
        a.findViewById(R.id.btn_simpan).performClick();
        assertEquals("Subdomain belum diisi", sub.getError().toString());

        // "tokomaju" is already used by another store. "sari shop" contains a space and "ab" has
        // only 2 characters, so both break the 3-20 rule that the message states.
        assertEquals("Subdomain sudah dipakai", save(a, "Sari Shop", "tokomaju"));
        assertEquals("Subdomain harus 3-20 huruf kecil atau angka", save(a, "Sari Shop", "sari shop"));
        assertEquals("Subdomain harus 3-20 huruf kecil atau angka", save(a, "Sari Shop", "ab"));
        // None of the refused saves starts MainActivity, and user 5's subdomain keeps its fixture
        // value.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("1", field("5", "subdomain"));
    }
}
