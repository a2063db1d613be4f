/*
 * Tests ActivityCekOngkir, opened from the product page's shipping link. pick drives each
 * province, city and subdistrict pick-list dialog: it waits for all items, filters them and taps
 * one. cost taps the process button and reads the cost from the newest result dialog. The tests
 * cover a full pick, the cost at fee boundaries, the order of field checks, and what survives a
 * saved and restored state.
 */
package com.app.lapakcod.activities;

import static com.app.lapakcod.activities.ActivityProductDetailTest.text;
import static com.app.lapakcod.activities.ActivityProductDetailTest.openProduct;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The shipping-cost check (ActivityCekOngkir) opened from the product page. */
public class ActivityCekOngkirTest extends AppTestBase {

    /** Retrofit answers on the main thread, as it does on a phone (off Dalvik it would use its OkHttp threads). */
    @Before
    public void retrofitOnTheMainThread() throws Exception {
        // The real value is kept so that it can be put back once the class has been loaded.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Initialising the class while the property reads "Dalvik" fixes its platform choice
            // for this class loader and for the later tests that use it.
            Class.forName("retrofit2.Platform", true, ActivityCekOngkir.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Each test signs in as user 1 and starts from the product page.
     */
    private ActivityCekOngkir open() {
        signIn("1");
        ActivityProductDetail page = openProduct("TokoMaju", "Gamis Syari Katun");
        // Waits until the product page has written the preference polled here, and only then taps
        // the shipping link.
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(page).getString("1ongkirplus", null) != null);
        page.findViewById(R.id.ongkir).performClick();
        return next(page, ActivityCekOngkir.class);
    }

    @Test
    public void pickDestinationAndGetTheCost() {
        ActivityCekOngkir screen = open();
        assertEquals("Gamis Syari Katun", text(screen, R.id.nm_produk));
        // The product's weight and price are carried over from the product page.
        assertEquals("600 Gram", text(screen, R.id.brt_produk));
        assertEquals("Rp 132.000", text(screen, R.id.seller_price_rekom));

        // Five provinces in all; the upper-case filter "JAWA" leaves three, so the filter ignores
        // case.
        pick(screen, R.id.etToProvince, 5, "JAWA", 3, "Jawa Barat");
        pick(screen, R.id.etToCity, 3, "BANDUNG", 2, "Kota Bandung");
        // The picked city's id is kept in the field's tag rather than in its text.
        assertEquals("23", screen.findViewById(R.id.etToCity).getTag());
        pick(screen, R.id.etToSubdistrict, 2, "COB", 1, "Coblong");
        // Once a subdistrict is picked, the cost request can run, and its result dialog shows this
        // amount.
        assertEquals("Rp. 9000", cost(screen));
        assertEquals("Bandung - Coblong", shown(ShadowDialog.getLatestDialog(), R.id.tv_destination));

        // a new province clears the city and subdistrict
        pick(screen, R.id.etToProvince, 5, "", 5, "Jawa Tengah");
        assertEquals("", text(screen, R.id.etToCity));
        // The cleared subdistrict's tag is empty as well, not just its text.
        assertEquals("", screen.findViewById(R.id.etToSubdistrict).getTag());
    }

    @Test
    public void feeTierIsAddedAboveEachBoundary() {
        ActivityCekOngkir screen = open();
        pick(screen, R.id.etToProvince, 5, "BARAT", 1, "Jawa Barat");
        pick(screen, R.id.etToCity, 3, "", 3, "Kota Bandung");
        pick(screen, R.id.etToSubdistrict, 2, "", 2, "Coblong");
        JsonObject tariff = Backend.table("tarif").get(0).getAsJsonObject();
        // Each pair is the per-kg tariff and the cost expected for the 600 g product, so the
        // tariff is charged once plus a fee. At 10000 no fee is added; 10001 adds 1000; 100000
        // adds 5000; 150000 adds 5500; 150001 adds 7500. A tariff equal to a boundary therefore
        // still gets the lower tier.
        long[][] cases = {{10000, 10000}, {10001, 11001}, {100000, 105000}, {150000, 155500}, {150001, 157501}};
        for (long[] c : cases) {
            // Changes the seeded tariff row in place; each cost() call sends a new request that
            // reads the new value.
            tariff.addProperty("per_kg", c[0]);
            assertEquals("Rp. " + c[1], cost(screen));
        }
    }

    @Test
    public void fieldsAreCheckedInOrder() {
        ActivityCekOngkir screen = open();
        // Opening the city list before a province is picked puts an error on the province field.
        screen.findViewById(R.id.etToCity).performClick();
        assertEquals("Please chooise your to province", ((EditText) screen.findViewById(R.id.etToProvince)).getError().toString());
        // The process button checks province, then city, then subdistrict, and reports only the
        // first one missing.
        screen.findViewById(R.id.btnProcess).performClick();
        assertEquals("Input provinsi", ((EditText) screen.findViewById(R.id.etToProvince)).getError().toString());
        pick(screen, R.id.etToProvince, 5, "", 5, "Jawa Barat");
        screen.findViewById(R.id.btnProcess).performClick();
        assertEquals("Input kota/kabupaten", ((EditText) screen.findViewById(R.id.etToCity)).getError().toString());

        // a rotation keeps the names shown but not the ids picked: the subdistrict is asked for again
        pick(screen, R.id.etToCity, 3, "", 3, "Kota Bandung");
        pick(screen, R.id.etToSubdistrict, 2, "", 2, "Coblong");
        Bundle state = new Bundle();
        // Saves the screen's state the way the framework does before a rotation; the next line
        // builds a new screen with the same intent and restores that state.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screen, state);
        ActivityCekOngkir turned = Robolectric.buildActivity(ActivityCekOngkir.class, screen.getIntent()).setup(state).get();
        assertEquals("Coblong", text(turned, R.id.etToSubdistrict));
        turned.findViewById(R.id.btnProcess).performClick();
        assertEquals("Input kecamatan", ((EditText) turned.findViewById(R.id.etToSubdistrict)).getError().toString());
    }

    /** Opens the field's pick-list, waits for all items, types the filter and picks the item shown as choice. */
    private static void pick(ActivityCekOngkir screen, int field, int all, String filter, int shown, String choice) {
        screen.findViewById(field).performClick();
        // Uses the most recently shown dialog that has a pick-list, because earlier dialogs stay
        // in the shown list.
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.listItem) != null).reduce((a, b) -> b).get();
        ListView list = dialog.findViewById(R.id.listItem);
        // The items arrive from a request, so the test waits until the adapter holds all of them.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == all);
        ((EditText) dialog.findViewById(R.id.searchItem)).setText(filter);
        // The adapter's count is read right after the text is typed, so the filtering has already
        // been applied.
        assertEquals(shown, list.getAdapter().getCount());
        for (int i = 0; i < shown; i++) {
            // Each row is built through the adapter to read its text; the click uses that row's
            // position.
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            if (row.getText().toString().equals(choice)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        // The missing choice's text becomes the failure message.
        throw new AssertionError(choice);
    }

    /** Taps the cost button and reads the cost of the result dialog. */
    private static String cost(ActivityCekOngkir screen) {
        // The dialog shown before the tap is kept, so the wait below only accepts a newer one.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.btnProcess).performClick();
        // Requiring the cost view tells the result dialog apart from other dialogs shown in the
        // meantime.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.tv_coast) != null);
        return shown(ShadowDialog.getLatestDialog(), R.id.tv_coast);
    }

    private static String shown(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
