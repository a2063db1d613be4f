package com.app.lapakcod.activities;

import static com.app.lapakcod.activities.ActivityOrdercancelTest.order;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Confirming a COD order (state 11, CALL WA) with its buyer on WhatsApp (ActivityWaCall). */
public class ActivityWaCallTest extends AppTestBase {

    /** The screen for an order put in state 11, with the extras RecyclerAdapterOrder puts. */
    static ActivityWaCall waCall(String user, String id, String price) {
        signIn(user);
        JsonObject o = order(id);
        o.addProperty("status", "11");
        Intent in = new Intent().putExtra("id", id).putExtra("name", o.get("name").getAsString())
                .putExtra("code", o.get("code").getAsString()).putExtra("pesanan", o.get("order_listinfo").getAsString())
                .putExtra("address", o.get("address").getAsString()).putExtra("price", price)
                .putExtra("phone", o.get("phone").getAsString());
        return Robolectric.buildActivity(ActivityWaCall.class, in).setup().get();
    }

    @Test
    public void buyerGetsTheOrderOnWhatsApp() {
        ActivityWaCall call = waCall("1", "1", "141.000");
        View screen = call.findViewById(android.R.id.content);
        waitFor(() -> text(screen, R.id.pesan).startsWith("Halo kak, kami ingin mengonfirmasi"));
        assertTrue(text(screen, R.id.pesan).endsWith("Alamat : Jl. Dago No. 12\nTotal Pembayaran : Rp 141.000"));

        call.findViewById(R.id.btn_wa).performClick();
        waitFor(call::isFinishing);
        Intent wa = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wa.getAction());
        Uri uri = wa.getData();
        assertEquals("api.whatsapp.com", uri.getHost());
        assertEquals("081298765432", uri.getQueryParameter("phone"));
        assertEquals(text(screen, R.id.pesan), uri.getQueryParameter("text"));
        assertEquals("0", order("1").get("status").getAsString());
    }

    @Test
    public void downlineSendsHisUplinesText() {
        ActivityWaCall call = waCall("5", "9", "85.500");
        waitFor(() -> text(call.findViewById(android.R.id.content), R.id.pesan).startsWith("Halo kak, salam dari Budi Store."));
    }
}
