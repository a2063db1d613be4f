/*
 * Opens ActivityUlasanDetail for product 1 as user 1. It runs searchAndTapMeanwhile on the review
 * list with "budi", expecting one of the six reviews.
 */
package com.app.lapakcod.adapters;

import static com.app.lapakcod.adapters.RecyclerAdapterOrderAdminTest.searchAndTapMeanwhile;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityUlasanDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A product's reviews, searched. */
public class RecyclerAdapterUlasanTest extends AppTestBase {

    @Test
    public void searchShowsOnlyWhenPublishedAndATapMeanwhileSelectsNothing() throws Exception {
        signIn("1");
        RecyclerView list = Robolectric.buildActivity(ActivityUlasanDetail.class, new Intent().putExtra("product_id", 1L))
                .setup().get().findViewById(R.id.recycler_view);
        // Six items plus a laid-out child means the full list is in and row 0 exists to tap.
        waitFor(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() > 0);
        searchAndTapMeanwhile(list, "budi", 1);
    }
}
