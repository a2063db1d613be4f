package com.app.lapakcod.activities;

import static com.app.lapakcod.activities.ActivityOrdercancelTest.order;
import static com.app.lapakcod.activities.ActivityOrdercancelTest.pickPhoto;
import static com.app.lapakcod.activities.ActivityProductDetailTest.loaded;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.openState;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.ordersTab;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.row;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.stateCount;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Paying an order that waits for payment (ActivityTransfer), from its row's TRANSFER DANA; checking it (ActivityTransfer1). */
public class ActivityTransferTest extends AppTestBase {

    @Test
    public void transferProofFromTheRowPutsTheOrderUnderCheck() {
        ActivityController<MainActivity> main = ordersTab("1");
        ActivityOrder orders = ActivityOrderTest.loaded(openState(main.get(), 0, ActivityOrder.class), 1);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        assertEquals("TRANSFER DANA", text(row(list, 0), R.id.pengembalian));
        row(list, 0).findViewById(R.id.pengembalian).performClick();
        ActivityTransfer transfer = next(orders, ActivityTransfer.class);
        View screen = transfer.findViewById(android.R.id.content);
        waitFor(() -> text(screen, R.id.jumlah_transfer).equals("Rp 223.000") && !text(screen, R.id.bank).isEmpty());
        assertTrue(text(screen, R.id.bank).startsWith("BCA 8830012345\na.n. PT Lapak COD Indonesia"));

        pickPhoto(transfer);
        waitFor(() -> ((ImageView) transfer.findViewById(R.id.img1)).getDrawable() != null);
        assertTrue(order("2").get("bukti_transfer").getAsString().endsWith(".jpg"));
        assertEquals("6", order("2").get("status").getAsString());

        // the tab: nothing waits for payment, order 2 is among the transfers being checked (with 12 and his referral's 16)
        main.pause().resume();
        waitFor(() -> stateCount(main.get(), 0).equals("0") && stateCount(main.get(), 1).equals("3"));
        ActivityOrder underCheck = ActivityOrderTest.loaded(openState(main.get(), 1, ActivityOrder.class), 3);
        RecyclerView checked = underCheck.findViewById(R.id.recycler_view);
        assertEquals("CODE PESANAN : K7X2M9P4B", text(row(checked, 2), R.id.code));
        assertEquals("CEK TRANSAKSI", text(row(checked, 2), R.id.pengembalian));
        row(checked, 2).findViewById(R.id.pengembalian).performClick();
        ActivityTransfer1 check = next(underCheck, ActivityTransfer1.class);
        waitFor(() -> pump() && loaded(check.findViewById(R.id.img1)));
    }
}
