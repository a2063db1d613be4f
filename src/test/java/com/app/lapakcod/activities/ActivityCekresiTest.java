package com.app.lapakcod.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** "Cek Ongkos Kirim" (ActivityCekresi): the cost page in a web view, whose links stay in it. */
public class ActivityCekresiTest extends AppTestBase {

    @Test
    public void linksOpenInTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCekresi.class);
        intent.putExtra("nama_produk", "Kemeja Flanel Pria");
        intent.putExtra("berat_produk", 500);
        ActivityCekresi activity = Robolectric.buildActivity(ActivityCekresi.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/cekresi/index.php?nama_produk=Kemeja%20Flanel%20Pria&berat_produk=500"));

        // a tapped link is handled by the screen's own client: it loads here, not in a browser
        String link = "https://app.shop-api.example/app1/cekresi/index.php?nama_produk=Gamis&berat_produk=800";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }
}
