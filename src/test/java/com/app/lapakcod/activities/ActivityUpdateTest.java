/*
 * Builds the update screen with a version_link extra and checks that its update button starts an
 * ACTION_VIEW intent whose data is exactly that link.
 */
package com.app.lapakcod.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActivityUpdateTest extends AppTestBase {

    @Test
    public void updateButtonOpensTheVersionLink() {
        String link = "https://play.google.com/store/apps/details?id=com.app.lapakcod";
        ActivityUpdate a = Robolectric.buildActivity(ActivityUpdate.class,
                new Intent().putExtra("version_link", link)).setup().get();
        a.findViewById(R.id.btn_update).performClick();
        // Robolectric records the intents that activities start, and this returns the latest one.
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
    }
}
