/*
 * Opens the leveling screen from the profile tab of user "1" and checks its three parts: the
 * user's own level name, the multi-line text of level rules, and the list of top agents, which
 * loads after setup.
 */
package com.app.lapakcod.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.fragments.FragmentProfileTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActivityLevelingTest extends AppTestBase {

    /**
     * Reads the text of the TextView with the given id under v; it throws if that view is missing
     * or is not a TextView.
     */
    private static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void ownLevelLevelsAndTopAgentsShow() {
        MainActivity main = FragmentProfileTest.openProfileTab("1");
        // The intent comes from tapping the level name on the profile tab, so the screen is built
        // with exactly the extras that tap puts.
        ActivityLeveling leveling = Robolectric.buildActivity(ActivityLeveling.class,
                FragmentProfileTest.tap(main, R.id.levelname)).setup().get();
        assertEquals("Bronze Member", text(leveling.getWindow().getDecorView(), R.id.levelname));
        String levels = text(leveling.getWindow().getDecorView(), R.id.levels);
        // Only the first and sixth entries of the newline-split levels text are pinned; if the
        // text had fewer than six lines, the second check would throw
        // ArrayIndexOutOfBoundsException.
        assertEquals("White Member : penghasilan sampai Rp 100.000", levels.split("\n")[0]);
        assertEquals("Diamond Member : penghasilan di atas Rp 25.000.000", levels.split("\n")[5]);

        RecyclerView agents = leveling.findViewById(R.id.recycler_view);
        // Agents arrive after setup, so the test waits until the RecyclerView has two laid-out
        // children before reading them by position.
        waitFor(() -> agents.getChildCount() == 2);
        assertEquals("User ID : budi@example.com", text(agents.getChildAt(0), R.id.email));
        assertEquals("Transaksi Sukses : 2", text(agents.getChildAt(0), R.id.countfee));
        assertEquals("User ID : sari@example.com", text(agents.getChildAt(1), R.id.email));
    }
}
