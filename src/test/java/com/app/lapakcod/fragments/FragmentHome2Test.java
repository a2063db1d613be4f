/*
 * Adds and removes one FragmentHome2 while holding Backend's lock, then lets its late answers
 * arrive. It then adds a fresh FragmentHome2 and waits for its banner to hold a Picasso drawable.
 */
package com.app.lapakcod.fragments;

import android.widget.ImageView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

/** The downline's home (FragmentHome2), shown in MainActivity. */
public class FragmentHome2Test extends AppTestBase {

    @Test
    public void answersAfterLeavingAreDroppedAndTheBannerShows() {
        signIn("5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentHome2 left = new FragmentHome2();
        synchronized (Backend.class) { // the server answers once the screen is gone
            main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, left).commitNow();
            main.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        }
        // Two seconds for the first fragment's answers to come back after it was removed.
        settle(2000);

        FragmentHome2 home = new FragmentHome2();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        ImageView banner = home.getView().findViewById(R.id.banner);
        // The drawable's class name shows that Picasso has set the image.
        waitFor(() -> pump() && banner.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }
}
