/*
 * Robolectric tests for the seller's product list on the catalogue tab. catalogue() signs in
 * seller "7", opens the tab and waits for the 14 rows, storing the activity in main for the tests
 * that watch which screen starts. One test filters the adapter and taps the single match. The
 * other makes the availability change fail and checks that the switch, the labels and the stored
 * status all stay "Available".
 */
package com.app.lapakcod.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.MainActivity;
import com.app.lapakcod.fragments.FragmentCategoryToko;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The seller's product list on the catalogue tab: a search, and the available switch. */
public class RecyclerAdapterProductTokoidTest extends AppTestBase {

    /**
     * Set by catalogue(); the search test reads started activities from it.
     */
    private MainActivity main;

    private RecyclerView catalogue() {
        signIn("7");
        // The activity is built with setup(), so the catalogue tab can be clicked at once.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_category).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentCategoryToko) {
                RecyclerView products = f.getView().findViewById(R.id.recycler_view2);
                // Returns as soon as the first FragmentCategoryToko's list holds the seller's 14
                // products.
                waitFor(() -> products.getAdapter().getItemCount() == 14);
                return products;
            }
        }
        // Reached only when no catalogue fragment is attached after the tap.
        throw new AssertionError("no catalogue");
    }

    /** The row at position, laid out as the screen draws it. */
    private static View row(RecyclerView list, int position) {
        // Without scrolling, only rows that fit in 4000 pixels from the top are laid out; the
        // tests here read only row 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void searchShowsTheMatchingProductsAndATapOpensTheOneShown() {
        RecyclerView products = catalogue();
        ((Filterable) products.getAdapter()).getFilter().filter("panci");
        // "panci" matches a single product, so the filtered list holds one row.
        waitFor(() -> products.getAdapter().getItemCount() == 1);
        View first = row(products, 0);
        assertEquals("Set Panci Stainless 5 pcs", ((TextView) first.findViewById(R.id.product_name)).getText().toString());
        // Drains the activities started earlier, so the next intent read is the one the tap
        // starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop earlier starts
        }
        ((ViewGroup) first).getChildAt(0).performClick(); // the ripple hands a tap to the view it wraps
        Intent edit = shadowOf(main).getNextStartedActivity();
        // The editor gets the shown product's name as "title", which shows the tap used the
        // filtered row and not the unfiltered one.
        assertEquals("Set Panci Stainless 5 pcs", edit.getStringExtra("title"));
    }

    @Test
    public void availableSwitchShowsTheStoredStatusAgainWhenTheChangeFails() {
        // Set before the list loads, so the switch change is refused from the first tap.
        Backend.fail("available.php");
        RecyclerView products = catalogue();
        Switch available = row(products, 0).findViewById(R.id.event_switch);
        // Pressed state is held around the click, as a finger would hold it.
        available.setPressed(true);
        available.performClick();
        available.setPressed(false);
        // The failure is reported with the standard connection message.
        waitFor(() -> "Gagal terhubung ke server, coba lagi.".equals(ShadowToast.getTextOfLatestToast()));
        // The row is fetched again because the list may have rebound it after the failure.
        View first = row(products, 0);
        assertTrue(((Switch) first.findViewById(R.id.event_switch)).isChecked());
        assertEquals(View.VISIBLE, first.findViewById(R.id.available).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.sold).getVisibility());
        // The stored status is unchanged, so the screen agrees with the server.
        assertEquals("Available", Backend.find("products", "product_id", "1").get("product_status").getAsString());
    }
}
