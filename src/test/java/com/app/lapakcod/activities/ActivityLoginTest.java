/*
 * Covers sign-in and sign-out through ActivityLogin, MainActivity and the SessionManager store.
 * submit builds a fresh login screen and clicks the button, and session reads back what the app
 * stored, so the tests check persisted state rather than screen text. MainActivity is expected to
 * send a user with no session to the login screen. It must also clear the session created in the
 * last test and restart the login task.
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class ActivityLoginTest extends AppTestBase {

    /**
     * Builds and sets up a new login activity on every call, fills both fields and clicks login.
     * The answer arrives asynchronously, so callers must wait before asserting.
     */
    private static ActivityLogin submit(String email, String password) {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private static HashMap<String, String> session() {
        // Reads the user details through a new SessionManager on the application context, so it
        // sees whatever the activity wrote.
        return new SessionManager(RuntimeEnvironment.getApplication()).getUserDetail();
    }

    @Test
    public void signInStoresTheSessionAndOpensMainActivity() {
        ActivityLogin login = submit("budi@example.com", "budi123");
        // The session values are read only after the login screen finishes, which is when the
        // sign-in is expected to be stored.
        waitFor(login::isFinishing);
        assertEquals("1", session().get("ID"));
        assertEquals("Budi Santoso", session().get("NAME"));
        assertEquals("budi123", session().get("PASS"));
        assertEquals("0", session().get("UPLINE"));
        // A successful sign-in must also start MainActivity; the shadow keeps started intents
        // queued for inspection.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        ActivityLogin login = submit("budi@example.com", "salah");
        // The server's message shows only as a toast, so the test waits until any toast exists and
        // then compares its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Email atau password salah", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // After a failed sign-in, the ID key is expected to read as an empty string, not null.
        assertEquals("", session().get("ID"));
    }

    @Test
    public void signedOutUserIsSentToSignIn() {
        // No signIn precedes this, so MainActivity starts without a session and must finish during
        // setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToSignIn() {
        // The session is created from twelve positional values; the test checks only how
        // MainActivity reacts to it, not what each position holds.
        new SessionManager(RuntimeEnvironment.getApplication()).createSession("0", "0", "0", "1", "Budi Santoso",
                "budi@example.com", "1", "", "081234567801", "0", "0", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("", session().get("ID"));
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        // Exactly these two flags: the login screen starts in a new task and the old back stack is
        // cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}
