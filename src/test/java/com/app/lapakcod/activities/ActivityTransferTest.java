package com.app.lapakcod.activities;

import static com.app.lapakcod.activities.ActivityOrdercancelTest.order;
import static com.app.lapakcod.activities.ActivityOrdercancelTest.pickPhoto;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.row;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;

import org.junit.Test;

/** Paying an order that waits for payment (ActivityTransfer), from its row's TRANSFER DANA. */
public class ActivityTransferTest extends AppTestBase {

    @Test
    public void transferProofFromTheRow() {
        ActivityOrder orders = ActivityOrderTest.orders("1", "5", ActivityOrder.class, 1);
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
    }
}
