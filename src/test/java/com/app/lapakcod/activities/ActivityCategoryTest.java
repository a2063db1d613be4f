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

/** "Semua Kategori" (ActivityCategory, from the home tab's "Semua Kategori" tile). */
public class ActivityCategoryTest extends AppTestBase {

    @Test
    public void sidebarChipsAndSearch() {
        signIn("1");
        ActivityCategory activity = Robolectric.buildActivity(ActivityCategory.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view2);
        RecyclerView chips = activity.findViewById(R.id.recycler_viewfilter);
        RecyclerView categories = activity.findViewById(R.id.recycler_view);
        waitFor(() -> count(grid) == 20 && count(chips) == 4 && count(categories) == 7);
        assertEquals("Semua Kategori", activity.getSupportActionBar().getTitle());

        click(categories, 1);
        waitFor(() -> pump() && count(grid) == 20 && "Gamis Syari Katun".equals(text(grid, 0, R.id.product_name)));
        click(chips, 3);
        waitFor(() -> pump() && "Hijab Segi Empat Voal".equals(text(grid, 0, R.id.product_name)));
        // while "Harga" is on, "Diskon" shows the discounted products of the category
        click(chips, 2);
        waitFor(() -> pump() && count(grid) == 3 && "Tunik Batik Cap".equals(text(grid, 0, R.id.product_name)));

        SearchView search = menuSearch(activity);
        search.setQuery("gamis", true);
        waitFor(() -> count(grid) == 1 && "Gamis Syari Katun".equals(text(grid, 0, R.id.product_name)));

        search.setQuery("sepeda lipat", true);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySearchAdd.class.getName(), intent.getComponent().getClassName());
        assertEquals("sepeda lipat", intent.getStringExtra("keyword"));
    }
}
