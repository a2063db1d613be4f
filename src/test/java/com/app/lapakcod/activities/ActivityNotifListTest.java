/*
 * Checks the notification flow across two activities that share the backend. MainActivity shows an
 * unread count, its bell button starts ActivityNotifList, and opening that list must mark every
 * notification of user "1" as read. MainActivity is paused and stopped before the list is built
 * and restarted afterwards, following the real lifecycle so it can refresh the badge on return.
 */
package com.app.lapakcod.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/** The bell button's notification list; opening it clears the unread badge. */
public class ActivityNotifListTest extends AppTestBase {

    @Test
    public void bellListsTheUsersNotificationsAndClearsTheBadge() {
        signIn("1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TextView badge = main.findViewById(R.id.qty3);
        // The badge fills after a fetch, so the wait covers both its count of 2 and its
        // visibility.
        waitFor(() -> "2".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);

        main.findViewById(R.id.btn_notif).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityNotifList.class.getName(), started.getComponent().getClassName());
        // Stopping MainActivity here lets the later restart run its resume path, which is where
        // the badge is expected to refresh.
        controller.pause().stop();
        ActivityNotifList list = Robolectric.buildActivity(ActivityNotifList.class, started).setup().get();
        LinearLayout rows = list.findViewById(R.id.lyt_list);
        // The rows are added to a LinearLayout after loading, so the test waits for three children
        // before reading the first and third.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("Pesanan dikirim", ((TextView) rows.getChildAt(0).findViewById(R.id.notif_info)).getText().toString());
        assertEquals("Promo gratis ongkir", ((TextView) rows.getChildAt(2).findViewById(R.id.notif_info)).getText().toString());
        // Reading the backend directly shows that the list screen itself wrote the read flag on
        // each of the user's notifications.
        for (JsonElement n : Backend.where("notif", "userid", "1")) {
            assertEquals("1", n.getAsJsonObject().get("dibaca").getAsString());
        }

        controller.restart().resume();
        // Asserted straight after resume with no wait, so the badge must already be hidden when
        // resume returns.
        assertEquals(View.GONE, badge.getVisibility());
    }
}
