/*
 * Tests the cart and checkout against the in-memory Backend, starting from a cart of two products
 * for user 1. Each test opens ActivityCart and taps checkout, which starts ActivityCheckout. It
 * then waits until the backend has filled in the delivery address before choosing a payment
 * method. Submitting and confirming stores an order in the backend's "orders" table, empties the
 * local cart table and moves to the order-placed screen. The helpers checkout() and submit() wrap
 * that sequence, so each test depends on the cart rows and preferences set in fillCart().
 */
package com.app.lapakcod.activities;

import static com.app.lapakcod.activities.ActivityProductDetailTest.text;
import static com.app.lapakcod.activities.ActivityProductDetailTest.clickRow;
import static com.app.lapakcod.activities.ActivityProductDetailTest.press;
import static com.app.lapakcod.activities.ActivityProductDetailTest.row;
import static com.app.lapakcod.activities.ActivityProductDetailTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.utilities.DBHelper;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import backend.Backend;

/** The cart (ActivityCart), the checkout it starts (ActivityCheckout) and the order-placed screens. */
public class ActivityCheckoutTest extends AppTestBase {

    /**
     * Local SQLite cart that the screens read and the assertions inspect; it is reopened for each
     * test in fillCart().
     */
    private DBHelper db;

    /** Budi's cart as the product page fills it: 1 Gamis Syari Katun and 2 Kemeja Batik Wanita of Toko Maju. */
    @Before
    public void fillCart() {
        // The order rows and the cart badge key are both prefixed with this user id, so "1" here
        // must match the "myuserid" value and the "1getCart" key used below.
        signIn("1");
        // MainActivity keeps the signed-in user's id here; the order rows read it
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("myuserid", "1").apply();
        db = new DBHelper(RuntimeEnvironment.getApplication());
        // Cart total is 132000 + 209000 = 341000, and the fee sum is 6000 + 9500 = 15500; later
        // assertions rely on these two figures.
        db.addData(1, "Gamis Syari Katun", 1, 132000, 6000, 6000, "Rp", "gamis-syari-katun.jpg", 600, 7);
        db.addData(2, "Kemeja Batik Wanita", 2, 209000, 9500, 9500, "Rp", "kemeja-batik-wanita.jpg", 600, 7);
    }

    private static ActivityCart openCart() {
        // Tax 0 keeps the displayed total equal to the plain sum of the row prices.
        return Robolectric.buildActivity(ActivityCart.class, new Intent(RuntimeEnvironment.getApplication(), ActivityCart.class)
                .putExtra("tax", 0).putExtra("currency_code", "Rp")).setup().get();
    }

