/*
 * Opens the brand product screen with a brand id and name, as brand entries do, then checks the
 * action bar title and that the grid holds that brand's six products.
 */
package com.app.lapakcod.activities;

import static com.app.lapakcod.fragments.FragmentCategoryTest.count;
import static com.app.lapakcod.fragments.FragmentCategoryTest.nameAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The products of a brand, as the brand grid and the home tab's brand strip open them. */
public class ActivityProductBrandTest extends AppTestBase {

    @Test
    public void listsTheBrandsProducts() {
        signIn("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityProductBrand.class);
        intent.putExtra("brand_id", "2");
        intent.putExtra("brand_name", "Kencana Batik");
        ActivityProductBrand activity = Robolectric.buildActivity(ActivityProductBrand.class, intent).setup().get();
        assertEquals("Kencana Batik", activity.getSupportActionBar().getTitle());
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // count and nameAt come from the category tests, and the wait ends only when the grid has
        // exactly six items.
        waitFor(() -> count(grid) == 6);
        for (int i = 0; i < 6; i++) {
            String name = nameAt(grid, i);
            // Each name must contain Batik, except for the one product named here. The name is
            // also the assertion message, so a failure shows which product broke the rule.
            assertTrue(name, name.contains("Batik") || name.equals("Kebaya Brokat Modern"));
        }
    }
}
