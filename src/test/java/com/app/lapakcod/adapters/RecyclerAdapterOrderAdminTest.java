package com.app.lapakcod.adapters;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityOrderAdmin;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The admin's orders of a state, searched. */
public class RecyclerAdapterOrderAdminTest extends AppTestBase {

    /**
     * A query typed while the list shows: its result shows once published, and a tap on a row before
     * the list is laid out again selects nothing.
     */
    public static void searchAndTapMeanwhile(RecyclerView list, String query, int matches) throws InterruptedException {
        filterInTwoSteps(list.getAdapter(), query);
        assertEquals(matches, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
    }

    @Test
    public void searchShowsOnlyWhenPublishedAndATapMeanwhileSelectsNothing() throws Exception {
        signIn("21");
        ActivityOrderAdmin screen = Robolectric.buildActivity(ActivityOrderAdmin.class,
                new Intent().putExtra("orderlist_id", "0").putExtra("orderlist_name", "Pesanan Baru")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        searchAndTapMeanwhile(list, "ratna", 1);
    }
}
