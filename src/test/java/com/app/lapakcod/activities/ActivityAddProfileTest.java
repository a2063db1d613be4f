/*
 * Checks that a signed-in user whose account has no name is sent from MainActivity to
 * ActivityAddProfile. It saves once with the name empty and expects a toast. Then it saves a name
 * and checks the backend row, the session and the return to MainActivity.
 */
package com.app.lapakcod.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class ActivityAddProfileTest extends AppTestBase {

    @Test
    public void userWithoutANameCompletesItAndGoesOn() {
        signIn("9");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity finishes at once for this user and starts the profile screen instead.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityAddProfile.class.getName(), next.getComponent().getClassName());

        ActivityAddProfile add = Robolectric.buildActivity(ActivityAddProfile.class, next).setup().get();
        add.findViewById(R.id.btn_save).performClick();
        // The toast may only appear after looper work runs, so the test waits for it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Nama belum diisi", ShadowToast.getTextOfLatestToast());
        // An empty name keeps the user on the screen.
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.name)).setText("Rina Wulandari");
        add.findViewById(R.id.btn_save).performClick();
        // The save request is answered on the main looper; the screen finishes once it succeeds.
        waitFor(add::isFinishing);
        assertEquals("Rina Wulandari", Backend.find("users", "id", "9").get("name").getAsString());
        // The session is updated with the new name while keeping the stored password, which the
        // next line checks.
        assertEquals("Rina Wulandari", new SessionManager(add).getUserDetail().get("NAME"));
        assertEquals("baru123", new SessionManager(add).getUserDetail().get("PASS"));
        assertEquals(MainActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }
}
