/*
 * Robolectric tests that use the seller app's main screen tab by tab, signed in as seller "7":
 * home figures and links, catalogue paging, categories and sorting, the order states, the web tab
 * and the profile buttons. startAsSeller() builds MainActivity and keeps its controller, so tests
 * can pause, resume or destroy it while loads are still pending. tab() clicks a navigation item
 * and returns the view of the attached fragment of the wanted type. Tests change stored rows
 * through Backend or saved preferences, then check that the screens show those values once they
 * reload.
 */
package com.app.lapakcod.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityBantuan;
import com.app.lapakcod.activities.ActivityDataReseller;
import com.app.lapakcod.activities.ActivityHistory;
import com.app.lapakcod.activities.ActivityHistory2;
import com.app.lapakcod.activities.ActivityLeveling;
import com.app.lapakcod.activities.ActivityLogin;
import com.app.lapakcod.activities.ActivityOrderTokoid;
import com.app.lapakcod.activities.ActivityProductEdit;
import com.app.lapakcod.activities.ActivityProductEditAddProduct;
import com.app.lapakcod.activities.ActivityProductEditAddVariasi;
import com.app.lapakcod.activities.ActivityReferral;
import com.app.lapakcod.activities.ActivityTokoid;
import com.app.lapakcod.activities.ActivityTutorial;
import com.app.lapakcod.activities.MainActivity;
import com.app.lapakcod.activities.ProfileActivity;
import com.app.lapakcod.activities.SessionManager;
import com.app.lapakcod.fragments.FragmentCategoryToko;
import com.app.lapakcod.fragments.FragmentHomeToko;
import com.app.lapakcod.fragments.FragmentOrderlistTokoid;
import com.app.lapakcod.fragments.FragmentProfileTokoid;
import com.app.lapakcod.fragments.FragmentTokoid;
import com.app.lapakcod.fragments.FragmentViewTokoid;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.Backend;

/** The store app (package com.app.tokoid) as seller 7 "Toko Maju" uses it, tab by tab. */
public class StoreAppTest extends AppTestBase {

    /**
     * Held so tests can move the activity through pause, stop, resume and destroy.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity startAsSeller() {
        // Signs in before the activity is built, so it starts already signed in as seller 7.
        signIn("7");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static View tab(MainActivity a, int navId, Class<? extends Fragment> type) {
        // Clicks the navigation item, then returns the view of the first attached fragment of the
        // wanted type.
        a.findViewById(navId).performClick();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // Fails the test when the click attached no fragment of that type.
        throw new AssertionError(type + " not shown");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row at position, scrolled into view and laid out as the screen draws it. */
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list is scrolled and laid out at 1080×4000 first.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap: a MaterialRippleLayout hands it to the view it wraps. */
    private static void tap(View v) {
        (v instanceof MaterialRippleLayout ? ((ViewGroup) v).getChildAt(0) : v).performClick();
    }

    private static String productName(RecyclerView list, int position) {
        // Reads the product name on a row after laying it out.
        return text(row(list, position), R.id.product_name);
    }

