/*
 * Checks that the profile tab's "Daftar Jualanku" button opens ActivityDaftarPengajuan for the
 * signed-in user. That screen then lists that user's products and opens a product's detail page
 * with its id and seller code.
 */
package com.app.lapakcod.activities;

import static com.app.lapakcod.fragments.FragmentCategoryTest.click;
import static com.app.lapakcod.fragments.FragmentCategoryTest.count;
import static com.app.lapakcod.fragments.FragmentCategoryTest.nameAt;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** "Daftar Jualanku", as the profile tab's button opens it (formerly ActivityJualanku). */
public class ActivityDaftarPengajuanTest extends AppTestBase {

    @Test
    public void profileButtonOpensTheJualankuList() {
        // The subdomain key is prefixed with the user id, "1", as with the other per-user
        // preference keys.
        signIn("1");
        // the store's subdomain, kept by the home tab's session refresh on an earlier start
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("1subdomain", "budistore").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_profile).performClick();
        main.findViewById(R.id.daftarjualanku).performClick();
        // The started intent is captured rather than launched, and is then used to build the list
        // screen, so the extras under test come from the real button.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityDaftarPengajuan.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("userid"));

        ActivityDaftarPengajuan activity = Robolectric.buildActivity(ActivityDaftarPengajuan.class, started).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // The grid loads asynchronously; user 1 has exactly one listed product.
        waitFor(() -> count(grid) == 1);
        assertEquals("Kemeja Batik Wanita", nameAt(grid, 0));
        click(grid, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The detail intent carries the product id as a long and the seller code as a string.
        assertEquals(2L, detail.getLongExtra("product_id", 0));
        assertEquals("TokoMaju", detail.getStringExtra("sellercode"));
    }
}
