/*
 * Drives ActivityProduct under Robolectric the way the home tab starts it, with a category id and
 * name in the intent, and checks its product grid, filter chips, toolbar search and handling of
 * failed requests. Every test signs in as user 1 and opens the screen through open, which also
 * checks the toolbar title. Results arrive asynchronously, so each expectation is polled with
 * waitFor rather than asserted at once. Backend.fail with category_id and Backend.reset turn
 * request failures on and off, and a failure stays in force until the next reset, which the last
 * cases rely on.
 */
package com.app.lapakcod.activities;

import static com.app.lapakcod.fragments.FragmentCategoryTest.click;
import static com.app.lapakcod.fragments.FragmentCategoryTest.count;
import static com.app.lapakcod.fragments.FragmentCategoryTest.menuSearch;
import static com.app.lapakcod.fragments.FragmentCategoryTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** ActivityProduct as the home tab opens it: a category, and the 991/992/993 collections. */
public class ActivityProductTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume before it is returned, and the
     * title assertion makes every caller also check that category_name reached the action bar.
     */
    private ActivityProduct open(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityProduct.class);
        intent.putExtra("category_id", id);
        intent.putExtra("category_name", name);
        ActivityProduct activity = Robolectric.buildActivity(ActivityProduct.class, intent).setup().get();
        assertEquals(name, activity.getSupportActionBar().getTitle());
        return activity;
    }

    @Test
    public void homeCollections() {
        signIn("1");
        RecyclerView diskon = open("991", "Diskon Spesial").findViewById(R.id.recycler_view);
        // Each collection is checked by both its size and its first product name, so a grid that
        // loaded another id with the same count still fails: 991 gives 5 products, 992 gives 20
        // and category 2 gives 2.
        waitFor(() -> count(diskon) == 5 && "Serum Wajah Vitamin C".equals(text(diskon, 0, R.id.product_name)));
        RecyclerView pilihan = open("992", "Koleksi Pilihan").findViewById(R.id.recycler_view);
        waitFor(() -> count(pilihan) == 20 && "Keripik Singkong Pedas".equals(text(pilihan, 0, R.id.product_name)));
        RecyclerView fashion = open("2", "Fashion Pria").findViewById(R.id.recycler_view);
        waitFor(() -> count(fashion) == 2 && "Kemeja Flanel Pria".equals(text(fashion, 0, R.id.product_name)));
    }

    @Test
    public void filtersAndSearch() {
        signIn("1");
        ActivityProduct activity = open("993", "Rekomendasi");
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        RecyclerView chips = activity.findViewById(R.id.recycler_viewfilter);
        waitFor(() -> count(chips) == 4 && "Tunik Batik Cap".equals(text(grid, 0, R.id.product_name)));
        // Tapping chip 3 repeatedly flips the first product between Keripik Singkong Pedas and Set
        // Panci Stainless 5 pcs, so each tap switches state rather than reapplying the same
        // filter.
        click(chips, 3);
        waitFor(() -> pump() && "Keripik Singkong Pedas".equals(text(grid, 0, R.id.product_name)));
        click(chips, 3);
        waitFor(() -> pump() && "Set Panci Stainless 5 pcs".equals(text(grid, 0, R.id.product_name)));
        click(chips, 3);
        waitFor(() -> pump() && "Keripik Singkong Pedas".equals(text(grid, 0, R.id.product_name)));
        // Chip 0 gives yet another order, with Kopi Bubuk Robusta first.
        click(chips, 0);
        waitFor(() -> pump() && "Kopi Bubuk Robusta".equals(text(grid, 0, R.id.product_name)));

        SearchView search = menuSearch(activity);
        // A query with matches filters the grid in place, here down to 5 rows.
        search.setQuery("batik", true);
        waitFor(() -> count(grid) == 5);
        // A query with no matches opens ActivitySearchAdd instead, carrying the typed word as
        // keyword.
        search.setQuery("sepeda", true);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySearchAdd.class.getName(), intent.getComponent().getClassName());
        assertEquals("sepeda", intent.getStringExtra("keyword"));
    }

    @Test
    public void failedRequestsEndTheLoadingAndSaySo() throws Exception {
        signIn("1");
        // offline on a first visit: the shimmer stops and the user is told
        Backend.fail("category_id");
        ActivityProduct first = open("993", "Rekomendasi");
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Gagal terhubung ke server, coba lagi.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, first.findViewById(R.id.shimmer_view_container).getVisibility());

        // a next page that fails takes its loading row away, and paging goes on later
        Backend.reset();
        ActivityProduct second = open("993", "Rekomendasi");
        RecyclerView grid = second.findViewById(R.id.recycler_view);
        waitFor(() -> count(grid) == 20);
        Backend.fail("category_id");
        // Scrolling far past the end asks for the next page; once it fails the count must be back
        // at 20, which shows the loading row was taken away.
        grid.scrollBy(0, 100000);
        waitFor(() -> pump() && ShadowToast.shownToastCount() == 2 && count(grid) == 20);
        Backend.reset();
        // Scrolling up before scrolling down again makes the list reach its end once more, and the
        // retried page adds 12 products, taking 20 to 32.
        grid.scrollBy(0, -500);
        grid.scrollBy(0, 100000);
        waitFor(() -> pump() && count(grid) == 32);
        // a tapped chip whose page fails stops the shimmer
        Backend.fail("category_id");
        // The failure set just above is never reset, so it also makes the request in the cached
        // case below fail.
        click(second.findViewById(R.id.recycler_viewfilter), 0);
        waitFor(() -> pump() && ShadowToast.shownToastCount() == 3);
        assertEquals(View.GONE, second.findViewById(R.id.shimmer_view_container).getVisibility());

        // a first page cached on an earlier day is shown when today's request fails
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("1datecategory993page1filter0", "0000").apply();
        // The preference write above replaces the stored date of this first page, so the cache is
        // not taken as today's and a request is made; that request fails, and the 20 cached
        // products are shown with the shimmer gone.
        ActivityProduct third = open("993", "Rekomendasi");
        RecyclerView cached = third.findViewById(R.id.recycler_view);
        waitFor(() -> pump() && count(cached) == 20);
        assertEquals(View.GONE, third.findViewById(R.id.shimmer_view_container).getVisibility());
    }
}
