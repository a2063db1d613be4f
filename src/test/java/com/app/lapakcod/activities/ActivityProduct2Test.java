/*
 * Checks how the category grid handles a failed first load. The backend is told to fail requests
 * matching category_id, and the screen must show the generic server error in one toast and hide
 * its shimmer placeholder.
 */
package com.app.lapakcod.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** A category's product grid (ActivityProduct2). */
public class ActivityProduct2Test extends AppTestBase {

    @Test
    public void aFailedFirstLoadEndsTheLoadingAndSaysSo() {
        signIn("1");
        // The failure is set before the screen is built, so the very first request fails.
        Backend.fail("category_id");
        ActivityProduct2 screen = Robolectric.buildActivity(ActivityProduct2.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityProduct2.class).putExtra("category_id", "1").putExtra("category_name", "Fashion")).setup().get();
        // The wait needs the toast count to be exactly one, so a second error toast would keep it
        // from ending.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(screen.getString(R.string.msg_server_error), ShadowToast.getTextOfLatestToast());
        // GONE shows the loading placeholder was dismissed even though no data arrived.
        assertEquals(View.GONE, screen.findViewById(R.id.shimmer_view_container).getVisibility());
    }
}
