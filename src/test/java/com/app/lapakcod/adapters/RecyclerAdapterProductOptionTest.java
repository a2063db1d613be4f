/*
 * Opens ActivityProductDetail for product 1 and runs searchAndTapMeanwhile on its option list.
 * There, "tidak ada" must match none of the three options.
 */
package com.app.lapakcod.adapters;

import static com.app.lapakcod.adapters.RecyclerAdapterOrderAdminTest.searchAndTapMeanwhile;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityProductDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The variant chips of a product page, searched. */
public class RecyclerAdapterProductOptionTest extends AppTestBase {

    @Test
    public void searchShowsOnlyWhenPublishedAndATapMeanwhileSelectsNothing() throws Exception {
        signIn("1");
        // Extras keep the types they were put with: product_id is a long, and seller_id and urutan
        // are ints. Android's typed getters return the default for a key stored under another
        // type.
        Intent in = new Intent().putExtra("product_id", 1L).putExtra("title", "Gamis Syari Katun")
                .putExtra("image", "").putExtra("product_status", "Available").putExtra("currency_code", "Rp")
                .putExtra("category_name", "").putExtra("sellercode", "TokoMaju").putExtra("seller_name", "Toko Maju")
                .putExtra("seller_lokasi", "").putExtra("seller_id", 7).putExtra("urutan", 1).putExtra("product_description", "");
        RecyclerView chips = Robolectric.buildActivity(ActivityProductDetail.class, in).setup().get()
                .findViewById(R.id.recycler_viewoption);
        waitFor(() -> chips.getAdapter().getItemCount() == 3 && chips.getChildCount() > 0);
        // With zero matches the helper still taps child 0, a row laid out before the search.
        searchAndTapMeanwhile(chips, "tidak ada", 0);
    }
}
