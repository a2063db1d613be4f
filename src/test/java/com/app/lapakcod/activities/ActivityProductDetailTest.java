/*
 * Exercises the product page and the shop page along the path a user takes. openShop starts
 * ActivityProductToko for a seller code, clickRow finds a row by its visible text and taps it, and
 * next picks up the product page that was started. Checks read TextViews directly or gather a
 * view's visible texts with texts, and row lays a RecyclerView out at a fixed size so its children
 * exist. Backend.fail makes matching requests fail, which drives the tests for error toasts,
 * sharing, stock and offline loading.
 */
package com.app.lapakcod.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.utilities.DBHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;

/** The product page (ActivityProductDetail) opened from the shop page, and the screens it starts. */
public class ActivityProductDetailTest extends AppTestBase {

    @Test
    public void productPageShowsPriceReviewsSimilarAndShop() {
        signIn("1");
        ActivityProductDetail page = openProduct("TokoMaju", "Gamis Syari Katun");
        assertEquals("Rp 132.000", text(page, R.id.product_price));
        assertEquals("Rp 6.000", text(page, R.id.product_discount));
        assertEquals("48 Terjual", text(page, R.id.product_quantity));
        assertEquals("(4.7)", text(page, R.id.rate_nilai));
        RecyclerView reviews = page.findViewById(R.id.recycler_view_ulasan);
        RecyclerView similar = page.findViewById(R.id.recycler_view);
        // Reviews, similar products and the shop's product count load separately, so a single wait
        // covers all three.
        waitFor(() -> reviews.getAdapter().getItemCount() == 5 && similar.getAdapter().getItemCount() > 0
                && "11".equals(text(page, R.id.jumlahproduk)));
        assertEquals("Kota Bandung", text(page, R.id.pengiriman));

        page.findViewById(R.id.nextulasan).performClick();
        ActivityUlasanDetail all = next(page, ActivityUlasanDetail.class);
        RecyclerView list = all.findViewById(R.id.recycler_view);
        // The full review list holds six reviews against the five on the product page.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // the oldest review is only on the full list
        assertNotNull(row(list, "Bahannya adem"));
        assertEquals(null, row(reviews, "Bahannya adem"));

        // An empty text matches the first laid-out row, because every string contains the empty
        // string.
        clickRow(similar, "");
        Intent other = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityProductDetail.class.getName(), other.getComponent().getClassName());
        // getLongExtra falls back to 0 if the extra is missing; the similar product found must be
        // in category "1".
        assertEquals("1", Backend.find("products", "product_id", String.valueOf(other.getLongExtra("product_id", 0)))
                .get("category_id").getAsString());

