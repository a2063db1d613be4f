/*
 * Runs searchAndTapMeanwhile on the discount row of MainActivity's home tab for user 1 and asserts
 * that the tap started no activity.
 */
package com.app.lapakcod.adapters;

import static com.app.lapakcod.adapters.RecyclerAdapterOrderAdminTest.searchAndTapMeanwhile;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The discounted products row of the home tab, searched. */
public class RecyclerAdapterProductDiskonTest extends AppTestBase {

    @Test
    public void searchShowsOnlyWhenPublishedAndATapMeanwhileOpensNothing() throws Exception {
        signIn("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView row = main.findViewById(R.id.recycler_viewdiskon);
        // More than one item is required so that a single match for "serum" really narrows the
        // row. A child must also exist for the helper's tap.
        waitFor(() -> row.getAdapter().getItemCount() > 1 && row.getChildCount() > 0);
        searchAndTapMeanwhile(row, "serum", 1);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
