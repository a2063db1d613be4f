/*
 * Checks the seller screen for user "7". Its state spinner and order list must match the backend
 * "orders" table, and its earnings labels must show the expected totals. A user without a shop
 * must get an empty spinner, an empty list and a blank earnings label. ordersOf supplies the
 * expected counts from the backend, and text reads one field of a list row.
 */
package com.app.lapakcod.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.fragments.FragmentProfileTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

public class ActivitySellerTest extends AppTestBase {

    /**
     * Counts the backend orders whose seller_id is "7" and whose status equals the given state,
     * adding 1 per match. The expected counts therefore follow the fixture data rather than fixed
     * numbers.
     */
    private static int ordersOf(String state) {
        int n = 0;
        for (JsonElement e : Backend.table("orders")) {
            JsonObject o = e.getAsJsonObject();
            n += o.get("seller_id").getAsString().equals("7") && o.get("status").getAsString().equals(state) ? 1 : 0;
        }
        return n;
    }

    /**
     * Reads the text of a view inside the row at the given adapter position; the row must already
     * be laid out, or the view holder lookup finds nothing.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void sellerSeesIncomingOrdersByStateAndEarnings() {
        // Opens user 7's profile tab, taps its seller button and reuses the intent that tap
        // produced, so the screen gets the same extras the profile tab sends.
        Intent i = FragmentProfileTest.tap(FragmentProfileTest.openProfileTab("7"), R.id.seller);
        ActivitySeller a = Robolectric.buildActivity(ActivitySeller.class, i).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        Spinner states = a.findViewById(R.id.spinner);

        // The list and the spinner fill asynchronously, so the test waits for both before the
        // first assertions read them.
        waitFor(() -> list.getAdapter().getItemCount() == ordersOf("0") && states.getCount() > 0);
        assertEquals("Pesanan Baru (" + ordersOf("0") + ")", states.getSelectedItem());
        // A row's name field joins the buyer's name and phone with " - ".
        assertEquals("Pak Joko - 081377788899", text(list, 0, R.id.name));
        // Supplier prices of the finished orders 4, 5, 10 and of those under way 1, 2, 3, 9, 11, 12, 13, 15, 16, 17, 19.
        waitFor(() -> ((TextView) a.findViewById(R.id.order_count)).getText().length() > 0);
        assertEquals("Rp 510.000", ((TextView) a.findViewById(R.id.fee_seller)).getText().toString());
        assertEquals("Rp 1.769.000", ((TextView) a.findViewById(R.id.fee_wait)).getText().toString());
        assertEquals("3", ((TextView) a.findViewById(R.id.order_count)).getText().toString());

        // Spinner position 6 is the state "2" list, labelled "Selesai" with its count.
        states.setSelection(6);
        waitFor(() -> list.getAdapter().getItemCount() == ordersOf("2"));
        assertEquals("Selesai (" + ordersOf("2") + ")", states.getSelectedItem());
        assertEquals("TRACKING", text(list, 0, R.id.wa));
    }

    @Test
    public void userWithoutShopGetsNoOrdersNorEarnings() {
        signIn("1");
        ActivitySeller a = Robolectric.buildActivity(ActivitySeller.class,
                new Intent().putExtra("userid", "1")).setup().get();
        // Nothing is expected to appear, so there is no condition to wait on; a fixed settle gives
        // the loads time to finish before the screen is checked for emptiness.
        settle(1500);
        assertEquals(0, ((Spinner) a.findViewById(R.id.spinner)).getCount());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("", ((TextView) a.findViewById(R.id.fee_seller)).getText().toString());
    }
}