        page.findViewById(R.id.tokobar).performClick();
        // The shop bar passes the seller code on to the shop screen it starts.
        assertEquals("TokoMaju", shadowOf(page).getNextStartedActivity().getStringExtra("sellercode"));
    }

    @Test
    public void priceBlockPerSellerAndDiscount() {
        signIn("1");
        ActivityProductDetail plain = openProduct("GrosirJaya", "Hijab Segi Empat Voal");
        assertEquals("Rp 36.750", text(plain, R.id.product_price));
        assertEquals("Rp 38.500", text(plain, R.id.product_price_rekom));
        // A product without a discount shows its price and recommended price, and its discount
        // label stays hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.product_discount).getVisibility());

        ActivityProductDetail sale = openProduct("GrosirJaya", "Serum Wajah Vitamin C");
        // With 30% off, the price of 71.500 becomes 71,500 × 0.7 = 50,050, shown as Rp 50.050;
        // trim drops any padding around the text.
        assertEquals("Rp 50.050", text(sale, R.id.product_price).trim());
        assertEquals("Rp 71.500", text(sale, R.id.product_price_discount));
        assertEquals(" (30% off)", text(sale, R.id.product_discount));
    }

    @Test
    public void galleryOpensTheFullImage() {
        signIn("1");
        ActivityProductDetail page = openProduct("TokoMaju", "Gamis Syari Katun");
        waitFor(() -> page.findViewById(R.id.imagelist).getVisibility() == View.VISIBLE);
        // For this product the third thumbnail slot shows and the fourth stays hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.image3x).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.image4x).getVisibility());
        page.findViewById(R.id.image2).performClick();
        // Tapping thumbnail 2 makes it the main image, and tapping the main image opens it full
        // size. peekNextStartedActivity leaves the intent queued so next can still start it.
        page.findViewById(R.id.product_image).performClick();
        Intent intent = shadowOf(page).peekNextStartedActivity();
        assertEquals("gamis-syari-katun-2.jpg", intent.getStringExtra("image"));
        ActivityImageDetail full = next(page, ActivityImageDetail.class);
        waitFor(() -> pump() && loaded(full.findViewById(R.id.image)));
    }

    @Test
    public void adminThumbnailOpensTheImageSlot() {
        // User "21" gets the admin thumbnails: image5x shows, and tapping a thumbnail opens the
        // image slot screen instead of the full image.
        signIn("21");
        ActivityProductDetail page = openProduct("TokoMaju", "Gamis Syari Katun");
        waitFor(() -> page.findViewById(R.id.image5x).getVisibility() == View.VISIBLE
                && page.findViewById(R.id.imagelist).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.image3).performClick();
        Intent intent = shadowOf(page).peekNextStartedActivity();
        // The image slot screen gets the product id and the slot as string extras, here "1" and
        // "103".
        assertEquals("1", intent.getStringExtra("id"));
        assertEquals("103", intent.getStringExtra("img"));
        ActivityImagePengembalian full = next(page, ActivityImagePengembalian.class);
        waitFor(() -> pump() && loaded(full.findViewById(R.id.image)));
    }

    @Test
    public void variantChipSwitchesTheProductInPlace() {
        signIn("1");
        ActivityProductDetail page = openProduct("TokoMaju", "Gamis Syari Katun");
        RecyclerView chips = page.findViewById(R.id.recycler_viewoption);
        // The three variant chips and the image strip must both be ready before switching.
        waitFor(() -> chips.getAdapter().getItemCount() == 3 && page.findViewById(R.id.imagelist).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.product_option).getVisibility());
        clickRow(chips, "Hitam - XL");
        // Choosing the XL chip changes the price and images in the same activity, and its gallery
        // has no third thumbnail.
        assertEquals("Rp 137.500", text(page, R.id.product_price));
        waitFor(() -> page.findViewById(R.id.image3x).getVisibility() == View.GONE);
        clickRow(chips, "Hitam - L");
        // Back on L, the price returns to that of the product first opened.
        assertEquals("Rp 132.000", text(page, R.id.product_price));
        // the third thumbnail, hidden for the variant, shows again
        waitFor(() -> page.findViewById(R.id.imagelist).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.image3x).getVisibility());
    }

    @Test
    public void shareSendsPictureAndTextThroughTheChooser() {
        signIn("1");
        // Storage permission is granted before the page opens so the share path can write the
        // picture file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityProductDetail page = openProduct("TokoMaju", "Gamis Syari Katun");
        page.findViewById(R.id.share2).performClick();
        // The share intent is started only after the picture is fetched, hence the wait.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text starts with the price, then the product name, each followed by a blank
        // line.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Rp 132.000\n\nGamis Syari Katun\n\nBisa COD"));
        // A non-empty file at the stream URI's path shows the picture was written before sharing.
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void jualankuIsSavedAndRemovedInTheBackend() {
        signIn("1");
        ActivityProductDetail page = openProduct("TokoMaju", "Gamis Syari Katun");
        // as a user waits for the page to show its saved status: its own answer, stored for product 1 and user 1
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(page).getString("1statusjualanku1", null) != null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.jualanku).getVisibility());
        page.findViewById(R.id.jualanku).performClick();
        // The save is confirmed both by the backend's jualanku table and by the success toast.
        waitFor(() -> saved("1", 1) && "Success!".equals(ShadowToast.getTextOfLatestToast()));
        // After saving, the saveoff view shows; removing through jualankuoff brings back the save
        // view.
        assertEquals(View.VISIBLE, page.findViewById(R.id.saveoff).getVisibility());
        page.findViewById(R.id.jualankuoff).performClick();
        waitFor(() -> !saved("1", 1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.save).getVisibility());
    }

    @Test
    public void quantityDialogAddsToCartAndBadge() {
        signIn("1");
        ActivityProductDetail page = openProduct("TokoMaju", "Gamis Syari Katun");
        addToCart(page, "2");
        assertEquals(page.getString(R.string.msg_success_add_cart), ShadowToast.getTextOfLatestToast());
        ArrayList<Object> row = new DBHelper(page).getAllData().get(0);
        // The whole cart row is compared as its list string; with quantity 2, the total of
        // 264000.0 is twice the price of 132,000.
        assertEquals("[1, Gamis Syari Katun, 2, 264000.0, 12000.0, 12000.0, Rp, gamis-syari-katun.jpg, 1200, 7]", row.toString());
        View cartView = shadowOf(page).getOptionsMenu().findItem(R.id.cart).getActionView();
        // The cart badge in the options menu must read 2 after adding quantity 2.
        assertEquals("2", ((TextView) cartView.findViewById(R.id.cart_badge)).getText().toString());

        cartView.performClick();
        Intent cart = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityCart.class.getName(), cart.getComponent().getClassName());
        assertEquals("Rp", cart.getStringExtra("currency_code"));
    }

    @Test
    public void cartRulesStockAndOneShop() {
        signIn("1");
        ActivityProductDetail page = openProduct("TokoMaju", "Gamis Syari Katun");
        // Zero and a quantity beyond stock each get their own toast and add nothing, and quantity
        // 1 is then added.
        addToCart(page, "0");
        assertEquals(page.getString(R.string.msg_stock_below_0), ShadowToast.getTextOfLatestToast());
        addToCart(page, "999");
        assertEquals(page.getString(R.string.msg_stock_not_enough), ShadowToast.getTextOfLatestToast());
        addToCart(page, "1");

        ActivityProductDetail other = openProduct("BatikSolo", "Blouse Rayon Motif Bunga");
        addToCart(other, "1");
        // A product from another shop brings up a dialog that mentions a different shop, and the
        // cart keeps its one row.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("beda toko"));
        assertEquals(1, new DBHelper(page).getAllData().size());

        Button soldOut = openProduct("GrosirJaya", "Cardigan Rajut Oversize").findViewById(R.id.btn_add_cart);
        // The sold-out label comes after the stock check, so the button text is awaited before
        // checking the button is disabled.
        waitFor(() -> soldOut.getText().toString().equals(page.getString(R.string.btn_out_of_stock)));
        assertFalse(soldOut.isEnabled());
    }

    @Test
    public void stockUpdateIsSentForTheProductShown() {
        signIn("1");
        JsonObject row = Backend.find("products", "product_id", "1");
        // Setting the real stock to 0 before opening makes the page send a stock update; the wait
        // ends once the product's status in the backend reads Sold.
        row.addProperty("stok_real", 0);
        openProduct("TokoMaju", "Gamis Syari Katun");
        waitFor(() -> row.get("product_status").getAsString().equals("Sold"));
    }

    @Test
    public void shopPageHeaderGridSearchAndFilters() {
        // addPanci(10) raises this shop to 21 products, one more than the first page of 20.
        addPanci(10);
        signIn("1");
        ActivityProductDetail page = openProduct("TokoMaju", "Gamis Syari Katun");
        page.findViewById(R.id.tokobar).performClick();
        ActivityProductToko shop = next(page, ActivityProductToko.class);
        RecyclerView grid = shop.findViewById(R.id.recycler_view);
        RecyclerView chips = shop.findViewById(R.id.recycler_viewfilter);
        // The first page shows 20 of the 21 products, with four filter chips.
        waitFor(() -> grid.getAdapter().getItemCount() == 20 && chips.getAdapter().getItemCount() == 4
                && "21".equals(text(shop, R.id.jumlahproduk)));
        assertEquals("TokoMaju", text(shop, R.id.nametoko));
        assertEquals("Kota Bandung", text(shop, R.id.pengiriman));

        // the one match fits on the screen: laid out again, it stays filtered
        SearchView search = (SearchView) ((Toolbar) shop.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        search.setQuery("gamis", false);
        // Both the adapter count and the laid-out child count must be one; settle then checks the
        // filter holds after layout runs again.
        waitFor(() -> pump() && grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1);
        settle(300);
        assertEquals(1, grid.getAdapter().getItemCount());
        search.setQuery("", false);

        // a word typed while page 2 loads (its load waits 1 ms, so no pump) still filters once it has arrived
        waitFor(() -> grid.getAdapter().getItemCount() == 20);
        // Scrolling far down asks for page 2, and the query is typed before that page arrives.
        grid.scrollBy(0, 100000);
        search.setQuery("panci", false);
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        // Ten rows match on page 1, and the one on page 2 joins after pumping, making 11.
        waitFor(() -> pump() && grid.getAdapter().getItemCount() == 11);
        search.setQuery("", false);

        clickRow(chips, "Harga");
        // With Harga on, the product the test expects first must be in the first row; the empty
        // text picks that row.
        waitFor(() -> pump() && texts(row(grid, "")).contains("Khimar Instan Jersey"));
        // while "Harga" is on, "Terbaru" sorts newest first
        clickRow(chips, "Terbaru");
        waitFor(() -> pump() && texts(row(grid, "")).contains("Panci 9"));
    }

    @Test
    public void stockThatCannotBeReadIsAskedOnce() {
        signIn("1");
        // Requests matching get_stok fail from the start.
        Backend.fail("get_stok");
        ActivityProductDetail page = openProduct("TokoMaju", "Gamis Syari Katun");
        waitFor(() -> page.getString(R.string.msg_server_error).equals(ShadowToast.getTextOfLatestToast()));
        // Another half second passes and there is still one toast, so the failed stock read is not
        // retried.
        settle(500);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareWithoutThePictureSharesNothing() {
        signIn("1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityProductDetail page = openProduct("TokoMaju", "Gamis Syari Katun");
        // The picture request fails only after the page has loaded, so just the share path is
        // affected.
        Backend.fail("gamis-syari-katun.jpg");
        page.findViewById(R.id.share2).performClick();
        // Either outcome ends the wait, and the asserts below decide which one happened.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(page.getString(R.string.msg_server_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        // The latest dialog must exist and must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void downlineSeesTheOptionsOfEachSeller() {
        signIn("5");
        RecyclerView first = openProduct("TokoMaju", "Gamis Syari Katun").findViewById(R.id.recycler_viewoption);
        // Downline user "5" sees the three options of TokoMaju's product first.
        waitFor(() -> first.getAdapter().getItemCount() == 3);
        // BatikSolo's blouse is in its own group 1 too, with one option
        JsonObject blouse = Backend.find("products", "product_id", "7").deepCopy();
        // deepCopy leaves product 7 unchanged; the copy gets id 300 and urutan 1 and is appended
        // to the products table.
        blouse.addProperty("product_id", 300);
        blouse.addProperty("urutan", 1);
        Backend.table("products").add(blouse);
        ActivityProductToko shop = openShop("BatikSolo");
        clickRow(shop.findViewById(R.id.recycler_view), "Blouse Rayon Motif Bunga");
        // urutan 1 is added to the started intent before the page is built by hand, so the page
        // loads that group's options.
        Intent intent = shadowOf(shop).getNextStartedActivity().putExtra("urutan", 1);
        RecyclerView second = Robolectric.buildActivity(ActivityProductDetail.class, intent).setup().get().findViewById(R.id.recycler_viewoption);
        waitFor(() -> second.getAdapter().getItemCount() == 1);
    }

    @Test
    public void shopPageOfflineShowsYesterdaysPageAndEndsLoading() {
        addPanci(10);
        signIn("1");
        RecyclerView grid = openShop("TokoMaju").findViewById(R.id.recycler_view);
        // The first visit loads the first page of 20 while the server can be reached.
        waitFor(() -> grid.getAdapter().getItemCount() == 20);
        // the next day the server cannot be reached: the first page comes from the copy kept yesterday
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("1datecategory1988page1filter0seller_codeTokoMaju", "0000").apply();
        // Every request matching page now fails, so the screen can only show its stored copy.
        Backend.fail("page");
        ActivityProductToko shop = openShop("TokoMaju");
        RecyclerView offline = shop.findViewById(R.id.recycler_view);
        // One error toast together with 20 rows shows the stored page was used.
        waitFor(() -> ShadowToast.shownToastCount() == 1 && offline.getAdapter().getItemCount() == 20);
        assertEquals(shop.getString(R.string.msg_server_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, shop.findViewById(R.id.shimmer_view_container).getVisibility());
        // the second page fails too: its loading row goes, and it is not asked again by itself
        offline.scrollBy(0, 100000);
        // The failure of the second page adds the second toast.
        waitFor(() -> pump() && ShadowToast.shownToastCount() == 2);
        // Twenty rounds of settle and pump leave time for any retry. The toast count staying at 2
        // and the rows at 20 show the loading row was removed and no retry came.
        for (int i = 0; i < 20; i++) {
            settle(50);
            pump();
        }
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(20, offline.getAdapter().getItemCount());
    }

    static boolean saved(String user, long product) {
        // Scans the user's jualanku rows for the product id, compared as a long.
        for (JsonElement e : Backend.where("jualanku", "userid", user)) {
            if (e.getAsJsonObject().get("product_id").getAsLong() == product) {
                return true;
            }
        }
        return false;
    }

    /** Opens the shop page of sellerCode and taps the product named name. */
    static ActivityProductDetail openProduct(String sellerCode, String name) {
        // The product is reached through the shop grid, so the page gets the intent a real tap
        // builds.
        ActivityProductToko shop = openShop(sellerCode);
        clickRow(shop.findViewById(R.id.recycler_view), name);
        return next(shop, ActivityProductDetail.class);
    }

    static ActivityProductToko openShop(String sellerCode) {
        return Robolectric.buildActivity(ActivityProductToko.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityProductToko.class).putExtra("sellercode", sellerCode)).setup().get();
    }

    /** Taps add to cart and types the quantity into the dialog. */
    static void addToCart(ActivityProductDetail page, String qty) {
        Button add = page.findViewById(R.id.btn_add_cart);
        // Waits until a click listener is attached, because a click before that would be lost.
        waitFor(add::hasOnClickListeners);
        add.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.userInputDialog)).setText(qty);
        // The positive button submits the typed quantity.
        press(Dialog.BUTTON_POSITIVE);
    }

    static void press(int which) {
        // Works with both the AndroidX and the framework AlertDialog, since the latest dialog may
        // be either; pump then runs the work the click posted.
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which)).performClick();
        pump();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of the visible TextViews in v, one a line. */
    static String texts(View v) {
        // Null and hidden views add nothing, and a visible child inside a hidden parent is skipped
        // too, so only what shows is gathered.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            // A TextView ends the recursion with its text and a newline; a ViewGroup recurses into
            // its children, and any other view adds nothing.
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /** The laid-out row of the list that shows text, or null. */
    static View row(RecyclerView list, String text) {
        // Lays the list out at a fixed 1080 by 20000 size so it has child rows to search; rows
        // beyond that height are not searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first row whose visible texts contain the text is returned, and an empty text
            // matches the first row.
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static void clickRow(RecyclerView list, String text) {
        // row is called again after the wait, laying the list out again, and the work the click
        // posted is pumped afterwards.
        waitFor(() -> row(list, text) != null);
        row(list, text).performClick();
        pump();
    }

    /** Picasso has put the downloaded picture in place of the placeholder (its results come in batches, so pump). */
    static boolean loaded(ImageView image) {
        // Compares the drawable's simple class name, so a placeholder of any other class does not
        // count as loaded.
        return image.getDrawable() != null && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }
}
