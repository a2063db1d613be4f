package com.app.lapakcod.activities;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

public class ActivityCategoryBrandTest extends AppTestBase {

    @Test
    public void brandGridLoadsFromTheBackend() {
        signIn("1");
        ActivityCategoryBrand activity = Robolectric.buildActivity(ActivityCategoryBrand.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        int brands = Backend.table("brands").size();
        waitFor(() -> grid.getAdapter().getItemCount() == brands);
        assertEquals(brands, grid.getAdapter().getItemCount());
    }
}
