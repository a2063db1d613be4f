package com.app.lapakcod.fragments;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Backend;

/** FragmentOrderlist, the order states of a buyer (no tab shows it today), hosted in MainActivity. */
public class FragmentOrderlistTest extends AppTestBase {

    @Test
    public void statesStoredAnEarlierDayAreReloadedAndAFailureIsShown() {
        signIn("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // states stored twelve hours or a day ago, stamped with their hour of the day alone
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        prefs.edit().putString("1forderlist", "[{\"orderlist_id\":\"0\",\"orderlist_name\":\"Kemarin\"}]")
                .putString("1dateforderlist", new SimpleDateFormat("hh").format(new Date())).commit();
        FragmentOrderlist list = new FragmentOrderlist();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        list.setUserVisibleHint(true);
        RecyclerView states = list.getView().findViewById(R.id.recycler_view);
        waitFor(() -> states.getAdapter().getItemCount() == 11);

        // the server fails: the stored states stay and the user is told
        prefs.edit().remove("1dateforderlist").commit();
        Backend.fail("get_orderlist");
        list.setUserVisibleHint(true);
        waitFor(() -> "Gagal terhubung ke server, coba lagi.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, states.getAdapter().getItemCount());
    }
}
