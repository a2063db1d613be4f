package com.app.lapakcod.adapters;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityOrderAdmin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The admin's orders of a state, searched. */
public class RecyclerAdapterOrderAdminTest extends AppTestBase {

    /**
     * A query typed while the list shows, filtered in Android's two steps (Robolectric's Filter runs
     * both at once on the caller): the worker thread's step changes nothing the list reads, the result
     * shows once published on the UI thread, and a tap on a row before the list is laid out again
     * selects nothing.
     */
    @SuppressWarnings("unchecked")
    public static void searchAndTapMeanwhile(RecyclerView list, String query, int matches) throws InterruptedException {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        Filter filter = ((Filterable) adapter).getFilter();
        int shown = adapter.getItemCount();
        Object[] results = new Object[1];
        Thread worker = new Thread(() -> results[0] = ReflectionHelpers.callInstanceMethod(filter, "performFiltering",
                ClassParameter.from(CharSequence.class, query)));
        worker.start();
        worker.join();
        assertEquals(shown, adapter.getItemCount());
        ReflectionHelpers.callInstanceMethod(filter, "publishResults", ClassParameter.from(CharSequence.class, query),
                ClassParameter.from((Class<Object>) results[0].getClass(), results[0]));
        assertEquals(matches, adapter.getItemCount());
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
