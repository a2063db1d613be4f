/*
 * Opens ActivityLeveling for user 1, waits for two laid-out agent rows, and runs
 * searchAndTapMeanwhile with "budi", expecting one match.
 */
package com.app.lapakcod.adapters;

import static com.app.lapakcod.adapters.RecyclerAdapterOrderAdminTest.searchAndTapMeanwhile;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityLeveling;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The top agents on the levels screen, searched. */
public class RecyclerAdapterTopagenTest extends AppTestBase {

    @Test
    public void searchShowsOnlyWhenPublishedAndATapMeanwhileSelectsNothing() throws Exception {
        signIn("1");
        RecyclerView agents = Robolectric.buildActivity(ActivityLeveling.class).setup().get().findViewById(R.id.recycler_view);
        // Children are counted, not items, so both rows are laid out before the search.
        waitFor(() -> agents.getChildCount() == 2);
        searchAndTapMeanwhile(agents, "budi", 1);
    }
}
