/*
 * Tests the order list screens and offers two helpers that other tests reuse. orders signs a user
 * in, builds the given order screen with the same two extras the orders tab sets, and passes it to
 * loaded, which blocks until the adapter holds the expected number of rows. The tests then read
 * rows by position and check the texts and buttons each role gets, plus the toolbar search filter.
 */
package com.app.lapakcod.activities;

import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.openState;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.ordersTab;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.row;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

/** The orders of a state: ActivityOrder (no upline), ActivityOrder2 (downline), ActivityOrderAdmin. */
public class ActivityOrderTest extends AppTestBase {

    /** The orders screen of a state with the extras the orders tab puts, once it shows its rows. */
    static <T extends ActivityOrder> T orders(String user, String state, Class<T> screen, int rows) {
        // Signs in first so the screen is built with that user's session.
        signIn(user);
        // The display name is looked up in the backend's orderlist table for the state id, so the
        // extras match what the tab would pass.
        Intent in = new Intent().putExtra("orderlist_id", state)
                .putExtra("orderlist_name", Backend.find("orderlist", "orderlist_id", state).get("orderlist_name").getAsString());
        return loaded(Robolectric.buildActivity(screen, in).setup().get(), rows);
    }

    static <T extends ActivityOrder> T loaded(T screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Waits on the adapter's item count rather than laid-out children, so rows off screen
        // still count. A rows value that never matches leaves the wait unsatisfied.
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return screen;
    }

    @Test
    public void newOrdersWithTheirButtons() {
        // the tab's second state, "Pesanan Baru"
        RecyclerView list = loaded(openState(ordersTab("1").get(), 4, ActivityOrder.class), 2).findViewById(R.id.recycler_view);
        // newest first: his referral's order, then his own
        View referral = row(list, 0);
        assertEquals("Pak Joko", text(referral, R.id.name));
        assertTrue(text(referral, R.id.orderall).contains("Komisi referral : Rp 3.250"));
        // A referral's order hides the action button, while the user's own order in the next row
        // shows BATALKAN.
        assertEquals(View.GONE, referral.findViewById(R.id.pengembalian).getVisibility());
        View own = row(list, 1);
        assertEquals("Ibu Ratna - 081298765432", text(own, R.id.name));
        assertEquals("CODE PESANAN : K7X2M9P4A", text(own, R.id.code));
        assertTrue(text(own, R.id.orderall).contains("Total Pembayaran : Rp 141.000"));
        assertEquals("BATALKAN", text(own, R.id.pengembalian));
        assertEquals(View.VISIBLE, own.findViewById(R.id.pengembalian).getVisibility());
        assertEquals("KIRIM INFO", text(own, R.id.wa));
    }

    @Test
    public void searchKeepsRowsByNameOrItems() {
        RecyclerView list = orders("1", "2", ActivityOrder.class, 3).findViewById(R.id.recycler_view);
        Toolbar toolbar = ((View) list.getParent()).findViewById(R.id.toolbar);
        // The SearchView is the toolbar menu item's action view; setQuery with submit false
        // filters as the text changes.
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        search.setQuery("kipas", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("CODE PESANAN : K7X2M9P4D", text(row(list, 0), R.id.code));
        // An uppercase query that matches a buyer's name shows the filter ignores case and checks
        // names as well as items.
        search.setQuery("DIAN", false);
        // The count alone could still be left over from the previous match, so the row's code is
        // checked too.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && text(row(list, 0), R.id.code).endsWith("K7X2M9P4E"));
        search.setQuery("", false);
        // An empty query must bring back all three rows.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void downlineGetsButtonsOnHisOwnOrdersAdminOnAll() {
        // through MainActivity, which stores whose rows are "own" for RecyclerAdapterOrder2
        RecyclerView sari = loaded(openState(ordersTab("5").get(), 4, ActivityOrder2.class), 1).findViewById(R.id.recycler_view);
        assertEquals("Pak Joko - 081377788899", text(row(sari, 0), R.id.name));
        assertEquals("BATALKAN", text(row(sari, 0), R.id.pengembalian));

        // User "21" opens state "0" in the admin screen, where both rows get the cancel button
        // whoever owns them.
        RecyclerView admin = orders("21", "0", ActivityOrderAdmin.class, 2).findViewById(R.id.recycler_view);
        assertEquals("BATALKAN", text(row(admin, 0), R.id.pengembalian));
        assertEquals("BATALKAN", text(row(admin, 1), R.id.pengembalian));
    }
}
