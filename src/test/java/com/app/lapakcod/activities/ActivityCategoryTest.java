/*
 * Tests ActivityCategory, which has a category sidebar, filter chips, a paged product grid and a
 * toolbar search. The first test clicks a category and then chips, checks the grid's first product
 * after each, and searches both inside the list and for a word that starts ActivitySearchAdd. The
 * second test covers failed first loads, a failed next page that recovers on a later scroll, and a
 * failed first page that falls back to stored data.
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

/** "Semua Kategori" (ActivityCategory, from the home tab's "Semua Kategori" tile). */
public class ActivityCategoryTest extends AppTestBase {

    @Test
    public void sidebarChipsAndSearch() {
        signIn("1");
        ActivityCategory activity = Robolectric.buildActivity(ActivityCategory.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view2);
        RecyclerView chips = activity.findViewById(R.id.recycler_viewfilter);
        RecyclerView categories = activity.findViewById(R.id.recycler_view);
        // First load: a 20-product first page, 4 chips and 7 sidebar categories.
        waitFor(() -> count(grid) == 20 && count(chips) == 4 && count(categories) == 7);
        assertEquals("Semua Kategori", activity.getSupportActionBar().getTitle());

        // Picking the second category reloads the grid, still as a first page of 20.
        click(categories, 1);
        waitFor(() -> pump() && count(grid) == 20 && "Gamis Syari Katun".equals(text(grid, 0, R.id.product_name)));
        // The fourth chip changes the order, so a different product comes first.
        click(chips, 3);
        waitFor(() -> pump() && "Hijab Segi Empat Voal".equals(text(grid, 0, R.id.product_name)));
        // while "Harga" is on, "Diskon" shows the discounted products of the category
        click(chips, 2);
        waitFor(() -> pump() && count(grid) == 3 && "Tunik Batik Cap".equals(text(grid, 0, R.id.product_name)));

        SearchView search = menuSearch(activity);
        // Submitting a query that matches a listed product filters the grid down to that one
        // product.
        search.setQuery("gamis", true);
        waitFor(() -> count(grid) == 1 && "Gamis Syari Katun".equals(text(grid, 0, R.id.product_name)));

        // A query that matches nothing in the list opens ActivitySearchAdd, with the query passed
        // as the keyword extra.
        search.setQuery("sepeda lipat", true);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySearchAdd.class.getName(), intent.getComponent().getClassName());
        assertEquals("sepeda lipat", intent.getStringExtra("keyword"));
    }

    @Test
    public void failedRequestsEndTheLoadingAndSaySo() throws Exception {
        signIn("1");
        // offline on a first visit: sidebar and products stop loading, the user is told
        Backend.fail("get_category");
        Backend.fail("category_id");
        ActivityCategory first = Robolectric.buildActivity(ActivityCategory.class).setup().get();
        // Two toasts, one for each failed request.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Gagal terhubung ke server, coba lagi.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, first.findViewById(R.id.shimmer_view_container).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.shimmer_view_container_category).getVisibility());

        // a next page that fails takes its loading row away, and paging goes on later
        Backend.reset();
        RecyclerView grid = Robolectric.buildActivity(ActivityCategory.class).setup().get().findViewById(R.id.recycler_view2);
        waitFor(() -> count(grid) == 20);
        Backend.fail("category_id");
        // Scrolling far down reaches the end of the grid, which asks for the next page.
        grid.scrollBy(0, 100000);
        // After the failure the grid is back to its 20 products, and the third toast is shown.
        waitFor(() -> pump() && ShadowToast.shownToastCount() == 3 && count(grid) == 20);
        settle(500);
        // Waiting longer brings no further toast, so the failed page is not retried by itself.
        assertEquals(3, ShadowToast.shownToastCount());
        Backend.reset();
        // Scrolling away and back to the end requests the page again; 32 is the 20 products
        // already shown plus 12 more.
        grid.scrollBy(0, -500);
        grid.scrollBy(0, 100000);
        waitFor(() -> pump() && count(grid) == 32);

        // a first page cached on an earlier day is shown when today's request fails
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("1datecategory994page1filter0", "0000").apply();
        Backend.fail("category_id");
        // Before this, only the first screen's requests failed, and the second screen's first page
        // loaded, so with this request failing the 20 rows have to come from stored data.
        ActivityCategory third = Robolectric.buildActivity(ActivityCategory.class).setup().get();
        RecyclerView cached = third.findViewById(R.id.recycler_view2);
        waitFor(() -> pump() && count(cached) == 20);
        // The shimmer is hidden when stored data is shown.
        assertEquals(View.GONE, third.findViewById(R.id.shimmer_view_container_category).getVisibility());
    }
}
