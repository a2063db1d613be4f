/*
 * Opens ActivityReferral from the profile tab's referral entry for user 1 and checks the referral
 * code, link, count and earnings it shows, then its copy and share buttons.
 */
package com.app.lapakcod.activities;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.fragments.FragmentProfileTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class ActivityReferralTest extends AppTestBase {

    private static String text(ActivityReferral a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void referralCodeLinksAndReferredEarningsShow() {
        // tap clicks the referral entry on the profile tab and returns the intent it started, so
        // the activity is built from the extras MainActivity really sends.
        MainActivity main = FragmentProfileTest.openProfileTab("1");
        ActivityReferral referral = Robolectric.buildActivity(ActivityReferral.class,
                FragmentProfileTest.tap(main, R.id.referral)).setup().get();
        // Only the formatted sum, Rp 4.750, is awaited; the code, link and count are read directly
        // once it has appeared.
        waitFor(() -> text(referral, R.id.refsum).equals("Rp 4.750"));
        assertEquals("BUDI01", text(referral, R.id.refcode));
        assertEquals("ref-link.example/BUDI01", text(referral, R.id.reflink));
        assertEquals("1", text(referral, R.id.refcount));

        // Copy puts the code itself, not the link, on the clipboard and confirms with a toast.
        referral.findViewById(R.id.refcodesalin).performClick();
        assertEquals("Sukses menyalin", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) referral.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("BUDI01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        referral.findViewById(R.id.reflinkshare).performClick();
        // The started intent wraps the share intent in its EXTRA_INTENT, as a chooser does, and
        // the link is read from that inner intent's EXTRA_TEXT.
        Intent share = Shadows.shadowOf(referral).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://ref-link.example/BUDI01", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
