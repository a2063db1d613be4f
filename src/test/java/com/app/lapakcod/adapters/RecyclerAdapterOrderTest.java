/*
 * Checks list adapters outside a live RecyclerView. rebound creates one view holder and binds
 * every row into it in turn, so the returned view shows the last row plus anything an earlier row
 * left set. Orders and other rows come from Backend tables and are parsed with Gson into the app's
 * models. orders() also builds the ActivityOrder stored in host, which rebound needs, so it must
 * run first. Tests check labels and visibility, that taps start nothing, that holder taps throw
 * nothing, and that a search empties each searchable adapter.
 */
package com.app.lapakcod.adapters;

import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityOrder;
import com.app.lapakcod.activities.ActivityTrackingSeller;
import com.app.lapakcod.models.Brand;
import com.app.lapakcod.models.Category;
import com.app.lapakcod.models.Order;
import com.app.lapakcod.models.Orderlist;
import com.app.lapakcod.models.Product;
import com.app.lapakcod.models.Reseller;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Order rows whose view holder is reused for another order, tapped without a position, or searched. */
public class RecyclerAdapterOrderTest extends AppTestBase {

    /**
     * Context and parent for created holders. Only orders() assigns it, so rebound and
     * shadowOf(host) would see null in a test that never called orders().
     */
    private ActivityOrder host;

    /**
     * Each call replaces host with a newly set-up ActivityOrder, so later holders and clicks use
     * the newest activity.
     */
    private List<Order> orders(String... ids) {
        host = Robolectric.buildActivity(ActivityOrder.class, new Intent().putExtra("orderlist_id", "9")).setup().get();
        return list(ids);
    }

    /**
     * Keeps the order of the ids: orders("6", "1") binds 6 first and 1 last. Each id is looked up
     * in the "orders" table by its "id" column, and no ids gives an empty list.
     */
    private static List<Order> list(String... ids) {
        List<Order> list = new ArrayList<>();
        for (String id : ids) {
            list.add(new Gson().fromJson(Backend.find("orders", "id", id), Order.class));
        }
        return list;
    }

