/*
 * Follows one of user 1's orders that is waiting for payment. Its TRANSFER DANA row opens
 * ActivityTransfer, which shows the amount and the bank details. Picking a photo stores a .jpg
 * proof and moves order 2 to status "6". After the orders tab resumes, its state counts must move
 * accordingly. The CEK TRANSAKSI row then opens ActivityTransfer1, which shows the order code and
 * the loaded proof image.
 */
package com.app.lapakcod.activities;

import static com.app.lapakcod.activities.ActivityOrdercancelTest.order;
import static com.app.lapakcod.activities.ActivityOrdercancelTest.pickPhoto;
import static com.app.lapakcod.activities.ActivityProductDetailTest.loaded;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.fromRow;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.ordersTab;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.stateCount;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Paying an order that waits for payment (ActivityTransfer), from its row's TRANSFER DANA; checking it (ActivityTransfer1). */
public class ActivityTransferTest extends AppTestBase {

    @Test
    public void transferProofFromTheRowPutsTheOrderUnderCheck() {
        ActivityController<MainActivity> main = ordersTab("1");
        // Opens state tab 0 of user 1's orders tab, expects 1 row and presses that row's TRANSFER
        // DANA button to reach ActivityTransfer.
        ActivityTransfer transfer = fromRow(main.get(), 0, ActivityOrder.class, 1, 0, "TRANSFER DANA", ActivityTransfer.class);
        View screen = transfer.findViewById(android.R.id.content);
        // The amount and the bank text load separately, so the test waits for both.
        waitFor(() -> text(screen, R.id.jumlah_transfer).equals("Rp 223.000") && !text(screen, R.id.bank).isEmpty());
        assertTrue(text(screen, R.id.bank).startsWith("BCA 8830012345\na.n. PT Lapak COD Indonesia"));

        pickPhoto(transfer);
        waitFor(() -> ((ImageView) transfer.findViewById(R.id.img1)).getDrawable() != null);
        // The uploaded proof is recorded on the order as a .jpg file name.
        assertTrue(order("2").get("bukti_transfer").getAsString().endsWith(".jpg"));
        assertEquals("6", order("2").get("status").getAsString());

        // the tab: nothing waits for payment, order 2 is among the transfers being checked (with 12 and his referral's 16)
        main.pause().resume();
        // The pause and resume make the tab show fresh counts: 0 orders waiting for payment and 3
        // under check.
        waitFor(() -> stateCount(main.get(), 0).equals("0") && stateCount(main.get(), 1).equals("3"));
        // Row 2 of the 3 orders under check is order 2.
        ActivityTransfer1 check = fromRow(main.get(), 1, ActivityOrder.class, 3, 2, "CEK TRANSAKSI", ActivityTransfer1.class);
        View checked = check.findViewById(android.R.id.content);
        // pump() is first in the && chain, so it runs on every check; the code and image are
        // tested only when it returns true.
        waitFor(() -> pump() && text(checked, R.id.code).equals("CODE PESANAN : K7X2M9P4B") && loaded(check.findViewById(R.id.img1)));
    }
}
