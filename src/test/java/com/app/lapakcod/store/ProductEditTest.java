/*
 * Robolectric tests for the seller's three product forms: the product editor, the new-product form
 * and the new-variant form. Each test runs against the fake server in Backend and checks the
 * stored product rows as well as what the screens show. catalogue() signs in seller "7", opens the
 * catalogue tab and keeps its MainActivity controller in main. openFrom() then taps a catalogue
 * view, checks which screen the tap starts, stops the catalogue and builds that screen from the
 * captured intent. Tests fill fields, confirm Simpan through the dialog, and then restart main so
 * the catalogue reloads and shows the change.
 */
package com.app.lapakcod.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityProductDetail;
import com.app.lapakcod.activities.ActivityProductEdit;
import com.app.lapakcod.activities.ActivityProductEditAddProduct;
import com.app.lapakcod.activities.ActivityProductEditAddVariasi;
import com.app.lapakcod.activities.ActivityProductToko;
import com.app.lapakcod.activities.MainActivity;
import com.app.lapakcod.fragments.FragmentCategoryToko;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import backend.Backend;

/** Product editing in the store app: ActivityProductEdit, ActivityProductEditAddProduct, ActivityProductEditAddVariasi. */
public class ProductEditTest extends AppTestBase {

    /**
     * Set by catalogue(), so openFrom() and every main.start().resume() call need catalogue() to
     * have run first in the same test.
     */
    private ActivityController<MainActivity> main;