    /** The activity the click starts, after those started before it. */
    private static Intent started(MainActivity a, Runnable click) {
        // Drains earlier starts so the intent returned belongs to this click alone.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // drop earlier starts
        }
        click.run();
        return shadowOf(a).getNextStartedActivity();
    }

    private static JsonObject product(String id) {
        return Backend.find("products", "product_id", id);
    }

    private static SharedPreferences prefs(MainActivity a) {
        return PreferenceManager.getDefaultSharedPreferences(a);
    }

    /**
     * The toast text every failed server call is expected to show in these tests.
     */
    private static final String SERVER_ERROR = "Gagal terhubung ke server, coba lagi.";

    @Test
    public void homeShowsBalanceStatsAndStoreLinkAndRefreshesTheSession() {
        // Gives the stored user a phone number, so the session refresh can be seen to copy it.
        Backend.find("users", "id", "7").addProperty("phone", "081299990007");
        MainActivity a = startAsSeller();
        // The toolbar title shows the app is the store variant.
        assertEquals("Toko ID", ((androidx.appcompat.widget.Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
        View home = tab(a, R.id.nav_recent, FragmentHomeToko.class);
        waitFor(() -> text(home, R.id.username).length() > 0);
        assertEquals("Hai, tokomaju", text(home, R.id.username));
        // The balance is formatted as rupiah with a dot between thousands.
        assertEquals("Rp 510.000", text(home, R.id.saldo2));
        assertEquals("18", text(home, R.id.pesanan));
        assertEquals("14", text(home, R.id.jumlah_produk));
        assertEquals("215x", text(home, R.id.jumlah_viewer));
        // The store link is shown in full and, in the share text, without its scheme.
        assertEquals("https://tokomaju.shop.example", text(home, R.id.link1));
        assertEquals("Bagikan : tokomaju.shop.example", text(home, R.id.link2));

        // The share button opens a chooser wrapping a send intent whose text starts with the store
        // link.
        Intent chooser = started(a, () -> tap(home.findViewById(R.id.share2)));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://tokomaju.shop.example\n\nSemakin aman"));
        // A seller without an upline gets the plain history screen; the upline test shows the
        // other case.
        Intent history = started(a, () -> tap(home.findViewById(R.id.readsaldo2)));
        assertEquals(ActivityHistory.class.getName(), history.getComponent().getClassName());

        SessionManager session = new SessionManager(a);
        // The session gets the phone set above only after the home tab refreshes it from the
        // server.
        waitFor(() -> session.getUserDetail().get("PHONE").equals("081299990007"));
        assertEquals("7", session.getUserDetail().get("ID"));
    }

    @Test
    public void refusedSessionSignsTheSellerOut() {
        signIn("7");
        // Changing the stored password makes the server refuse the saved session.
        Backend.find("users", "id", "7").addProperty("pass", "diganti");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(a::isFinishing);
        // Sign-out clears the session id to "" and starts the login screen.
        assertEquals("", new SessionManager(a).getUserDetail().get("ID"));
        assertEquals(ActivityLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sellerWithAnUplineOpensTheDownlineEarnings() {
        // With an upline set, the same balance tap opens the downline earnings screen.
        Backend.find("users", "id", "7").addProperty("upline", "1");
        MainActivity a = startAsSeller();
        View home = tab(a, R.id.nav_recent, FragmentHomeToko.class);
        Intent intent = started(a, () -> tap(home.findViewById(R.id.readsaldo2)));
        assertEquals(ActivityHistory2.class.getName(), intent.getComponent().getClassName());
        ActivityHistory2 earnings = Robolectric.buildActivity(ActivityHistory2.class, intent).setup().get();
        waitFor(() -> text(earnings.getWindow().getDecorView(), R.id.saldo).startsWith("Rp "));
    }

    @Test
    public void catalogueShowsFiltersCategoriesAndPagesOfTheSellersProducts() {
        // Ten more products are added, 24 in all, so the catalogue needs a second page.
        addPanci(10);
        MainActivity a = startAsSeller();
        View catalogue = tab(a, R.id.nav_category, FragmentCategoryToko.class);
        RecyclerView filters = catalogue.findViewById(R.id.recycler_viewfilter);
        RecyclerView categories = catalogue.findViewById(R.id.recycler_view);
        RecyclerView products = catalogue.findViewById(R.id.recycler_view2);
        // Pages hold 20 products, so the first load shows 20 of the 24, next to 4 filters and 7
        // categories.
        waitFor(() -> filters.getAdapter().getItemCount() == 4 && categories.getAdapter().getItemCount() == 7
                && products.getAdapter().getItemCount() == 20);
        assertEquals("Gamis Syari Katun", productName(products, 0));

        // Laying out row 19, the last of page 1, loads page 2: 20 + 4 = 24 rows.
        row(products, 19); // the last row of a page in view loads the next page
        waitFor(() -> products.getAdapter().getItemCount() == 24);
        assertEquals("Panci 9", productName(products, 23));
        // Row 23 is the last of the last page, so no third page is asked for.
        row(products, 23); // the end of the last page: no page 3
        settle(300);
        // back on the tab, page 1 is shown again and still pages on
        tab(a, R.id.nav_recent, FragmentHomeToko.class);
        // Showing the tab again starts from page 1, and paging still works after that.
        tab(a, R.id.nav_category, FragmentCategoryToko.class);
        waitFor(() -> products.getAdapter().getItemCount() == 20);
        row(products, 19);
        waitFor(() -> products.getAdapter().getItemCount() == 24);

        // Category position 2 holds a single product of this seller.
        tap(row(categories, 2));
        waitFor(() -> products.getAdapter().getItemCount() == 1);
        assertEquals("Kemeja Flanel Pria", productName(products, 0));
    }

    @Test
    public void catalogueOpensTheEditorsAndReloadsAfterASave() {
        MainActivity a = startAsSeller();
        View catalogue = tab(a, R.id.nav_category, FragmentCategoryToko.class);
        RecyclerView products = catalogue.findViewById(R.id.recycler_view2);
        waitFor(() -> products.getAdapter().getItemCount() == 14);
        // The add button starts the new-product form.
        Intent add = started(a, () -> tap(catalogue.findViewById(R.id.btn_add_produk)));
        assertEquals(ActivityProductEditAddProduct.class.getName(), add.getComponent().getClassName());
        // The variant button on row 0 passes product 1's id as a long extra.
        Intent variant = started(a, () -> tap(row(products, 0).findViewById(R.id.variasi)));
        assertEquals(ActivityProductEditAddVariasi.class.getName(), variant.getComponent().getClassName());
        assertEquals(1L, variant.getLongExtra("product_id", 0));
        Intent edit = started(a, () -> tap(row(products, 0)));
        assertEquals(ActivityProductEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(1L, edit.getLongExtra("product_id", 0));

        // the editor covers the list, saves the product and drops the "edit" mark before it finishes
        controller.pause().stop();
        product("1").addProperty("product_name", "Gamis Syari Katun Premium");
        // Removing the "edit" mark and resuming makes the catalogue reload, and row 0 shows the
        // new name.
        PreferenceManager.getDefaultSharedPreferences(a).edit().remove("edit").apply();
        controller.start().resume();
        waitFor(() -> productName(products, 0).equals("Gamis Syari Katun Premium"));
    }

    @Test
    public void filterTapsSortTheListAndItKeepsRefreshing() {
        MainActivity a = startAsSeller();
        View catalogue = tab(a, R.id.nav_category, FragmentCategoryToko.class);
        RecyclerView filters = catalogue.findViewById(R.id.recycler_viewfilter);
        RecyclerView products = catalogue.findViewById(R.id.recycler_view2);
        waitFor(() -> filters.getAdapter().getItemCount() == 4 && products.getAdapter().getItemCount() == 14);
        // Harga sorts by price, again the other way round; Terbaru then sorts newest first
        String[][] taps = {{"3", "Khimar Instan Jersey"}, {"3", "Set Panci Stainless 5 pcs"}, {"3", "Khimar Instan Jersey"},
                {"0", "Kemeja Batik Wanita"}};
        for (String[] t : taps) {
            tap(row(filters, Integer.parseInt(t[0])));
            waitFor(() -> products.getAdapter().getItemCount() == 14 && productName(products, 0).equals(t[1]));
        }

        // Product 33 is the newest, so its new name shows in row 0 once switching tabs reloads the
        // list.
        product("33").addProperty("product_name", "Kemeja Batik Wanita Biru");
        tab(a, R.id.nav_recent, FragmentHomeToko.class);
        tab(a, R.id.nav_category, FragmentCategoryToko.class);
        waitFor(() -> productName(products, 0).equals("Kemeja Batik Wanita Biru"));
    }

    @Test
    public void catalogueEndsTheLoadingOnAFailureAndShowsOnlyTheLastTappedCategory() throws Exception {
        addPanci(10);
        MainActivity a = startAsSeller();
        View catalogue = tab(a, R.id.nav_category, FragmentCategoryToko.class);
        RecyclerView categories = catalogue.findViewById(R.id.recycler_view);
        RecyclerView products = catalogue.findViewById(R.id.recycler_view2);
        View shimmer = catalogue.findViewById(R.id.shimmer_view_container_category);
        waitFor(() -> categories.getAdapter().getItemCount() == 7 && products.getAdapter().getItemCount() == 20);

        // a later page fails: the loading row goes and the seller is told
        Backend.fail("category_id");
        row(products, 19);
        waitFor(() -> SERVER_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        // The loading row is removed, leaving the 20 products of page 1.
        assertEquals(20, products.getAdapter().getItemCount());
        // page 1 fails when the tab is shown again: the stored page is shown and the shimmer stops
        String stored = prefs(a).getString("7category9949page1filter0", null);
        prefs(a).edit().putString("7category9949page1filter0", stored.replace("Gamis Syari Katun", "Gamis Kemarin")).commit();
        tab(a, R.id.nav_recent, FragmentHomeToko.class);
        tab(a, R.id.nav_category, FragmentCategoryToko.class);
        // With the server still failing, returning to the tab shows the stored page.
        waitFor(() -> productName(products, 0).equals("Gamis Kemarin"));
        // The shimmer stops even though the load failed.
        assertEquals(View.GONE, shimmer.getVisibility());

        // Fashion Pria tapped, then Elektronik before the first answer: only Elektronik is shown
        Backend.reset();
        // The server answers only after both taps have been made.
        synchronized (Backend.class) { // the server answers only after both taps
            tap(row(categories, 2));
            // Moving the clock by 1 ms lets the first tap's request be sent before the second tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            tap(row(categories, 3));
        }
        waitFor(() -> products.getAdapter().getItemCount() >= 1);
        // Waits 500 ms more so that a late answer to the first tap would also arrive and show.
        settle(500);
        assertEquals(1, products.getAdapter().getItemCount());
        // Only the last tapped category's single product is left in the list.
        assertEquals("Kipas Angin Meja 12 inci", productName(products, 0));
    }

    @Test
    public void tokoidCatalogueAppliesTheTappedFilterAndEndsTheLoadingOnAFailure() {
        MainActivity a = startAsSeller();
        FragmentTokoid f = new FragmentTokoid();
        // The fragment is added straight into the content view.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // Marks the fragment visible, as a pager would when the page comes into view.
        f.setUserVisibleHint(true);
        RecyclerView filters = f.getView().findViewById(R.id.recycler_viewfilter);
        RecyclerView products = f.getView().findViewById(R.id.recycler_view2);
        waitFor(() -> filters.getAdapter().getItemCount() == 4 && products.getAdapter().getItemCount() == 14);
        assertEquals("Kemeja Batik Wanita", productName(products, 0));
        // Harga sorts by price; Terbaru tapped then sorts newest first again
        tap(row(filters, 3));
        waitFor(() -> productName(products, 0).equals("Khimar Instan Jersey"));
        tap(row(filters, 0));
        waitFor(() -> products.getAdapter().getItemCount() == 14 && productName(products, 0).equals("Kemeja Batik Wanita"));

        // a filter whose page fails: the shimmer stops and the user is told
        Backend.fail("category_id");
        tap(row(filters, 1));
        waitFor(() -> SERVER_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the shimmer is gone and the connection toast is shown.
        assertEquals(View.GONE, f.getView().findViewById(R.id.shimmer_view_container_category).getVisibility());
    }

    @Test
    public void orderTabSurvivesAFailingListABadStoredAmountAndLeaving() {
        // Stores cached user data with a blank order_price_sum, which the tab has to pass over.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("7getUserData", "{\"success\":\"1\",\"read\":[{\"order_price_sum\":\"\",\"order_fee_sum\":\"0\","
                        + "\"order_fee_wait\":\"0\",\"ref_count\":\"0\",\"ref_sum\":\"0\",\"ref_code\":\"MAJU07\","
                        + "\"voucher_khusus\":\"0\",\"voucher_ongkir\":\"0\"}]}").commit();
        // The order-state list fails from the start.
        Backend.fail("get_orderlist_tokoid");
        MainActivity a = startAsSeller();
        View orders = tab(a, R.id.nav_info, FragmentOrderlistTokoid.class);
        // the stored blank amount is passed over and the server's figures are shown
        waitFor(() -> text(orders, R.id.price_sum).startsWith("Rp "));
        // the order states fail: the seller is told instead of the list being asked for again and again
        waitFor(() -> SERVER_ERROR.equals(ShadowToast.getTextOfLatestToast()));

        // the seller leaves before the figures asked for on showing the tab again answer
        tab(a, R.id.nav_panduan, FragmentViewTokoid.class);
        tab(a, R.id.nav_info, FragmentOrderlistTokoid.class);
        // Destroys the activity while the figures asked for on return may still be pending; the
        // 500 ms settle lets late answers arrive after destroy.
        controller.pause().stop().destroy();
        settle(500);
    }

    @Test
    public void fiveStarsAndLeavingBeforeTheReviewAnswers() {
        MainActivity a = startAsSeller();
        // This stored flag decides how the profile tab handles the rating.
        prefs(a).edit().putString("app_rating_profile", "1").commit();
        View profile = tab(a, R.id.nav_profile, FragmentProfileTokoid.class);
        ((RatingBar) profile.findViewById(R.id.penilaian)).setRating(5);
        tap(profile.findViewById(R.id.submitrate));
        // The activity is destroyed straight after submit, before the server answers.
        controller.pause().stop().destroy();
        settle(1000);
        // The rating is stored as "5.0" even though the screen was left.
        assertEquals("5.0", prefs(a).getString("ratingapp", null));
    }

    @Test
    public void soldSwitchIsStoredAndShownWhenTheCatalogueOpensAgain() {
        MainActivity a = startAsSeller();
        RecyclerView products = tab(a, R.id.nav_category, FragmentCategoryToko.class).findViewById(R.id.recycler_view2);
        waitFor(() -> products.getAdapter().getItemCount() == 14);
        Switch available = row(products, 0).findViewById(R.id.event_switch);
        available.setPressed(true);
        // Pressing the switch on row 0 marks product 1 "Sold" on the server.
        available.performClick();
        waitFor(() -> product("1").get("product_status").getAsString().equals("Sold"));

        controller.pause().stop().destroy();
        // A fresh activity reloads the catalogue, and row 0 shows the stored sold state.
        MainActivity again = startAsSeller();
        RecyclerView reloaded = tab(again, R.id.nav_category, FragmentCategoryToko.class).findViewById(R.id.recycler_view2);
        waitFor(() -> reloaded.getAdapter().getItemCount() == 14);
        View first = row(reloaded, 0);
        assertFalse(((Switch) first.findViewById(R.id.event_switch)).isChecked());
        assertEquals(View.VISIBLE, first.findViewById(R.id.sold).getVisibility());
    }

    @Test
    public void webTabOpensTheStoreSite() throws Exception {
        MainActivity a = startAsSeller();
        WebView web = tab(a, R.id.nav_panduan, FragmentViewTokoid.class).findViewById(R.id.webView);
        // The web tab has JavaScript enabled and loads the site root.
        assertTrue(web.getSettings().getJavaScriptEnabled());
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://shop.example", url);
        // Reads the page the WebView loaded and checks that it lists the seller's product with its
        // price.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Gamis Syari Katun - Rp 132.000"));
        }
    }

    @Test
    public void orderTabOpensTheShopOrdersOfAState() {
        MainActivity a = startAsSeller();
        RecyclerView states = tab(a, R.id.nav_info, FragmentOrderlistTokoid.class).findViewById(R.id.recycler_view);
        // The order tab lists 11 order states.
        waitFor(() -> states.getAdapter().getItemCount() == 11);
        // State position 4 opens the shop orders with orderlist_id "0".
        Intent intent = started(a, () -> tap(row(states, 4)));
        assertEquals(ActivityOrderTokoid.class.getName(), intent.getComponent().getClassName());
        assertEquals("0", intent.getStringExtra("orderlist_id"));

        ActivityOrderTokoid orders = Robolectric.buildActivity(ActivityOrderTokoid.class, intent).setup().get();
        assertEquals("Pesanan Baru", orders.getSupportActionBar().getTitle().toString());
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        // Two orders are in this state, listed in this order.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("CODE PESANAN : S5Q8R1T3A", text(row(list, 0), R.id.code));
        assertEquals("CODE PESANAN : K7X2M9P4A", text(row(list, 1), R.id.code));
    }

    @Test
    public void profileButtonsOpenTheAccountScreens() {
        MainActivity a = startAsSeller();
        View profile = tab(a, R.id.nav_profile, FragmentProfileTokoid.class);
        assertEquals("Toko Maju", text(profile, R.id.txt_user_name));
        assertEquals("maju@example.com", text(profile, R.id.txt_user_email));
        // button, screen it opens, the "userid" extra it passes
        Object[][] buttons = {{R.id.btn_edit_user, ProfileActivity.class, null}, {R.id.btn_saya, ProfileActivity.class, null},
                {R.id.levelname, ActivityLeveling.class, null}, {R.id.image, ActivityLeveling.class, null},
                {R.id.referral, ActivityReferral.class, "7"}, {R.id.daftarjualanku, ActivityTokoid.class, "7"},
                {R.id.btn_order_history, ActivityHistory.class, null}, {R.id.tutorial, ActivityTutorial.class, null},
                {R.id.bantuan, ActivityBantuan.class, "7"}, {R.id.reseller, ActivityDataReseller.class, "7"}};
        for (Object[] b : buttons) {
            Intent intent = started(a, () -> tap(profile.findViewById((Integer) b[0])));
            assertEquals(((Class<?>) b[1]).getName(), intent.getComponent().getClassName());
            assertEquals(b[2], intent.getStringExtra("userid"));
        }
    }
}
