/*
 * Checks the two screens the home tab's promo tile leads to, ActivityPromo for the promotions and
 * ActivityBannerview for one event, by counting the rows each adds to its lyt_list container and
 * reading their texts. Both wait for the rows, since the lists fill after the activity is set up.
 */
package com.app.lapakcod.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The targets of the home tab's promo tile: the promotions, and the event banner. */
public class ActivityPromoTest extends AppTestBase {

    /**
     * Reads the promo_judul title inside the i-th child row; the rows are plain children of a
     * LinearLayout, not a RecyclerView.
     */
    private static String title(LinearLayout rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.promo_judul)).getText().toString();
    }

    @Test
    public void promotionsOfTheApp() {
        signIn("1");
        // With id set to Semua the list holds two promotions, in the order asserted below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPromo.class).putExtra("id", "Semua");
        ActivityPromo activity = Robolectric.buildActivity(ActivityPromo.class, intent).setup().get();
        LinearLayout rows = activity.findViewById(R.id.lyt_list);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Gratis Ongkir", title(rows, 0));
        assertEquals("Diskon Spesial", title(rows, 1));
    }

    @Test
    public void eventBanner() {
        signIn("1");
        // The keyword extra becomes the toolbar title, and the list ends with one row whose title
        // and validity text are checked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityBannerview.class)
                .putExtra("keyword", "Tantangan Rezeki");
        ActivityBannerview activity = Robolectric.buildActivity(ActivityBannerview.class, intent).setup().get();
        assertEquals("Tantangan Rezeki", activity.getSupportActionBar().getTitle());
        LinearLayout rows = activity.findViewById(R.id.lyt_list);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Tantangan Rezeki Desember", title(rows, 0));
        assertEquals("1 - 31 Desember 2026",
                ((TextView) rows.getChildAt(0).findViewById(R.id.promo_berlaku)).getText().toString());
    }
}
