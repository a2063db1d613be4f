/*
 * Checks ActivitySearch, reached from MainActivity's search button: a query fills the grid,
 * tapping a result opens ActivityProductDetail with the product's extras, and a query with no
 * result sends the user to ActivitySearchAdd with the typed keyword. Queries are submitted through
 * setQuery with submit set to true, and results are awaited with waitFor.
 */
package com.app.lapakcod.activities;

import static com.app.lapakcod.fragments.FragmentCategoryTest.click;
import static com.app.lapakcod.fragments.FragmentCategoryTest.count;
import static com.app.lapakcod.fragments.FragmentCategoryTest.nameAt;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The search screen of the search buttons (MainActivity, home tab). */
public class ActivitySearchTest extends AppTestBase {

    @Test
    public void searchButtonQueryListsProductsAndOpensOne() {
        signIn("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_search).performClick();
        // The button's intent is reused to build ActivitySearch, so the screen starts with
        // whatever extras MainActivity put in it.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySearch.class.getName(), started.getComponent().getClassName());

        ActivitySearch activity = Robolectric.buildActivity(ActivitySearch.class, started).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("batik cap", true);
        waitFor(() -> count(grid) == 1);
        assertEquals("Tunik Batik Cap", nameAt(grid, 0));
        click(grid, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityProductDetail.class.getName(), intent.getComponent().getClassName());
        // Each extra is read with the type it must have been put with, product_id as long 8 and
        // rate_count as int 2; a mismatched type makes the getter return its default 0 and the
        // assertion fail.
        assertEquals(8L, intent.getLongExtra("product_id", 0));
        assertEquals("BatikSolo", intent.getStringExtra("sellercode"));
        assertEquals(2, intent.getIntExtra("rate_count", 0));

        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("kipas angin", true);
        waitFor(() -> count(grid) == 1 && nameAt(grid, 0).equals("Kipas Angin Meja 12 inci"));
        click(grid, 0);
        // The default of -1 makes this prove that rate was put as 0 for this product rather than
        // left out.
        assertEquals(0f, shadowOf(activity).getNextStartedActivity().getFloatExtra("rate", -1), 0);
    }

    @Test
    public void nothingFoundOffersARequest() {
        signIn("1");
        // Built without an intent, so only the typed query drives this case.
        ActivitySearch activity = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("sepeda lipat", true);
        // Nothing is listed; instead ActivitySearchAdd is started, and its keyword extra carries
        // the query unchanged.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySearchAdd.class.getName(), intent.getComponent().getClassName());
        assertEquals("sepeda lipat", intent.getStringExtra("keyword"));
    }
}