    /** Binds each row in turn into one holder and returns it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private View rebound(RecyclerView.Adapter adapter) {
        // Every row is bound into a holder of row 0's view type. With zero rows the loop is
        // skipped and an unbound view comes back.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(host.findViewById(R.id.recycler_view), adapter.getItemViewType(0));
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rebinding one holder imitates recycling: a value set for row i-1 stays unless row
            // i's bind overwrites it.
            adapter.onBindViewHolder(holder, i);
        }
        return holder.itemView;
    }

    @Test
    public void buttonsHiddenOnOneOrderShowOnTheNext() {
        // order 6 is cancelled (both buttons hidden), order 1 is new
        List<Order> list = orders("6", "1");
        // All three adapters share one list. Order 1 is bound last, so both buttons showing with
        // these labels means each adapter undid what it hid for order 6.
        for (RecyclerView.Adapter<?> adapter : new RecyclerView.Adapter<?>[]{new RecyclerAdapterOrder(host, list, null),
                new RecyclerAdapterOrderAdmin(host, list, null), new RecyclerAdapterOrderTokoid(host, list, null)}) {
            View row = rebound(adapter);
            assertEquals("BATALKAN", text(row, R.id.pengembalian));
            assertEquals(View.VISIBLE, row.findViewById(R.id.pengembalian).getVisibility());
            assertEquals("KIRIM INFO", text(row, R.id.wa));
            assertEquals(View.VISIBLE, row.findViewById(R.id.wa).getVisibility());
        }
    }

    @Test
    public void trackingTapOfAReferralsOrderOpensNothing() {
        List<Order> list = orders("3", "10");
        // commit() writes synchronously, so the user id is stored before binding runs.
        PreferenceManager.getDefaultSharedPreferences(host).edit().putString("myuserid", "1").commit();
        // Order 10 is bound last. Its status must read DELIVERED, and tapping it must record no
        // started activity.
        View row = rebound(new RecyclerAdapterOrder2(host, list, null));
        assertEquals("DELIVERED", text(row, R.id.resi_status));
        row.findViewById(R.id.resi_status).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void sellerRowsClearTheReturnLabelAndTrackOnlyWithAReceipt() {
        List<Order> list = orders("8", "1");
        View row = rebound(new RecyclerAdapterOrderSeller(host, list, null));
        // After orders 8 then 1 the return label is empty and a tap on wa starts nothing. With
        // order 3 alone, wa reads TRACKING and opens ActivityTrackingSeller.
        assertEquals("", text(row, R.id.pengembalian));
        row.findViewById(R.id.wa).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());

        row = rebound(new RecyclerAdapterOrderSeller(host, orders("3"), null));
        assertEquals("TRACKING", text(row, R.id.wa));
        row.findViewById(R.id.wa).performClick();
        assertEquals(ActivityTrackingSeller.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The searchable lists: orders in each order adapter, an order state, a brand, resellers and products. */
    private static RecyclerView.Adapter<?>[] searchable(Context c, List<Order> list) {
        // List.of gives an immutable list, so each model list is copied into an ArrayList that the
        // adapter can change.
        List<Orderlist> states = new ArrayList<>(List.of(new Gson().fromJson(Backend.find("orderlist", "orderlist_id", "5"), Orderlist.class)));
        List<Brand> brands = new ArrayList<>(List.of(new Gson().fromJson(Backend.find("brands", "brand_id", "1"), Brand.class)));
        // Gson's fromJson(String) parses leniently, so these unquoted keys and single-quoted
        // values are accepted.
        List<Reseller> resellers = new ArrayList<>(List.of(
                new Gson().fromJson("{name: 'Sari', email: 'sari@example.com', telp: '0812'}", Reseller.class)));
        // The four order adapters share one list instance. RecyclerAdapterProduct also gets its
        // own new RecyclerView.
        return new RecyclerView.Adapter<?>[]{new RecyclerAdapterOrder(c, list, null), new RecyclerAdapterOrder2(c, list, null),
                new RecyclerAdapterOrderSeller(c, list, null), new RecyclerAdapterOrderTokoid(c, list, null),
                new RecyclerAdapterOrderlist(c, states, null), new RecyclerAdapterProductBrand(c, brands, null),
                new RecyclerAdapterDataReseller(c, resellers, null), new RecyclerAdapterProduct2(c, products(), null),
                new RecyclerAdapterProduct(c, new RecyclerView(c), products(), null)};
    }

    private static List<Product> products() {
        return new ArrayList<>(List.of(new Gson().fromJson(Backend.find("products", "product_id", "1"), Product.class)));
    }

    @Test
    public void tapOnARowWithoutAPositionDoesNothing() {
        List<Order> list = orders("3");
        List<Category> categories = new ArrayList<>(List.of(
                new Gson().fromJson(Backend.find("categories", "category_id", "1"), Category.class)));
        List<RecyclerView.Adapter<?>> adapters = new ArrayList<>(List.of(searchable(host, list)));
        adapters.addAll(List.of(new RecyclerAdapterCategory(host, categories, null), new RecyclerAdapterCategoryAll(host, categories, null),
                new RecyclerAdapterProductTerlaris(host, products(), null)));
        // There is no assertion: the test passes only if none of the twelve clicks throws.
        for (RecyclerView.Adapter<?> adapter : adapters) {
            // a holder outside the list, like one being removed, has no adapter position
            rebound(adapter).performClick();
        }
    }

    @Test
    public void searchChangesTheRowsOnlyWhenTheListIsTold() throws Exception {
        // Uses the application context and list(), so no activity is built and no holder is
        // created.
        for (RecyclerView.Adapter<?> adapter : searchable(RuntimeEnvironment.getApplication(), list("3", "1"))) {
            // "zzz" must match no row in any of the nine adapters, leaving each count at 0.
            filterInTwoSteps(adapter, "zzz");
            assertEquals(0, adapter.getItemCount());
        }
    }
}
