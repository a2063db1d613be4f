/*
 * Tests the tutorial and help screens opened from the profile tab. Both fill a layout with one row
 * per item loaded asynchronously. The help contacts open WhatsApp and email with a message that
 * names the user's id.
 */
package com.app.lapakcod.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.fragments.FragmentProfileTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActivityHelpTest extends AppTestBase {

    /**
     * Reads the text of a child view inside a list row.
     */
    private static String line(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tutorialShowsTheGuidePages() {
        Intent i = FragmentProfileTest.tap(FragmentProfileTest.openProfileTab("1"), R.id.tutorial);
        ActivityTutorial a = Robolectric.buildActivity(ActivityTutorial.class, i).setup().get();
        LinearLayout pages = a.findViewById(R.id.lyt_help);
        // The tutorial shows three guide pages; only the first and last titles are checked.
        waitFor(() -> pages.getChildCount() == 3);
        assertEquals("Cara mulai jualan", line(pages.getChildAt(0), android.R.id.text1));
        assertEquals("Cara mencairkan komisi", line(pages.getChildAt(2), android.R.id.text1));
    }

    @Test
    public void helpContactsOpenWithAMessageNamingTheUser() {
        // User "5" is used so that the id can be seen in the generated contact message.
        Intent i = FragmentProfileTest.tap(FragmentProfileTest.openProfileTab("5"), R.id.bantuan);
        ActivityBantuan a = Robolectric.buildActivity(ActivityBantuan.class, i).setup().get();
        LinearLayout contacts = a.findViewById(R.id.lyt_help);
        waitFor(() -> contacts.getChildCount() == 2);
        assertEquals("WhatsApp Admin", line(contacts.getChildAt(0), android.R.id.text1));

        contacts.getChildAt(0).performClick();
        Uri wa = shadowOf(a).getNextStartedActivity().getData();
        assertEquals("wa.me", wa.getHost());
        // The WhatsApp link goes to wa.me with the message as its "text" query parameter.
        assertEquals("Halo Admin, saya pengguna ID 5, butuh bantuan.", wa.getQueryParameter("text"));
        contacts.getChildAt(1).performClick();
        // The email link puts the same message, URL-encoded, in the mailto subject.
        assertEquals("mailto:cs@lapakcod.example?subject=Halo%20Admin%2C%20saya%20pengguna%20ID%205%2C%20butuh%20bantuan.",
                shadowOf(a).getNextStartedActivity().getData().toString());
    }
}
