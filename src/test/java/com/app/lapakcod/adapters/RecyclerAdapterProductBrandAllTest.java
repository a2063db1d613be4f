/*
 * Opens ActivityCategoryBrand for user 1 and waits for its grid. It then runs
 * searchAndTapMeanwhile with "batik", expecting one match, and asserts that the tap started no
 * activity.
 */
package com.app.lapakcod.adapters;

import static com.app.lapakcod.adapters.RecyclerAdapterOrderAdminTest.searchAndTapMeanwhile;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityCategoryBrand;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The all-brands grid, searched. */
public class RecyclerAdapterProductBrandAllTest extends AppTestBase {

    @Test
    public void searchShowsOnlyWhenPublishedAndATapMeanwhileOpensNothing() throws Exception {
        signIn("1");
        ActivityCategoryBrand screen = Robolectric.buildActivity(ActivityCategoryBrand.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        // Six brands and at least one laid-out child are needed, so the helper has a row at index
        // 0 to tap.
        waitFor(() -> grid.getAdapter().getItemCount() == 6 && grid.getChildCount() > 0);
        searchAndTapMeanwhile(grid, "batik", 1);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
