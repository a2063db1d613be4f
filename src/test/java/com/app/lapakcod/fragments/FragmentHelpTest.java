/*
 * Opens MainActivity for user 1, switches to the guide tab and checks that its WebView loaded
 * tutorial.php. It then fetches that URL and checks the page text.
 */
package com.app.lapakcod.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The guide tab (FragmentHelp): its WebView loads tutorial.php, which the backend serves. */
public class FragmentHelpTest extends AppTestBase {

    @Test
    public void guideTabShowsTheTutorialPage() throws Exception {
        signIn("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_panduan).performClick();
        WebView web = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentHelp).findFirst().get().getView().findViewById(R.id.webView);
        // The URL is read from the WebView's shadow, which records the last one loaded.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/app1/activity/tutorial.php"));
        String html;
        // The page is fetched with java.net, so the backend must be reachable over the network
        // while the test runs. The bytes are decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html, html.contains("Panduan Belanja") && html.contains("Jualan ulang"));
    }
}
