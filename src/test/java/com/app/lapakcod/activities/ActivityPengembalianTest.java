/*
 * Walks a return through its three screens using the shared orders tab and row helpers. A return
 * is asked for on a done order with a reason, a description and a photo, which changes the order's
 * status and creates a retur row. The return screen then takes a receipt for the returned parcel
 * or cancels the return, and an accepted return takes a refund account. The tests check toasts,
 * backend records and the tab's counts after pause and resume, and the last one covers field
 * checks and a refusal by state.
 */
package com.app.lapakcod.activities;

import static com.app.lapakcod.activities.ActivityOrdercancelTest.pickPhoto;
import static com.app.lapakcod.activities.ActivityProductDetailTest.loaded;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.fromRow;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.ordersTab;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.stateCount;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Backend;

/** Returns: asking one (ActivityPengembalian), its receipt and cancel (ActivityPengembalian1), its refund (ActivityPengembalian2). */
public class ActivityPengembalianTest extends AppTestBase {

    private static JsonObject order(String id) {
        return Backend.find("orders", "id", id);
    }

    private static <T extends Activity> T start(Class<T> screen, String id) {
        // Starts a screen directly with only the order id extra, skipping the orders tab.
        return Robolectric.buildActivity(screen, new Intent().putExtra("id", id)).setup().get();
    }

