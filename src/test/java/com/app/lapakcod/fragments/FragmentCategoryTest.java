/*
 * Drives the category tab of MainActivity against the Backend tables: a chip list, a category list
 * and a product grid that grows a page at a time. openTab runs before each test; it signs in user
 * 1, switches to the tab and waits for 20 products, 4 chips and 7 categories. The tests then
 * scroll, tap chips and categories, make requests fail and edit stored pages in the default
 * SharedPreferences. The static helpers read counts and row text by adapter position, scrolling
 * and waiting for a holder where needed.
 */
package com.app.lapakcod.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityProductDetail;
import com.app.lapakcod.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;


/** The category tab of MainActivity (FragmentCategory): chips, categories, paged grid. */
public class FragmentCategoryTest extends AppTestBase {

    private MainActivity main;
    private RecyclerView grid, chips, categories;
    private View shimmer;

    @Before
    public void openTab() {
        signIn("1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_category).performClick();
        // findFirst().get() throws if no FragmentCategory is attached after the nav tap.
        View page = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentCategory).findFirst().get().getView();
        grid = page.findViewById(R.id.recycler_view2);
        chips = page.findViewById(R.id.recycler_viewfilter);
        categories = page.findViewById(R.id.recycler_view);
        shimmer = page.findViewById(R.id.shimmer_view_container_category);
        // All three counts are checked together, so each list has had its first answer before a
        // test starts.
        waitFor(() -> count(grid) == 20 && count(chips) == 4 && count(categories) == 7);
    }

    @Test
    public void browsePagesRefreshAndOpenProduct() {
        assertEquals("Gamis Syari Katun", text(grid, 0, R.id.product_name));
        assertEquals("Harga", text(chips, 3, R.id.filter_name));
        assertEquals("Fashion Pria", text(categories, 2, R.id.category_name));

        grid.scrollBy(0, 100000);
        // pump() sits in the condition and must return true before the count is read. 32 is the
        // first 20 plus a second page of 12.
        waitFor(() -> pump() && count(grid) == 32);

        // back on the tab, page 1 is shown again
        main.findViewById(R.id.nav_recent).performClick();
        main.findViewById(R.id.nav_category).performClick();
        waitFor(() -> count(grid) == 20);

        click(categories, 2);
        // Position 2 is "Fashion Pria", as checked above. Its grid holds two products, with
        // "Kemeja Flanel Pria" first.
        waitFor(() -> pump() && count(grid) == 2 && "Kemeja Flanel Pria".equals(text(grid, 0, R.id.product_name)));
        click(grid, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityProductDetail.class.getName(), intent.getComponent().getClassName());
        // The product page gets the row's data: the id as a long and the price as a double,
        // compared with zero tolerance.
        assertEquals(4L, intent.getLongExtra("product_id", 0));
        assertEquals("Kemeja Flanel Pria", intent.getStringExtra("title"));
        assertEquals("TokoMaju", intent.getStringExtra("sellercode"));
        assertEquals("Fashion Pria", intent.getStringExtra("category_name"));
        assertEquals(98000.0, intent.getDoubleExtra("product_price", 0), 0);
    }

    @Test
    public void priceChipTogglesAndOtherChipsStillApply() {
        // Position 3 is the "Harga" chip. Taps one and three give the same first product and tap
        // two gives another, so the chip switches between two orders.
        click(chips, 3);
        waitFor(() -> pump() && "Keripik Singkong Pedas".equals(text(grid, 0, R.id.product_name)));
        click(chips, 3);
        waitFor(() -> pump() && "Set Panci Stainless 5 pcs".equals(text(grid, 0, R.id.product_name)));
        click(chips, 3);
        waitFor(() -> pump() && "Keripik Singkong Pedas".equals(text(grid, 0, R.id.product_name)));
        // while "Harga" is on, "Terbaru" sorts newest first
        click(chips, 0);
        waitFor(() -> pump() && "Kopi Bubuk Robusta".equals(text(grid, 0, R.id.product_name)));
    }

