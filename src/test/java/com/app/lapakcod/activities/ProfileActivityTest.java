/*
 * Tests profile editing. The first test opens ProfileActivity from the profile tab, saves a new
 * name and email, and then checks the backend row, the session and a second opening. The second
 * test shows that a blank name is flagged on its field, and that an email already registered to
 * another user brings a dialog while nothing is saved. field reads an EditText, and session reads
 * a value from a new SessionManager's user details.
 */
package com.app.lapakcod.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.fragments.FragmentProfileTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class ProfileActivityTest extends AppTestBase {

    private static String field(ProfileActivity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static String session(String key) {
        // A fresh SessionManager reads the stored session, so it reflects what the save wrote.
        return new SessionManager(RuntimeEnvironment.getApplication()).getUserDetail().get(key);
    }

    @Test
    public void editedProfileIsSavedReadBackAndKeptInTheSession() {
        MainActivity main = FragmentProfileTest.openProfileTab("1");
        // The phone is changed in the backend after the tab opens. Waiting for it to appear in the
        // form confirms that the form loaded from the backend before the test types into it.
        Backend.find("users", "id", "1").addProperty("phone", "081200000001");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                FragmentProfileTest.tap(main, R.id.btn_edit_user)).setup().get();
        waitFor(() -> field(profile, R.id.phone).equals("081200000001"));

        ((EditText) profile.findViewById(R.id.name)).setText("Budi S. Wijaya");
        ((EditText) profile.findViewById(R.id.email)).setText("budi.w@example.com");
        profile.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "Profil berhasil disimpan".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Budi S. Wijaya", Backend.find("users", "id", "1").get("name").getAsString());
        // The session takes the new name and email and keeps the phone and password it had.
        assertEquals("Budi S. Wijaya", session("NAME"));
        assertEquals("budi.w@example.com", session("EMAIL"));
        assertEquals("081200000001", session("PHONE"));
        assertEquals("budi123", session("PASS"));

        // The tab's btn_saya opens the same screen, which must read back the saved values.
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class,
                FragmentProfileTest.tap(main, R.id.btn_saya)).setup().get();
        waitFor(() -> field(again, R.id.name).equals("Budi S. Wijaya"));
        assertEquals("budi.w@example.com", field(again, R.id.email));
    }

    @Test
    public void emptyNameOrTakenEmailIsNotSaved() {
        signIn("1");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        settle(500);
        ((EditText) profile.findViewById(R.id.name)).setText(" ");
        profile.findViewById(R.id.btn_save).performClick();
        assertEquals("Nama belum diisi", ((EditText) profile.findViewById(R.id.name)).getError().toString());

        ((EditText) profile.findViewById(R.id.name)).setText("Budi");
        ((EditText) profile.findViewById(R.id.email)).setText("sari@example.com");
        profile.findViewById(R.id.btn_save).performClick();
        // A taken email is answered with a dialog, not a toast.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Email sudah terdaftar", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Neither field is saved: the backend row and the session keep the old email, and the
        // valid name is not written either.
        assertEquals("budi@example.com", Backend.find("users", "id", "1").get("email").getAsString());
        assertEquals("Budi Santoso", Backend.find("users", "id", "1").get("name").getAsString());
        assertEquals("budi@example.com", session("EMAIL"));
    }
}
