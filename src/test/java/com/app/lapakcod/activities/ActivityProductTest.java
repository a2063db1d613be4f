package com.app.lapakcod.activities;

import static com.app.lapakcod.fragments.FragmentCategoryTest.click;
import static com.app.lapakcod.fragments.FragmentCategoryTest.count;
import static com.app.lapakcod.fragments.FragmentCategoryTest.menuSearch;
import static com.app.lapakcod.fragments.FragmentCategoryTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** ActivityProduct as the home tab opens it: a category, and the 991/992/993 collections. */
public class ActivityProductTest extends AppTestBase {

    private ActivityProduct open(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityProduct.class);
        intent.putExtra("category_id", id);
        intent.putExtra("category_name", name);
        ActivityProduct activity = Robolectric.buildActivity(ActivityProduct.class, intent).setup().get();
        assertEquals(name, activity.getSupportActionBar().getTitle());
        return activity;
    }

    @Test
    public void homeCollections() {
        signIn("1");
        RecyclerView diskon = open("991", "Diskon Spesial").findViewById(R.id.recycler_view);
        waitFor(() -> count(diskon) == 5 && "Serum Wajah Vitamin C".equals(text(diskon, 0, R.id.product_name)));
        RecyclerView pilihan = open("992", "Koleksi Pilihan").findViewById(R.id.recycler_view);
        waitFor(() -> count(pilihan) == 20 && "Keripik Singkong Pedas".equals(text(pilihan, 0, R.id.product_name)));
        RecyclerView fashion = open("2", "Fashion Pria").findViewById(R.id.recycler_view);
        waitFor(() -> count(fashion) == 2 && "Kemeja Flanel Pria".equals(text(fashion, 0, R.id.product_name)));
    }

    @Test
    public void filtersAndSearch() {
        signIn("1");
        ActivityProduct activity = open("993", "Rekomendasi");
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        RecyclerView chips = activity.findViewById(R.id.recycler_viewfilter);
        waitFor(() -> count(chips) == 4 && "Tunik Batik Cap".equals(text(grid, 0, R.id.product_name)));
        click(chips, 3);
        waitFor(() -> pump() && "Keripik Singkong Pedas".equals(text(grid, 0, R.id.product_name)));
        click(chips, 3);
        waitFor(() -> pump() && "Set Panci Stainless 5 pcs".equals(text(grid, 0, R.id.product_name)));
        click(chips, 3);
        waitFor(() -> pump() && "Keripik Singkong Pedas".equals(text(grid, 0, R.id.product_name)));
        click(chips, 0);
        waitFor(() -> pump() && "Kopi Bubuk Robusta".equals(text(grid, 0, R.id.product_name)));

        SearchView search = menuSearch(activity);
        search.setQuery("batik", true);
        waitFor(() -> count(grid) == 5);
        search.setQuery("sepeda", true);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySearchAdd.class.getName(), intent.getComponent().getClassName());
        assertEquals("sepeda", intent.getStringExtra("keyword"));
    }
}
