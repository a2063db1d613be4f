/*
 * Opens ActivitySearchAdd for user 1 with the keyword "sepeda". It then runs searchAndTapMeanwhile
 * with that same word, expecting zero matches.
 */
package com.app.lapakcod.adapters;

import static com.app.lapakcod.adapters.RecyclerAdapterOrderAdminTest.searchAndTapMeanwhile;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivitySearchAdd;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The user's product requests, searched. */
public class RecyclerAdapterProductPengajuanTest extends AppTestBase {

    @Test
    public void searchShowsOnlyWhenPublishedAndATapMeanwhileSelectsNothing() throws Exception {
        signIn("1");
        RecyclerView list = Robolectric.buildActivity(ActivitySearchAdd.class, new Intent().putExtra("keyword", "sepeda"))
                .setup().get().findViewById(R.id.recycler_view);
        // Waits on laid-out children, not adapter items: exactly one row must be on screen for the
        // helper's tap.
        waitFor(() -> list.getChildCount() == 1);
        searchAndTapMeanwhile(list, "sepeda", 0);
    }
}
