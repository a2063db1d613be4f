/*
 * Drives one refused order through the resend screen. It opens the list of state "3" for user "1"
 * and taps the refused row's wa button, then types a reason and sends it. The order record in the
 * backend is then checked: a status reset to "0", an emptied receipt and the stored reason
 * together show the request was written.
 */
package com.app.lapakcod.activities;

import static com.app.lapakcod.activities.ActivityOrdercancelTest.order;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.row;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;

import org.junit.Test;

/** Asking to send a refused order again (ActivityKirimulang), from its row's CEK PENOLAKAN. */
public class ActivityKirimulangTest extends AppTestBase {

    @Test
    public void refusedOrderGoesBackToNewOrders() {
        // Expects exactly one row in state "3" before reading it, so the first row must be the
        // refused order.
        ActivityOrder orders = ActivityOrderTest.orders("1", "3", ActivityOrder.class, 1);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        assertEquals("Ditolak penerima", text(row(list, 0), R.id.resi_status));
        // The resend screen is reached through the row's wa button, so it gets the same extras a
        // real tap builds.
        row(list, 0).findViewById(R.id.wa).performClick();
        ActivityKirimulang again = next(orders, ActivityKirimulang.class);
        assertTrue(text(again.findViewById(android.R.id.content), R.id.order_info).contains("Ibu Ratna - 081298765432"));

        ((EditText) again.findViewById(R.id.alasan)).setText("Pembeli sudah di rumah");
        again.findViewById(R.id.btn_kirim).performClick();
        // The backend is read only once the screen is finishing, so the checks below do not run
        // before the send completes.
        waitFor(again::isFinishing);
        assertEquals("0", order("7").get("status").getAsString());
        assertEquals("", order("7").get("resi").getAsString());
        assertEquals("Pembeli sudah di rumah", order("7").get("keterangan_kirimulang").getAsString());
    }
}
