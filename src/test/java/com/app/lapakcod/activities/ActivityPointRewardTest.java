/*
 * Checks the reward screen reached from the home tab. A signed-in user taps the card that holds
 * the shine image, and the test picks the ActivityPointReward intent out of those started. It then
 * checks the point total and the rewards list, where each row says whether the user's points are
 * enough.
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

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActivityPointRewardTest extends AppTestBase {

    private static String line(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeRewardButtonOpensThePointsAndTheirRewards() {
        signIn("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home card is added after setup, so the test waits until its shine image exists.
        waitFor(() -> main.findViewById(R.id.iv_shine) != null);
        ((View) main.findViewById(R.id.iv_shine).getParent().getParent()).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        // Other activities may have been started during setup, so intents are taken off the queue
        // until one targets ActivityPointReward. If none does, getNextStartedActivity returns null
        // and the loop throws.
        while (!ActivityPointReward.class.getName().equals(i.getComponent().getClassName())) {
            i = shadowOf(main).getNextStartedActivity();
        }

        ActivityPointReward a = Robolectric.buildActivity(ActivityPointReward.class, i).setup().get();
        LinearLayout rewards = a.findViewById(R.id.lyt_reward);
        // The rewards are added as three children of a LinearLayout once loaded, and each row uses
        // the framework's two-line text ids.
        waitFor(() -> rewards.getChildCount() == 3);
        assertEquals("120 Poin", ((TextView) a.findViewById(R.id.poin)).getText().toString());
        assertEquals("Voucher Belanja Rp 25.000 (100 poin)", line(rewards.getChildAt(1), android.R.id.text1));
        assertEquals("Bisa ditukar", line(rewards.getChildAt(1), android.R.id.text2));
        assertEquals("Kurang 130 poin", line(rewards.getChildAt(2), android.R.id.text2));
    }
}
