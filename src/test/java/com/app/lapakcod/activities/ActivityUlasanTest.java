/*
 * Tests reviews of finished orders. User 1 reviews a done order from its row with stars, text and
 * a photo, and the review then appears under product 5 with a full-size image view. Missing stars
 * or text are refused, and so is a second review of a rated order. Another user reports a review
 * from its options menu, and the report is stored. reviewsOf builds a product page as a product
 * list would, and review builds an unsaved ActivityUlasan for an order.
 */
package com.app.lapakcod.activities;

import static com.app.lapakcod.activities.ActivityOrdercancelTest.pickPhoto;
import static com.app.lapakcod.activities.ActivityProductDetailTest.loaded;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.openState;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.ordersTab;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.row;
import static com.app.lapakcod.fragments.FragmentOrderlistNewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Reviewing a done order (ActivityUlasan), the review under its product, reporting a review, a review photo. */
public class ActivityUlasanTest extends AppTestBase {

    /** The product page as a product list opens it, with its reviews loaded. */
    private static RecyclerView reviewsOf(ActivityProductDetail[] page, long id, int rows) {
        // The product's name and image come from its backend row, while the other extras are fixed
        // values for the seller's product page.
        JsonObject p = Backend.find("products", "product_id", String.valueOf(id));
        // product_id goes in as a long and seller_id as an int. rate_count is set to rows, the
        // number of reviews the page should list.
        Intent in = new Intent().putExtra("product_id", id).putExtra("title", p.get("product_name").getAsString())
                .putExtra("image", p.get("product_image").getAsString()).putExtra("product_status", "Available")
                .putExtra("currency_code", "Rp").putExtra("category_name", "").putExtra("sellercode", "TokoMaju")
                .putExtra("seller_name", "Toko Maju").putExtra("seller_lokasi", "").putExtra("seller_id", 7)
                .putExtra("product_description", "").putExtra("rate_count", rows);
        // page is a one-element array, so the caller also gets the activity back while the method
        // returns the list; the callers need it for next.
        page[0] = Robolectric.buildActivity(ActivityProductDetail.class, in).setup().get();
        RecyclerView list = page[0].findViewById(R.id.recycler_view_ulasan);
        // The wait is on laid-out children, not the adapter count, because callers read them with
        // getChildAt.
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    private static ActivityUlasan review(String order, int stars, String text) {
        // Only the order id is passed. Stars and text are set below, and saving is left to the
        // caller.
        ActivityUlasan screen = Robolectric.buildActivity(ActivityUlasan.class, new Intent().putExtra("id", order)).setup().get();
        ((RatingBar) screen.findViewById(R.id.rating)).setRating(stars);
        ((EditText) screen.findViewById(R.id.ulasan)).setText(text);
        return screen;
    }

    @Test
    public void reviewFromTheOrderRowShowsUnderItsProductAndItsPhotoFullSize() {
        ActivityController<MainActivity> main = ordersTab("1");
        // State 6 holds the done orders.
        ActivityOrder done = openState(main.get(), 6, ActivityOrder.class);
        RecyclerView orders = done.findViewById(R.id.recycler_view);
        waitFor(() -> orders.getAdapter().getItemCount() == 3);
        // newest first: his referral's order 10, his rated order 5, order 4
        assertEquals(View.GONE, row(orders, 1).findViewById(R.id.wa).getVisibility());
        View row = row(orders, 2);
        // Row 2 is order 4, which still offers BERIKAN ULASAN.
        assertEquals("BERIKAN ULASAN", text(row, R.id.wa));
        // its return window, 5 days from its July receipt date, has closed
        assertEquals(View.GONE, row.findViewById(R.id.pengembalian).getVisibility());
        row.findViewById(R.id.wa).performClick();
        ActivityUlasan screen = next(done, ActivityUlasan.class);
        ((RatingBar) screen.findViewById(R.id.rating)).setRating(4);
        ((EditText) screen.findViewById(R.id.ulasan)).setText("Anginnya kencang dan tidak berisik.");
        pickPhoto(screen);
        waitFor(() -> ((ImageView) screen.findViewById(R.id.img1)).getDrawable() != null);
        screen.findViewById(R.id.btn_simpan).performClick();
        // Waiting for the screen to finish shows that the save was answered before the toast is
        // read.
        waitFor(screen::isFinishing);
        assertEquals("Terima kasih, ulasan anda terkirim", ShadowToast.getTextOfLatestToast());

        // the order is reviewed: its row asks no more
        RecyclerView again = openState(main.get(), 6, ActivityOrder.class).findViewById(R.id.recycler_view);
        // The reopened list must still hold 3 rows, now with row 2's button hidden.
        waitFor(() -> again.getAdapter().getItemCount() == 3 && row(again, 2).findViewById(R.id.wa).getVisibility() == View.GONE);
        // under the product (5, the order's item): name, stars, text and the photo, which opens full size
        ActivityProductDetail[] page = new ActivityProductDetail[1];
        // Product 5 lists exactly one review, the one just saved.
        View mine = reviewsOf(page, 5, 1).getChildAt(0);
        assertEquals("Budi", text(mine, R.id.name));
        assertEquals(4f, ((RatingBar) mine.findViewById(R.id.rating)).getRating(), 0f);
        assertEquals("Anginnya kencang dan tidak berisik.", text(mine, R.id.ulasan));
        mine.findViewById(R.id.img1).performClick();
        ActivityImageDetailUlasan full = next(page[0], ActivityImageDetailUlasan.class);
        // The full-size screen receives the image path stored with the review.
        assertEquals(Backend.find("ulasan", "product_id", "5").get("img1_ulasan").getAsString(),
                full.getIntent().getStringExtra("image"));
        waitFor(() -> pump() && loaded(full.findViewById(R.id.image)));
    }

    @Test
    public void aReviewNeedsStarsAndTextAndAnOrderIsReviewedOnce() {
        signIn("1");
        int reviews = Backend.table("ulasan").size();
        // Zero stars are refused with a toast before the text is checked.
        review("4", 0, "Bagus").findViewById(R.id.btn_simpan).performClick();
        assertEquals("Berikan bintang untuk produk ini", ShadowToast.getTextOfLatestToast());
        // Text made of a single space counts as empty, which is shown as a field error rather than
        // a toast.
        ActivityUlasan noText = review("4", 5, " ");
        noText.findViewById(R.id.btn_simpan).performClick();
        assertEquals("Tulis ulasan anda", ((EditText) noText.findViewById(R.id.ulasan)).getError().toString());
        // order 5 is rated already
        ActivityUlasan again = review("5", 5, "Bagus sekali");
        again.findViewById(R.id.btn_simpan).performClick();
        // The duplicate check answers asynchronously, so the test waits for its toast.
        waitFor(() -> "Pesanan ini sudah diulas".equals(ShadowToast.getTextOfLatestToast()));
        // The refused screen stays open. No review is added, and order 4's rate stays empty after
        // its two refused attempts.
        assertFalse(again.isFinishing());
        assertEquals(reviews, Backend.table("ulasan").size());
        assertEquals("", Backend.find("orders", "id", "4").get("rate").getAsString());
    }

    @Test
    public void reportOfAReviewFromItsMenu() {
        signIn("5");
        ActivityProductDetail[] page = new ActivityProductDetail[1];
        // newest first: Budi's review 8, then review 7
        reviewsOf(page, 2, 2).getChildAt(0).findViewById(R.id.textViewOptions).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener with the menu1 item directly, as a tap on that item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu1));
        ActivityLaporUlasan report = next(page[0], ActivityLaporUlasan.class);
        EditText reason = report.findViewById(R.id.keterangan);
        // An empty reason is refused on the field itself.
        report.findViewById(R.id.btn_simpan).performClick();
        assertEquals("Tulis alasan laporan anda", reason.getError().toString());
        reason.setText("Isinya promosi toko lain.");
        report.findViewById(R.id.btn_simpan).performClick();
        waitFor(report::isFinishing);
        // The report is stored under the review's id with the reporting user and the reason.
        JsonObject stored = Backend.find("laporan", "ulasan_id", "8");
        assertEquals("5", stored.get("userid").getAsString());
        assertEquals("Isinya promosi toko lain.", stored.get("laporan").getAsString());
    }
}