    @Test
    public void askForAReturnWithAPhoto() {
        // order 4 delivered today: its return window (5 days from the receipt date) is open
        order("4").addProperty("resi_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        ActivityController<MainActivity> main = ordersTab("1");
        // done orders, newest first: his referral's 10, 5, 4
        ActivityPengembalian ask = fromRow(main.get(), 6, ActivityOrder.class, 3, 2, "PENGEMBALIAN", ActivityPengembalian.class);
        Spinner reasons = ask.findViewById(R.id.spinner);
        // Waits for four reasons in the spinner and for the code of order 4, so the data on screen
        // belongs to the right order before anything is typed.
        waitFor(() -> reasons.getCount() == 4 && text(ask.findViewById(android.R.id.content), R.id.code).endsWith("K7X2M9P4D"));
        // The entry at index 1 of the spinner is the reason the retur row is expected to store.
        reasons.setSelection(1);
        ((EditText) ask.findViewById(R.id.keterangan)).setText("Baling-baling patah.");
        // pickPhoto fills slot 1, which matches img1 here and the img1_retur field checked below.
        pickPhoto(ask);
        waitFor(() -> ((ImageView) ask.findViewById(R.id.img1)).getDrawable() != null);
        ask.findViewById(R.id.btn_simpan).performClick();
        waitFor(ask::isFinishing);

        assertEquals("Pengajuan pengembalian terkirim", ShadowToast.getTextOfLatestToast());
        // Submitting moves order 4 to status "8" and writes a retur row keyed by order_id.
        assertEquals("8", order("4").get("status").getAsString());
        JsonObject retur = Backend.find("retur", "order_id", "4");
        assertEquals("Barang tidak sesuai pesanan", retur.get("alasan").getAsString());
        assertEquals("Baling-baling patah.", retur.get("keterangan").getAsString());
        // Only the ten-character prefix of the stored photo name is pinned; the rest of it is left
        // unchecked.
        assertEquals("retur-4-1-", retur.get("img1_retur").getAsString().substring(0, 10));
        // the tab: two done orders left, two returns
        main.pause().resume();
        // The tab's counts are read for states 6 and 9 once it has reloaded.
        waitFor(() -> stateCount(main.get(), 6).equals("2") && stateCount(main.get(), 9).equals("2"));
        // among the returns (order 8, then 4), with its photo
        ActivityPengembalian1 under = fromRow(main.get(), 9, ActivityOrder.class, 2, 1, "PENGEMBALIAN", ActivityPengembalian1.class);
        // Picasso's image appears only after the main looper is pumped, so pump runs inside the
        // condition. It has to return true for the check to reach loaded.
        waitFor(() -> pump() && loaded(under.findViewById(R.id.img1)));
    }

    @Test
    public void enterTheReturnShipmentReceipt() {
        // Row 0 of state 9 holds order 8, whose return already exists in the test data.
        ActivityPengembalian1 screen = fromRow(ordersTab("1").get(), 9, ActivityOrder.class, 1, 0, "PENGEMBALIAN", ActivityPengembalian1.class);
        View content = screen.findViewById(android.R.id.content);
        // The reason and the description are shown joined by a newline in the alasan field.
        waitFor(() -> text(content, R.id.alasan).equals("Ukuran atau warna salah\nUkuran yang datang M, pesanan L."));
        ((EditText) screen.findViewById(R.id.resi)).setText("JNE7766554433");
        screen.findViewById(R.id.btn_simpan).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Nomor resi tersimpan", ShadowToast.getTextOfLatestToast());
        // The receipt is saved on order 8's retur row, not on the order itself.
        assertEquals("JNE7766554433", Backend.find("retur", "order_id", "8").get("resi").getAsString());
        // shown again when the return is opened
        ActivityPengembalian1 again = start(ActivityPengembalian1.class, "8");
        // A fresh screen given only the id must load the saved receipt again from the backend.
        waitFor(() -> text(again.findViewById(android.R.id.content), R.id.resi).equals("JNE7766554433"));
    }

    @Test
    public void cancelAReturn() {
        ActivityController<MainActivity> main = ordersTab("1");
        ActivityPengembalian1 screen = fromRow(main.get(), 9, ActivityOrder.class, 1, 0, "PENGEMBALIAN", ActivityPengembalian1.class);
        // The cancel button asks for confirmation, which the positive button of the latest dialog
        // gives.
        screen.findViewById(R.id.batal).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Pengembalian dibatalkan", ShadowToast.getTextOfLatestToast());
        // Cancelling sets order 8 back to status "2" and deletes its retur row, so the lookup
        // finds nothing.
        assertEquals("2", order("8").get("status").getAsString());
        assertNull(Backend.find("retur", "order_id", "8"));
        main.pause().resume();
        // The order moves from the returns state back to the done state, so the counts become four
        // and zero.
        waitFor(() -> stateCount(main.get(), 6).equals("4") && stateCount(main.get(), 9).equals("0"));
    }

    @Test
    public void anAcceptedReturnTakesTheRefundAccount() {
        // the shop has accepted the return of his order 14 (after his referral's 18)
        ActivityPengembalian2 screen = fromRow(ordersTab("1").get(), 10, ActivityOrder.class, 2, 1, "PENGEMBALIAN", ActivityPengembalian2.class);
        // The code check makes sure order 14's data has loaded before the account is typed, so the
        // save does not race the load.
        waitFor(() -> text(screen.findViewById(android.R.id.content), R.id.code).endsWith("K7X2M9P4K"));
        ((EditText) screen.findViewById(R.id.resi)).setText("BCA 1234567890 a.n. Budi Santoso");
        screen.findViewById(R.id.btn_simpan).performClick();
        waitFor(screen::isFinishing);
        // The account typed into the resi field is saved in the rekening column of order 14's
        // retur row.
        assertEquals("BCA 1234567890 a.n. Budi Santoso", Backend.find("retur", "order_id", "14").get("rekening").getAsString());
    }

    @Test
    public void aReturnNeedsItsDescriptionAndItsReceiptAndOnlyItsOwnState() {
        signIn("1");
        ActivityPengembalian ask = start(ActivityPengembalian.class, "4");
        // Saving with an empty description sets this error on keterangan and sends nothing.
        ask.findViewById(R.id.btn_simpan).performClick();
        assertEquals("Jelaskan kondisi barang yang diterima",
                ((EditText) ask.findViewById(R.id.keterangan)).getError().toString());
        ActivityPengembalian1 receipt = start(ActivityPengembalian1.class, "8");
        // On the receipt screen, an empty receipt field is rejected the same way.
        receipt.findViewById(R.id.btn_simpan).performClick();
        assertEquals("Nomor resi pengiriman barang kembali wajib diisi",
                ((EditText) receipt.findViewById(R.id.resi)).getError().toString());
        // a receipt for a return the shop has already accepted is refused
        order("8").addProperty("status", "9");
        ((EditText) receipt.findViewById(R.id.resi)).setText("JNE1");
        // With order 8 set to status "9" in the backend, the server answers that the return is not
        // found instead of saving.
        receipt.findViewById(R.id.btn_simpan).performClick();
        waitFor(() -> "Pengembalian tidak ditemukan".equals(ShadowToast.getTextOfLatestToast()));
        // Neither screen may have changed anything: order 4 keeps status "2" and retur 8 keeps an
        // empty receipt.
        assertEquals("2", order("4").get("status").getAsString());
        assertEquals("", Backend.find("retur", "order_id", "8").get("resi").getAsString());
    }
}
