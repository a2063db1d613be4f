package com.app.lapakcod.adapters;

import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityOrder;
import com.app.lapakcod.activities.ActivityTrackingSeller;
import com.app.lapakcod.models.Order;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Order rows whose view holder is reused for another order. */
public class RecyclerAdapterOrderTest extends AppTestBase {

    private ActivityOrder host;

    private List<Order> orders(String... ids) {
        host = Robolectric.buildActivity(ActivityOrder.class, new Intent().putExtra("orderlist_id", "9")).setup().get();
        List<Order> list = new ArrayList<>();
        for (String id : ids) {
            list.add(new Gson().fromJson(Backend.find("orders", "id", id), Order.class));
        }
        return list;
    }

    /** Binds each row in turn into one holder and returns it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private View rebound(RecyclerView.Adapter adapter) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(host.findViewById(R.id.recycler_view), 0);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.onBindViewHolder(holder, i);
        }
        return holder.itemView;
    }

    @Test
    public void buttonsHiddenOnOneOrderShowOnTheNext() {
        // order 3 is sent (no cancel button), order 1 is new
        List<Order> list = orders("3", "1");
        for (RecyclerView.Adapter<?> adapter : new RecyclerView.Adapter<?>[]{new RecyclerAdapterOrder(host, list, null),
                new RecyclerAdapterOrderAdmin(host, list, null), new RecyclerAdapterOrderTokoid(host, list, null)}) {
            View row = rebound(adapter);
            assertEquals("BATALKAN", text(row, R.id.pengembalian));
            assertEquals(View.VISIBLE, row.findViewById(R.id.pengembalian).getVisibility());
        }
    }

    @Test
    public void trackingTapOfAReferralsOrderOpensNothing() {
        List<Order> list = orders("3", "10");
        PreferenceManager.getDefaultSharedPreferences(host).edit().putString("myuserid", "1").commit();
        View row = rebound(new RecyclerAdapterOrder2(host, list, null));
        assertEquals("DELIVERED", text(row, R.id.resi_status));
        row.findViewById(R.id.resi_status).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void sellerRowsClearTheReturnLabelAndTrackOnlyWithAReceipt() {
        List<Order> list = orders("8", "1");
        View row = rebound(new RecyclerAdapterOrderSeller(host, list, null));
        assertEquals("", text(row, R.id.pengembalian));
        row.findViewById(R.id.wa).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());

        row = rebound(new RecyclerAdapterOrderSeller(host, orders("3"), null));
        assertEquals("TRACKING", text(row, R.id.wa));
        row.findViewById(R.id.wa).performClick();
        assertEquals(ActivityTrackingSeller.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
