/*
 * Tests ActivityWaCall, opened from a CALL WA row in state tab 3. For user 1's own order 15, the
 * screen composes a confirmation that ends with the address and the total. Its WA button opens a
 * WhatsApp link to the buyer's phone carrying the same text, finishes the screen and moves order
 * 15 to status "0". For user 5, whose rows are in ActivityOrder2, the message greets with the
 * upline's store name.
 */
package com.app.lapakcod.activities;

import static com.app.lapakcod.activities.ActivityOrdercancelTest.order;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.fromRow;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.ordersTab;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;

import org.junit.Test;

/** Confirming a COD order (state 11, CALL WA) with its buyer on WhatsApp (ActivityWaCall). */
public class ActivityWaCallTest extends AppTestBase {

    @Test
    public void buyerGetsTheOrderOnWhatsApp() {
        // his own order 15, after his referral's 19
        ActivityWaCall call = fromRow(ordersTab("1").get(), 3, ActivityOrder.class, 2, 1, "CALL WA", ActivityWaCall.class);
        View screen = call.findViewById(android.R.id.content);
        // The message loads asynchronously, so the test waits for its opening words before
        // checking how it ends.
        waitFor(() -> text(screen, R.id.pesan).startsWith("Halo kak, kami ingin mengonfirmasi"));
        // The last two lines of the message are the delivery address and the payment total.
        assertTrue(text(screen, R.id.pesan).endsWith("Alamat : Jl. Dago No. 12\nTotal Pembayaran : Rp 141.000"));

        call.findViewById(R.id.btn_wa).performClick();
        waitFor(call::isFinishing);
        Intent wa = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wa.getAction());
        Uri uri = wa.getData();
        assertEquals("api.whatsapp.com", uri.getHost());
        assertEquals("081298765432", uri.getQueryParameter("phone"));
        // Uri.getQueryParameter decodes the text parameter, so the sent text must equal the shown
        // message exactly.
        assertEquals(text(screen, R.id.pesan), uri.getQueryParameter("text"));
        // Sending the confirmation moves order 15 to status "0".
        assertEquals("0", order("15").get("status").getAsString());
    }

    @Test
    public void downlineSendsHisUplinesText() {
        // User 5's state 3 list lives in ActivityOrder2 and holds one row.
        ActivityWaCall call = fromRow(ordersTab("5").get(), 3, ActivityOrder2.class, 1, 0, "CALL WA", ActivityWaCall.class);
        waitFor(() -> text(call.findViewById(android.R.id.content), R.id.pesan).startsWith("Halo kak, salam dari Budi Store."));
    }
}