    /** The seller's catalogue tab of the store app, its list loaded. */
    private View catalogue() {
        // Signs in as user "7" before MainActivity is built, so the tab loads that seller's
        // products.
        signIn("7");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Tapping the bottom-navigation item is what attaches the catalogue fragment whose view is
        // searched next.
        main.get().findViewById(R.id.nav_category).performClick();
        View tab = null;
        // Walks every attached fragment; the ternary keeps the earlier value for other types, so
        // the last FragmentCategoryToko found supplies the view.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            tab = f instanceof FragmentCategoryToko ? f.getView() : tab;
        }
        RecyclerView list = tab.findViewById(R.id.recycler_view2);
        // Seller 7 has 14 products in the test data, so a count of 14 means the first page is
        // bound and rows can be read.
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        return tab;
    }

    /** Starts the screen the tap on v starts, while the catalogue waits behind it. */
    private <T extends Activity> T openFrom(View v, Class<T> type) {
        (v instanceof MaterialRippleLayout ? ((ViewGroup) v).getChildAt(0) : v).performClick();
        // Returns the intent the tap started; checking its class name before building proves the
        // tap opens the expected screen.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Pauses and stops the catalogue as if the new screen covered it, so a later
        // start().resume() follows the return path that reloads the list.
        main.pause().stop();
        // Built from the captured intent, so the screen reads the same extras the catalogue
        // passed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The editor as a tap on a catalogue row starts it (the extras it reads). */
    private static ActivityProductEdit edit(long id) {
        // The catalogue passes the id both as a long "product_id" and, cast to int, as "urutan";
        // both are set here so the editor opens the same way.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityProductEdit.class)
                .putExtra("product_id", id).putExtra("urutan", (int) id);
        ActivityProductEdit editor = Robolectric.buildActivity(ActivityProductEdit.class, intent).setup().get();
        // A non-empty name field shows that the product details have arrived from the server.
        waitFor(() -> text(editor, R.id.name).length() > 0);
        spinnerSettles();
        return editor;
    }

    /** The form selects the product's category a second after it loads. */
    private static void spinnerSettles() {
        // Advancing the clock by 1100 ms runs anything posted with the one-second delay, for
        // example a task due at 1000 ms, because 1000 ≤ 1100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Runs the main looper with the clock moving (the shop page posts its loads 1 ms later). */
    private static RecyclerView list(View catalogue) {
        // Returns the catalogue tab's product list, the same view every catalogue assertion here
        // reads rows from.
        return catalogue.findViewById(R.id.recycler_view2);
    }

    /** The row at position, laid out as the screen draws it. */
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list is scrolled to the position and then measured and laid out.
        list.scrollToPosition(position);
        // A 20000-pixel height lets a whole page of rows be laid out at once, including position
        // 14, the fifteenth product after an add.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity a, int id) {
        // Reads the current text of any TextView or EditText on the form.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets an EditText's text directly, with no keystrokes, as the value a user would have typed.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static boolean shown(Activity a, int id) {
        // True only for VISIBLE; INVISIBLE and GONE both count as hidden.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the dialog's button; the confirm dialogs are platform AlertDialogs, the refusal an androidx one. */
    private static void press(int which) {
        // Takes the most recently shown dialog; the cast below has to match the dialog class,
        // otherwise the click throws ClassCastException.
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which)).performClick();
    }

    /** Taps an upload button, grants the gallery permission and picks a small picture in the chooser. */
    private static void pickPhoto(Activity a, int button) throws Exception {
        // Writes a real 8×8 red PNG to a temp file, so the form receives bytes it can decode and
        // upload.
        File photo = File.createTempFile("foto", ".png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickPhoto(a, button, Uri.fromFile(photo));
    }

    private static void pickPhoto(Activity a, int button, Uri picked) {
        // The upload button asks for storage permission before it opens anything.
        a.findViewById(button).performClick();
        // Request code 999 is the code the form uses for its permission request; only a matching
        // code is answered below.
        assertEquals(999, shadowOf(a).getLastRequestedPermission().requestCode);
        // Answers the request as granted, which is what makes the form open the picture chooser.
        a.onRequestPermissionsResult(999, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The chooser wraps the gallery request; the shadow records it so a result can be sent
        // back to it.
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Returns RESULT_OK with the picture's Uri as data, as a gallery app would.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** One of the product forms, opened on product 1 where it reads one. */
    private static Activity form(Class<? extends Activity> type) {
        // Uses product 1 as a long extra; forms that don't read "product_id" ignore it.
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("product_id", 1L)).setup().get();
    }

    /** Taps Simpan and says yes; success ends the screen. */
    private static void save(Activity a) {
        // Simpan only asks for confirmation; nothing is sent until the positive button is pressed.
        a.findViewById(R.id.btn_simpan).performClick();
        press(Dialog.BUTTON_POSITIVE);
    }

    private static JsonObject product(String id) {
        // Returns the live stored row, so changes made to it here alter what the fake server
        // answers.
        return Backend.find("products", "product_id", id);
    }

    private static String field(String id, String key) {
        // A key that is missing reads as "", so callers use isEmpty() for both a cleared and an
        // absent image slot.
        return product(id).has(key) ? product(id).get(key).getAsString() : "";
    }

    @Test
    public void editedProductIsSavedAndTheCatalogueShowsIt() {
        // Row 0 of the seller's catalogue is product 1, "Gamis Syari Katun".
        View catalogue = catalogue();
        ActivityProductEdit editor = openFrom(row(list(catalogue), 0), ActivityProductEdit.class);
        Spinner spinner = editor.findViewById(R.id.spinner);
        // as a user waits for the form to show the product and its own list of categories before picking another
        waitFor(() -> text(editor, R.id.name).equals("Gamis Syari Katun") && spinner.getCount() > 0);
        spinnerSettles();
        assertEquals("Fashion Wanita", text(editor, R.id.opsi_kategori));
        assertEquals("600", text(editor, R.id.berat));
        type(editor, R.id.name, "Gamis Syari Katun Premium");
        type(editor, R.id.harga, "150000");
        type(editor, R.id.stok, "9");
        // Spinner position 2 is "Elektronik", and it is saved as category_id "3", as the
        // assertions below show.
        spinner.setSelection(2);
        // Running the looper delivers the selection callback that copies the label into
        // opsi_kategori.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Elektronik", text(editor, R.id.opsi_kategori));
        save(editor);
        // A successful save finishes the editor and shows "Success!".
        waitFor(editor::isFinishing);
        assertEquals("Success!", ShadowToast.getTextOfLatestToast());
        // Each field is checked in the stored row, proving the save reached the server and was not
        // only shown on the form.
        assertEquals("Gamis Syari Katun Premium", field("1", "product_name"));
        assertEquals("150000", field("1", "price_real"));
        assertEquals("9", field("1", "stok_real"));
        assertEquals("3", field("1", "category_id"));

        // Resuming the stopped catalogue reloads it; the waitFor passes only once row 0 shows the
        // new name.
        main.start().resume();
        waitFor(() -> ((TextView) row(list(catalogue), 0).findViewById(R.id.product_name)).getText().toString()
                .equals("Gamis Syari Katun Premium"));
    }

    @Test
    public void photoIsUploadedIntoTheNextSlotAndTheLastOneDeleted() throws Exception {
        signIn("7");
        // Opens the editor directly; this test never needs the catalogue behind it.
        ActivityProductEdit editor = edit(1);
        // Product 1 starts with two photos, so the next free upload slot is 3 and the last delete
        // button is 2.
        waitFor(() -> shown(editor, R.id.upimage3) && shown(editor, R.id.hapus2));
        pickPhoto(editor, R.id.upimage3);
        // The upload fills product_image3 and reveals delete button 3 once the server answers.
        waitFor(() -> !field("1", "product_image3").isEmpty() && shown(editor, R.id.hapus3));
        assertEquals("Success!", ShadowToast.getTextOfLatestToast());
        // Fetches the uploaded file by its stored name from the server's upload folder, proving
        // the bytes were stored and not only the name.
        try (InputStream in = new URL("https://app.shop.example/app1/upload/product/" + field("1", "product_image3")).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        // Deleting the last photo clears slot 3 and puts the upload button back in its place.
        editor.findViewById(R.id.hapus3).performClick();
        press(Dialog.BUTTON_POSITIVE);
        waitFor(() -> field("1", "product_image3").isEmpty() && shown(editor, R.id.hapus2) && shown(editor, R.id.upimage3));
        // Deleting slot 3 leaves the earlier slot's file name untouched.
        assertEquals("gamis-syari-katun-3.jpg", field("1", "product_image2"));
    }

    @Test
    public void newProductWithPhotosIsPublishedInTheSellersList() throws Exception {
        View catalogue = catalogue();
        // The add button sits on the catalogue tab, so openFrom() also checks that it starts the
        // new-product form.
        ActivityProductEditAddProduct add = openFrom(catalogue.findViewById(R.id.btn_add_produk), ActivityProductEditAddProduct.class);
        waitFor(() -> shown(add, R.id.upimage));
        // The form opens on a draft row; that row has the highest id so far, one less than the id
        // the next row would get.
        String draft = String.valueOf(Backend.nextId("products", "product_id") - 1);
        // The first photo goes into the main image slot, and its upload reveals the next slot,
        // upimage1.
        pickPhoto(add, R.id.upimage);
        waitFor(() -> shown(add, R.id.upimage1));
        pickPhoto(add, R.id.upimage1);
        waitFor(() -> shown(add, R.id.hapus1));
        // the photo is deleted from the new product itself
        add.findViewById(R.id.hapus1).performClick();
        press(Dialog.BUTTON_POSITIVE);
        waitFor(() -> field(draft, "product_image1").isEmpty() && shown(add, R.id.upimage1));

        type(add, R.id.name, "Tas Ransel Kanvas");
        type(add, R.id.warna, "Abu");
        type(add, R.id.deskripsi, "Tas ransel kanvas tebal");
        type(add, R.id.harga, "85000");
        type(add, R.id.berat, "700");
        type(add, R.id.stok, "15");
        save(add);
        waitFor(add::isFinishing);
        assertEquals("Tas Ransel Kanvas", field(draft, "product_name"));
        // The main photo is stored under a name that begins with "produk-" and the draft's id.
        assertTrue(field(draft, "product_image").startsWith("produk-" + draft));

        main.start().resume();
        // Publishing the draft adds a 15th product, and the reloaded catalogue shows it last, at
        // position 14.
        waitFor(() -> list(catalogue).getAdapter().getItemCount() == 15);
        assertEquals("Tas Ransel Kanvas", ((TextView) row(list(catalogue), 14).findViewById(R.id.product_name)).getText().toString());
    }

    @Test
    public void variantIsPublishedAmongTheProductsOptions() {
        View catalogue = catalogue();
        // The variasi button in row 0 opens the variant form for product 1.
        ActivityProductEditAddVariasi add = openFrom(row(list(catalogue), 0).findViewById(R.id.variasi), ActivityProductEditAddVariasi.class);
        waitFor(() -> text(add, R.id.name).equals("Gamis Syari Katun") && shown(add, R.id.upimage));
        spinnerSettles();
        // The variant form starts with an empty colour even though it copies the product's name.
        assertEquals("", text(add, R.id.warna));
        type(add, R.id.warna, "Hijau");
        type(add, R.id.ukuran, "XXL");
        type(add, R.id.harga, "127000");
        save(add);
        waitFor(add::isFinishing);

        // The shop page is opened by the seller code, independently of the catalogue.
        ActivityProductToko shop = Robolectric.buildActivity(ActivityProductToko.class,
                new Intent(add, ActivityProductToko.class).putExtra("sellercode", "TokoMaju")).setup().get();
        RecyclerView grid = shop.findViewById(R.id.recycler_view);
        waitFor(() -> pump() && grid.getAdapter().getItemCount() > 0);
        row(grid, 0).performClick();
        Intent page = shadowOf(shop).getNextStartedActivity();
        // The first tile on the shop page is product 1, so the variant can be looked for on its
        // detail page.
        assertEquals(1L, page.getLongExtra("product_id", 0));
        ActivityProductDetail detail = Robolectric.buildActivity(ActivityProductDetail.class, page).setup().get();
        RecyclerView options = detail.findViewById(R.id.recycler_viewoption);
        // Product 1 now shows four options, and the new variant is the last one, labelled as
        // colour and size joined by " - ".
        waitFor(() -> options.getAdapter().getItemCount() == 4);
        // Index 3 is the last of the four options counted above.
        assertEquals("Hijau - XXL", ((TextView) row(options, 3).findViewById(R.id.option)).getText().toString());
    }

    @Test
    public void refusedSaveShowsTheServersMessage() {
        signIn("7");
        // Product 5 is saved with a name made only of spaces, which the server refuses.
        ActivityProductEdit editor = edit(5);
        type(editor, R.id.name, "   ");
        save(editor);
        // After the refusal the form hides the loading view and shows Simpan again instead of
        // finishing.
        waitFor(() -> shown(editor, R.id.btn_simpan) && !shown(editor, R.id.loading));
        // The server's refusal text is shown as the dialog's message.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Nama produk harus diisi", message.getText().toString());
        // The stored name is unchanged, proving the refused save wrote nothing.
        assertEquals("Kipas Angin Meja 12 inci", field("5", "product_name"));
    }

    @Test
    public void refusedPhotoChangesAreNotReportedAsSuccess() throws Exception {
        signIn("7");
        ActivityProductEdit editor = edit(1);
        waitFor(() -> shown(editor, R.id.hapus2));
        // the second photo was deleted elsewhere meanwhile: deleting the empty slot is refused and nothing changes
        product("1").addProperty("product_image2", "");
        editor.findViewById(R.id.hapus2).performClick();
        press(Dialog.BUTTON_POSITIVE);
        // No toast appears within 500 ms, so the refusal is not reported as success.
        settle(500);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Photo 1 keeps its file, so the refused delete did not shift the other slots.
        assertEquals("gamis-syari-katun-2.jpg", field("1", "product_image1"));

        // the product is gone from the server meanwhile: the refused upload shows the server's answer
        Backend.table("products").remove(product("1"));
        pickPhoto(editor, R.id.upimage3);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Gambar gagal diupload", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newProductFormKeepsTheCategoryOfTheDraft() {
        signIn("7");
        // the seller's unsaved new product is already in "Elektronik"
        JsonObject draft = product("5").deepCopy();
        draft.addProperty("product_id", 300);
        draft.addProperty("urutan", 300);
        draft.addProperty("draft", "1");
        Backend.table("products").add(draft);
        // The new-product form opens on the seller's existing draft and selects the draft's
        // category after the delay.
        Activity add = form(ActivityProductEditAddProduct.class);
        Spinner spinner = add.findViewById(R.id.spinner);
        waitFor(() -> text(add, R.id.name).length() > 0 && spinner.getCount() > 0);
        spinnerSettles();
        // The spinner's selected item and the label must agree, so both are checked.
        assertEquals("Elektronik", spinner.getSelectedItem());
        assertEquals("Elektronik", text(add, R.id.opsi_kategori));
    }

    @Test
    public void photoThatCannotBeOpenedIsNotUploaded() {
        signIn("7");
        // All three forms go through the same check, each opened on product 1 where it reads one.
        Activity[] forms = {edit(1), form(ActivityProductEditAddProduct.class), form(ActivityProductEditAddVariasi.class)};
        for (int i = 0; i < forms.length; i++) {
            Activity a = forms[i];
            // imgline and a filled price show the form has loaded before a picture is picked.
            waitFor(() -> shown(a, R.id.imgline) && text(a, R.id.harga).length() > 0);
            // The picked file does not exist, so opening it fails before any upload.
            pickPhoto(a, R.id.upimage3, Uri.fromFile(new File("/hilang/foto.png")));
            assertEquals("Gambar gagal dibuka", ShadowToast.getTextOfLatestToast());
            // The toast count must still be i + 1 after 300 ms: exactly one toast per form and no
            // later success toast.
            settle(300);
            assertEquals(i + 1, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void offlineFormAsksForTheCategoryInsteadOfClosing() {
        signIn("7");
        // With categories and product details failing, every form opens with no category selected.
        Backend.fail("get_kategori");
        Backend.fail("read_detail_produk.php");
        // The same steps run on each of the three forms.
        for (Class<? extends Activity> type : List.of(ActivityProductEdit.class, ActivityProductEditAddProduct.class, ActivityProductEditAddVariasi.class)) {
            Activity a = form(type);
            settle(200);
            type(a, R.id.name, "Tas Ransel Kanvas");
            type(a, R.id.deskripsi, "Tas ransel kanvas tebal");
            type(a, R.id.harga, "85000");
            type(a, R.id.berat, "700");
            type(a, R.id.stok, "15");
            a.findViewById(R.id.btn_simpan).performClick();
            // Saving without a category sets an error on the category label and keeps the form
            // open; String.valueOf turns a missing error into "null", which fails the comparison.
            assertEquals("Pilih Kategori", String.valueOf(((TextView) a.findViewById(R.id.opsi_kategori)).getError()));
        }
    }
}
