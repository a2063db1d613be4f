/*
 * Tests the shipment tracking screens. trackingOf opens user 1's orders for a state, taps a row's
 * tracking text and returns the screen that tap starts; shown reads one text from a screen's
 * content view. A delivered order must show its status, code and receipt. The update screen must
 * refuse an empty receipt and restart tracking with a new one. The seller variant must show a
 * shop's shipment to its owner, while another user gets a not-found toast.
 */
package com.app.lapakcod.activities;

import static com.app.lapakcod.activities.ActivityOrdercancelTest.order;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.row;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A shipment's tracking (ActivityTracking, ActivityTrackingSeller) and its receipt number (ActivityTrackingUpdate). */
public class ActivityTrackingTest extends AppTestBase {

    /** Taps the tracking text of a row of a state's orders and starts the screen it opens. */
    static <T extends ActivityTracking> T trackingOf(String state, int rows, int position, Class<T> screen) {
        // rows is passed on as the number of rows the state's list is expected to hold, and
        // position picks the row whose resi_status is tapped.
        ActivityOrder orders = ActivityOrderTest.orders("1", state, ActivityOrder.class, rows);
        row(orders.findViewById(R.id.recycler_view), position).findViewById(R.id.resi_status).performClick();
        // The bound T extends ActivityTracking lets one helper return ActivityTrackingUpdate as
        // well, since that screen is used as a subclass here.
        return next(orders, screen);
    }

    static String shown(ActivityTracking screen, int id) {
        // Reads the text from the whole content view of the screen.
        return text(screen.findViewById(android.R.id.content), id);
    }

    @Test
    public void deliveredOrderFromItsRow() {
        // State "2", whose list holds 3 rows; row 2 is the delivered order with code ending "D".
        ActivityTracking tracking = trackingOf("2", 3, 2, ActivityTracking.class);
        waitFor(() -> shown(tracking, R.id.tracking_status).equals("DELIVERED"));
        assertEquals("CODE PESANAN : K7X2M9P4D", shown(tracking, R.id.code));
        assertTrue(shown(tracking, R.id.tracking_resi).contains("No. Resi : JNE0012340001"));
    }

    @Test
    public void newReceiptNumberRestartsTheTracking() {
        // A state "1" row opens the update screen rather than the plain tracking screen.
        ActivityTrackingUpdate update = trackingOf("1", 2, 1, ActivityTrackingUpdate.class);
        waitFor(() -> shown(update, R.id.tracking_status).equals("Paket dalam perjalanan ke kota tujuan"));
        EditText resi = update.findViewById(R.id.resi_input);
        // With the receipt field empty, the click only sets a field error.
        update.findViewById(R.id.btn_simpan).performClick();
        assertEquals("Nomor resi belum diisi", resi.getError().toString());

        resi.setText("JNT7788990011");
        update.findViewById(R.id.btn_simpan).performClick();
        waitFor(() -> shown(update, R.id.tracking_status).equals("Paket menunggu dipick up oleh ekspedisi"));
        assertTrue(shown(update, R.id.tracking_resi).contains("No. Resi : JNT7788990011"));
        assertEquals("Nomor resi berhasil disimpan", ShadowToast.getTextOfLatestToast());
        // Saving the receipt restarts the tracking status, and order 3 stays in status "1".
        assertEquals("1", order("3").get("status").getAsString());
    }

    @Test
    public void sellerSeesHisShopsShipmentOthersDoNot() {
        signIn("7");
        // One intent carrying order id "3" and its code is reused for both users.
        Intent in = new Intent().putExtra("id", "3").putExtra("code", "K7X2M9P4C");
        // ActivityTrackingSeller is held as an ActivityTracking, so shown works on it.
        ActivityTracking seller = Robolectric.buildActivity(ActivityTrackingSeller.class, in).setup().get();
        waitFor(() -> shown(seller, R.id.tracking_status).equals("Paket dalam perjalanan ke kota tujuan"));

        signIn("9");
        ActivityTracking stranger = Robolectric.buildActivity(ActivityTracking.class, in).setup().get();
        waitFor(() -> "Pesanan tidak ditemukan".equals(ShadowToast.getTextOfLatestToast()));
        // For user 9 the order is refused, and the status text stays empty.
        assertEquals("", shown(stranger, R.id.tracking_status));
    }
}
