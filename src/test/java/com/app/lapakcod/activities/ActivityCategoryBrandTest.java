/*
 * Tests the brand grid in ActivityCategoryBrand. One test loads every brand, narrows the grid with
 * the toolbar search, and checks the id and name extras sent to ActivityProductBrand. The other
 * makes the brand request fail and expects one toast and a hidden shimmer.
 */
package com.app.lapakcod.activities;

import static com.app.lapakcod.fragments.FragmentCategoryTest.click;
import static com.app.lapakcod.fragments.FragmentCategoryTest.count;
import static com.app.lapakcod.fragments.FragmentCategoryTest.menuSearch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class ActivityCategoryBrandTest extends AppTestBase {

    @Test
    public void brandGridSearchAndABrandsProducts() {
        signIn("1");
        ActivityCategoryBrand activity = Robolectric.buildActivity(ActivityCategoryBrand.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // The grid must show every row of the seeded brands table.
        int brands = Backend.table("brands").size();
        waitFor(() -> count(grid) == brands);
        SearchView search = menuSearch(activity);
        // With submit false, the filtering comes only from the text change; an upper-case query
        // still matches one brand, so the match does not depend on case.
        search.setQuery("BATIK", false);
        waitFor(() -> count(grid) == 1);
        // The first row left after filtering is the one opened.
        click(grid, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityProductBrand.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("brand_id"));
        assertEquals("Kencana Batik", intent.getStringExtra("brand_name"));
    }

    @Test
    public void failedBrandListStopsTheShimmerAndSaysSo() {
        signIn("1");
        // Makes the backend fail the request named by this key, so the screen takes its error
        // path.
        Backend.fail("get_category_brand_all_new");
        ActivityCategoryBrand activity = Robolectric.buildActivity(ActivityCategoryBrand.class).setup().get();
        // Waiting for exactly one toast also checks that the failure is reported once.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Gagal terhubung ke server, coba lagi.", ShadowToast.getTextOfLatestToast());
        // The loading placeholder is hidden even though no data came.
        assertEquals(View.GONE, activity.findViewById(R.id.shimmer_view_container).getVisibility());
    }
}