    @Test
    public void cartRowsChangeRemoveAndEmpty() {
        // The total text uses dot thousands separators, while the per-row line shows quantity
        // times unit price, e.g. 209000 / 2 = 104500.
        ActivityCart cart = openCart();
        RecyclerView rows = cart.findViewById(R.id.recycler_view);
        assertEquals("Total : Rp 341.000", text(cart, R.id.txt_total));
        assertTrue(texts(row(rows, "Kemeja Batik Wanita")).contains("2 x Rp 104.500\nRp 209.000"));

        // Setting Gamis to 3 gives 3 × 132000 = 396000, plus 209000 = 605000. The stored row
        // scales price, both fees (6000 → 18000) and weight (600 → 1800) by the new quantity.
        quantity(rows, "Gamis", "3", Dialog.BUTTON_POSITIVE);
        assertEquals("Total : Rp 605.000", text(cart, R.id.txt_total));
        assertEquals("[1, Gamis Syari Katun, 3, 396000.0, 18000.0, 18000.0, Rp, gamis-syari-katun.jpg, 1800, 7]",
                db.getAllData().get(0).toString());
        // The badge counts units rather than rows: 3 Gamis + 2 Kemeja = 5.
        assertEquals("5", badge());
        // A quantity of 0 is refused with a toast, and the row keeps its previous value.
        quantity(rows, "Gamis", "0", Dialog.BUTTON_POSITIVE);
        assertEquals(cart.getString(R.string.msg_stock_below_0), ShadowToast.getTextOfLatestToast());

        // The neutral button removes the row whatever quantity was typed. Removing both rows shows
        // the empty text, hides the order bar and resets the badge to "0".
        quantity(rows, "Kemeja", "2", Dialog.BUTTON_NEUTRAL);
        assertEquals(1, rows.getAdapter().getItemCount());
        quantity(rows, "Gamis", "3", Dialog.BUTTON_NEUTRAL);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.txt_empty).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.lyt_order).getVisibility());
        assertEquals("0", badge());
    }

    @Test
    public void codCheckoutStoresTheOrderAndShowsIt() {
        ActivityCheckout checkout = checkout();
        // The amount due is 341000 goods + 19000 shipping = 360000.
        assertEquals("Gamis Syari Katun x 1,\nKemeja Batik Wanita x 2,\nTotal Harga : Rp 341.000", text(checkout, R.id.edt_order_list));
        // the cart's own shipping cost (1.2 kg from Kota Bandung to Coblong, plus its fee tier) and amount due
        assertEquals("Ongkos Kirim : Rp 19.000", text(checkout, R.id.ongkir_order));
        assertEquals("Rp 360.000", text(checkout, R.id.pembayaran));

        // no payment method chosen: the form check
        int orders = Backend.table("orders").size();
        // Submitting before a payment method is checked must show the fill-form message and add no
        // order. The one-second idle lets that message appear.
        checkout.findViewById(R.id.btn_submit_order).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(texts(checkout.getWindow().getDecorView()).contains(checkout.getString(R.string.checkout_fill_form)));
        assertEquals(orders, Backend.table("orders").size());

        checkout.findViewById(R.id.cod).performClick();
        // The commission shown is the cart's fee sum, 6000 + 9500 = 15500, formatted without
        // separators.
        assertEquals("Rp 15500", text(checkout, R.id.hasilkomisi));
        JsonObject order = submit(checkout);
        // A COD order is stored with status "0"; the transfer test below expects "5" for bank
        // transfer.
        assertEquals("0", order.get("status").getAsString());
        assertEquals("COD", order.get("shipping").getAsString());
        assertEquals(15500, order.get("order_fee").getAsDouble(), 0);
        assertEquals(19000, order.get("order_ongkir").getAsDouble(), 0);
        assertEquals(2, order.getAsJsonArray("items").size());
        // A placed order clears the cart table and badge, and writes a history row keyed by the
        // order code with the goods total, 341000, excluding shipping.
        assertTrue(db.getAllData().isEmpty());
        assertEquals("0", badge());
        try (Cursor history = db.getReadableDatabase().rawQuery("SELECT code, order_total FROM tbl_history", null)) {
            assertTrue(history.moveToFirst());
            assertEquals(order.get("code").getAsString(), history.getString(0));
            assertEquals("341000.0", history.getString(1));
        }

        ActivityOrderCheckout2 placed = next(checkout, ActivityOrderCheckout2.class);
        RecyclerView rows = placed.findViewById(R.id.recycler_view);
        // The order list loads asynchronously, so the test waits for the single row before reading
        // its code, amount due and cancel button.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        String shown = texts(row(rows, ""));
        assertTrue(shown, shown.contains("CODE PESANAN : " + order.get("code").getAsString()));
        assertTrue(shown, shown.contains("Total Pembayaran : Rp 360.000"));
        assertTrue(shown, shown.contains("BATALKAN"));
    }

    @Test
    public void transferCheckoutShowsAmountBanksAndTakesTheProof() {
        ActivityCheckout checkout = checkout();
        checkout.findViewById(R.id.transfer).performClick();
        assertEquals("Rp 15500", text(checkout, R.id.hasilkomisi));
        JsonObject order = submit(checkout);
        assertEquals("5", order.get("status").getAsString());
        assertEquals("TRANSFER BANK", order.get("shipping").getAsString());

        ActivityTransferCheckout2 pay = next(checkout, ActivityTransferCheckout2.class);
        // The transfer screen loads the amount and bank details asynchronously; the amount equals
        // the checkout's 360000.
        waitFor(() -> text(pay, R.id.jumlah_transfer).equals("Rp 360.000") && text(pay, R.id.bank).startsWith("BCA 8830012345"));
        assertTrue(texts(row(pay.findViewById(R.id.recycler_view), "")).contains("TRANSFER DANA"));

        pay.findViewById(R.id.upimage1).performClick();
        // Tapping the upload button starts a chooser whose wrapped intent is ACTION_PICK.
        ShadowActivity.IntentForResult pick = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The content resolver is given three bytes for the picked image so that the upload can
        // read it. The returned result then stores "bukti_transfer" on the order and shows the
        // image.
        shadowOf(pay.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(pay).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        waitFor(() -> order.has("bukti_transfer") && ((ImageView) pay.findViewById(R.id.img1)).getDrawable() != null);
    }

    @Test
    public void checkoutRefusedByTheBackendShowsItsMessage() {
        // With user 1's address row removed, the backend refuses the checkout; its message is
        // shown as a toast and no screen is started.
        Backend.table("alamat").remove(Backend.find("alamat", "userid", "1"));
        ActivityCart cart = openCart();
        cart.findViewById(R.id.btn_checkout).performClick();
        waitFor(() -> "Alamat pengiriman belum diisi".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void checkingTheOtherVoucherSwapsTheDiscount() {
        ActivityCheckout checkout = checkout();
        CheckBox khusus = checkout.findViewById(R.id.voucher_khusus);
        CheckBox all = checkout.findViewById(R.id.voucher_all);
        // The general voucher lowers the amount due from 360000 to 350000.
        all.performClick();
        assertEquals("Rp 350000", text(checkout, R.id.pembayaran));
        // The special voucher replaces the general one rather than adding to it: 360000 − 19000 =
        // 341000, a discount equal to the shipping cost, recorded as voucher type "1".
        khusus.performClick();
        assertTrue(khusus.isChecked());
        assertFalse(all.isChecked());
        assertEquals("Rp 341000", text(checkout, R.id.pembayaran));
        assertEquals("19000", checkout.voucher_diskon);
        assertEquals("1", checkout.jenis_voucher);
    }

    /** A shop of seller id 999 and up: the reseller types the price agreed with the buyer before choosing how to pay. */
    @Test
    public void agreedPriceIsNeededBeforeTheOrder() {
        db.deleteAllData();
        // Seller id 1001 is in the 999-and-up range, so the commission stays blank ("Rp ") until
        // the agreed price is typed.
        db.addData(9, "Hijab Segi Empat Voal", 1, 38500, 3500, 3500, "Rp", "hijab-segi-empat-voal.jpg", 200, 1001);
        ActivityCheckout checkout = checkout();
        int orders = Backend.table("orders").size();
        checkout.findViewById(R.id.cod).performClick();
        assertEquals("Rp ", text(checkout, R.id.hasilkomisi));
        checkout.findViewById(R.id.btn_submit_order).performClick();

        EditText price = checkout.findViewById(R.id.edt_comment);
        // An oversized price shows the commission-limit message instead of a value.
        price.setText("99999999999");
        assertTrue(text(checkout, R.id.texthasilkomisi).startsWith("Komisi tidak boleh lebih dari"));
        // a new price clears the payment method chosen for the old one
        price.setText("100000");
        checkout.findViewById(R.id.cod).performClick();
        // Typing a new price after choosing COD unchecks COD. The submit that follows then opens
        // no confirmation dialog and posts no order.
        price.setText("110000");
        assertFalse(((CheckBox) checkout.findViewById(R.id.cod)).isChecked());
        checkout.findViewById(R.id.btn_submit_order).performClick();
        pump();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(orders, Backend.table("orders").size());
    }

    @Test
    public void serverErrorsAreShownAndNothingIsPostedAgain() {
        // Makes the order post fail so that the error path can be checked.
        Backend.fail("post_order_new");
        ActivityCheckout checkout = checkout();
        checkout.findViewById(R.id.cod).performClick();
        checkout.findViewById(R.id.btn_submit_order).performClick();
        press(Dialog.BUTTON_POSITIVE);
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(checkout.getString(R.string.msg_server_error), ShadowToast.getTextOfLatestToast());
        // After the failure, exactly one server-error toast appears and the progress dialog is
        // dismissed.
        assertFalse(checkout.progressDialog.isShowing());

        // With the address lookup failing, opening checkout shows one more toast. The 300 ms
        // settle checks that it is not shown again, which would happen if the request were
        // retried.
        Backend.fail("read_detail_alamat.php");
        ActivityCart cart = openCart();
        cart.findViewById(R.id.btn_checkout).performClick();
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        next(cart, ActivityCheckout.class);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        settle(300);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** Opens the cart, taps checkout and waits for the delivery address. */
    private static ActivityCheckout checkout() {
        ActivityCart cart = openCart();
        cart.findViewById(R.id.btn_checkout).performClick();
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        ActivityCheckout checkout = next(cart, ActivityCheckout.class);
        // The address line is filled from the backend's address row for user 1; waiting for it
        // ensures that the page's data has loaded before any click.
        waitFor(() -> text(checkout, R.id.pengiriman).startsWith("Ibu Ratna - 081298765432\nJl. Dago No. 12"));
        return checkout;
    }

    /** Submits, confirms, waits for the success dialog and taps OK; returns the order stored. */
    private static JsonObject submit(ActivityCheckout checkout) {
        checkout.findViewById(R.id.btn_submit_order).performClick();
        // The first positive press confirms the order; the second, after the success title
        // appears, closes the success dialog.
        press(Dialog.BUTTON_POSITIVE);
        waitFor(() -> checkout.getString(R.string.checkout_success_title)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        press(Dialog.BUTTON_POSITIVE);
        // The newest row in "orders" is taken as the one just placed, so no other order may be
        // posted during the submit.
        JsonObject order = Backend.table("orders").get(Backend.table("orders").size() - 1).getAsJsonObject();
        assertEquals("1", order.get("userid").getAsString());
        return order;
    }

    /**
     * Clicking a cart row opens a dialog with an input field. The typed quantity is applied by the
     * given button, and pump() runs the resulting main-thread work before the caller asserts.
     */
    private static void quantity(RecyclerView rows, String name, String qty, int button) {
        clickRow(rows, name);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.userInputDialog)).setText(qty);
        press(button);
        pump();
    }

    private static String badge() {
        // Badge count kept in preferences under the user id followed by "getCart"; null means it
        // was never written.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("1getCart", null);
    }
}
