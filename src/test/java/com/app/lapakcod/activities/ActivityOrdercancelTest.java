/*
 * Tests the order cancel screen and provides helpers that other tests reuse. order reads an order
 * record from the test backend, cancelScreen starts the cancel activity with the extras a row
 * would pass, and pickPhoto feeds a generated image through the gallery result path. The tests
 * cover a cancel started from the list, the missing-reason check, a refusal by the server and the
 * photo upload. Each one is judged by the backend record and the toasts shown.
 */
package com.app.lapakcod.activities;

import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.openState;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.ordersTab;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.row;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.stateCount;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import backend.Backend;

/** Cancelling a new order (ActivityOrdercancel), from its row's BATALKAN. */
public class ActivityOrdercancelTest extends AppTestBase {

    static JsonObject order(String id) {
        return Backend.find("orders", "id", id);
    }

    /**
     * Skips the orders list: the intent carries the id, name, code and pesanan extras, with
     * pesanan taken from the record's order_listinfo field.
     */
    static ActivityOrdercancel cancelScreen(String id) {
        JsonObject o = order(id);
        Intent in = new Intent().putExtra("id", id).putExtra("name", o.get("name").getAsString())
                .putExtra("code", o.get("code").getAsString()).putExtra("pesanan", o.get("order_listinfo").getAsString());
        return Robolectric.buildActivity(ActivityOrdercancel.class, in).setup().get();
    }

    /** Picks a test image as the photo of slot 1 of the screen, as the gallery hands it back. */
    static void pickPhoto(Activity screen) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 ARGB bitmap compressed to PNG at quality 100 gives a real image stream the screen
        // can decode.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/1");
        // Registering the stream on the shadow content resolver lets the screen open the content
        // URI as if the media store held it.
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        screen.findViewById(R.id.upimage1).performClick();
        // Clicking upimage1 must start an activity for result. The test takes that pending request
        // and answers it with RESULT_OK and the URI, as a gallery returns a pick.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void cancelFromTheRowMovesTheOrderAndTheTabCounts() {
        ActivityController<MainActivity> main = ordersTab("1");
        ActivityOrder orders = openState(main.get(), 4, ActivityOrder.class);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        // Two new orders are expected; index 1 is the user's own order, the one that has the
        // cancel button.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 1).findViewById(R.id.pengembalian).performClick();
        ActivityOrdercancel cancel = next(orders, ActivityOrdercancel.class);
        // The cancel screen's order info must begin with the tapped order's code, showing the row
        // passed its own extras.
        assertTrue(text(cancel.findViewById(android.R.id.content), R.id.order_info).startsWith("Kode Pesanan : K7X2M9P4A"));

        ((EditText) cancel.findViewById(R.id.alasan)).setText("Pembeli membatalkan lewat telepon");
        cancel.findViewById(R.id.btn_kirim).performClick();
        waitFor(cancel::isFinishing);
        assertEquals("Pesanan berhasil dibatalkan", ShadowToast.getTextOfLatestToast());
        // The backend status moves from "0" to "4", and the typed reason is saved in alasan_batal.
        assertEquals("4", order("1").get("status").getAsString());
        assertEquals("Pembeli membatalkan lewat telepon", order("1").get("alasan_batal").getAsString());

        // back on the tab: one new order left, two cancelled
        main.pause().resume();
        waitFor(() -> stateCount(main.get(), 4).equals("1") && stateCount(main.get(), 8).equals("2"));
    }

    @Test
    public void reasonNeededAndOnlyNewOrdersCancel() {
        signIn("1");
        ActivityOrdercancel cancel = cancelScreen("1");
        cancel.findViewById(R.id.btn_kirim).performClick();
        // An empty reason is rejected on the screen with an error on the field.
        assertEquals("Alasan pembatalan belum diisi", ((EditText) cancel.findViewById(R.id.alasan)).getError().toString());
        // settle leaves time for any request that was sent anyway; the unchanged status "0" then
        // shows nothing reached the backend.
        settle(300);
        assertEquals("0", order("1").get("status").getAsString());

        // an order already sent is refused by the server
        ActivityOrdercancel sent = cancelScreen("3");
        ((EditText) sent.findViewById(R.id.alasan)).setText("Terlambat");
        sent.findViewById(R.id.btn_kirim).performClick();
        // The refusal arrives only as a toast, so the test waits for that exact text and then
        // checks order 3 kept status "1".
        waitFor(() -> "Pesanan tidak dapat diproses".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", order("3").get("status").getAsString());
    }

    @Test
    public void photoIsUploadedForTheOrder() {
        signIn("1");
        ActivityOrdercancel cancel = cancelScreen("1");
        pickPhoto(cancel);
        // The preview must show the picked picture before the backend field is read.
        waitFor(() -> ((ImageView) cancel.findViewById(R.id.img1)).getDrawable() != null);
        // After the upload, order 1's img_batal1 field must name the file 1-1.jpg.
        assertEquals("1-1.jpg", order("1").get("img_batal1").getAsString());
    }
}