    @Test
    public void pagingStopsAfterAShortPage() {
        grid.scrollBy(0, 100000);
        waitFor(() -> pump() && count(grid) == 32);
        // a page of 12 was the last: no loading row, no page 3
        grid.scrollBy(0, 100000);
        // One pump, then half a second of settling, gives a third page time to arrive; the count
        // must stay 32.
        pump();
        settle(500);
        assertEquals(32, count(grid));
        // back on the tab, page 1 is shown again and still pages on
        main.findViewById(R.id.nav_recent).performClick();
        main.findViewById(R.id.nav_category).performClick();
        waitFor(() -> count(grid) == 20);
        grid.scrollBy(0, 100000);
        // After the tab is shown again, the second page loads once more, so the stop after the
        // short page does not carry over.
        waitFor(() -> pump() && count(grid) == 32);
    }

    @Test
    public void anAnswerForAnEarlierCategoryIsNeitherShownNorStoredForTheNextOne() {
        categories.scrollToPosition(3);
        // Both holders must exist before the lock is taken, since nothing inside the lock waits
        // for layout.
        waitFor(() -> categories.findViewHolderForAdapterPosition(3) != null);
        synchronized (Backend.class) { // the server answers only after both taps
            categories.findViewHolderForAdapterPosition(2).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1)); // Fashion Pria's page 1 is asked for
            categories.findViewHolderForAdapterPosition(3).itemView.performClick(); // then Elektronik
        }
        // ">= 2" lets an extra late page show up as a larger count. settle then gives it time to
        // arrive before the exact check.
        waitFor(() -> pump() && count(grid) >= 2);
        settle(500);
        assertEquals(2, count(grid));
        // nameAt scrolls to each position first, so the check does not depend on what is already
        // laid out.
        assertEquals("Kipas Angin Meja 12 inci", nameAt(grid, 0));
        assertEquals("Rice Cooker 1.8 Liter", nameAt(grid, 1));
        // The page stored under this key must not hold the earlier category's product, so the late
        // answer was not written there.
        assertFalse(prefs().getString("1category3page1filter0", "").contains("Kemeja Flanel Pria"));
    }

    @Test
    public void aFailedPageEndsTheLoadingAndShowsTheStoredPage() throws Exception {
        Backend.fail("category_id");
        // a later page: the loading row goes and the user is told; paging goes on once the server answers
        grid.scrollBy(0, 100000);
        waitFor(() -> pump() && "Gagal terhubung ke server, coba lagi.".equals(ShadowToast.getTextOfLatestToast()));
        // getItemCount counts every adapter item, so 20 means the failed page left nothing behind,
        // not even a loading row.
        assertEquals(20, count(grid));
        Backend.reset();
        // Scrolling back first lets the next scroll move the grid again; a scroll already at the
        // end would not move it.
        grid.scrollBy(0, -1000);
        grid.scrollBy(0, 100000);
        waitFor(() -> pump() && count(grid) == 32);

        // a category tapped: its shimmer stops
        Backend.fail("category_id");
        // Clearing earlier toasts makes the count of one belong to this tap alone.
        ShadowToast.reset();
        click(categories, 2);
        waitFor(() -> pump() && ShadowToast.shownToastCount() == 1);
        assertEquals(View.GONE, shimmer.getVisibility());

        // back on the tab: page 1 stored on an earlier day is shown
        click(categories, 0);
        waitFor(() -> pump() && count(grid) == 20);
        String stored = prefs().getString("1category994page1filter0", null);
        // The stored page gets a recognisable product name and a date value that is not today,
        // written synchronously with commit().
        prefs().edit().putString("1category994page1filter0", stored.replace("Gamis Syari Katun", "Gamis Kemarin"))
                .putString("1datecategory994page1filter0", "0000").commit();
        main.findViewById(R.id.nav_recent).performClick();
        main.findViewById(R.id.nav_category).performClick();
        // Backend still fails here, so "Gamis Kemarin" can only come from the stored page.
        waitFor(() -> pump() && "Gamis Kemarin".equals(text(grid, 0, R.id.product_name)));
        assertEquals(View.GONE, shimmer.getVisibility());
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(main);
    }

    public static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    public static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returns null when no holder is laid out for the position, so conditions written as
        // "x".equals(text(...)) simply stay false.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** The product name at a position, scrolled into view. */
    public static String nameAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // scrollToPosition only asks for a scroll; the holder exists only after the next layout,
        // hence the wait.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return text(list, position, R.id.product_name);
    }

    /** The SearchView of a screen's search menu item, in its toolbar. */
    public static SearchView menuSearch(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Waits for the menu to hold the search item. The cast fails unless its action view is an
        // appcompat SearchView.
        waitFor(() -> toolbar.getMenu().findItem(R.id.search) != null);
        return (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
    }

    public static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
