/*
 * Shows a shipping-cost web page for one product, sending the product's name and weight from the
 * launching intent as query parameters. Followed links stay inside the same WebView, and the back
 * key steps through its page history before it leaves the screen.
 */
package com.app.lapakcod.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.lapakcod.R;

public class ActivityCekresi extends AppCompatActivity {

    int berat_produk;
    String nama_produk;

    private WebView view;

    /**
     * Must run before the URL is built in onCreate; a missing weight extra becomes 0.
     */
    public void getData(){
        Intent intent = getIntent();
        nama_produk = intent.getStringExtra("nama_produk");
        berat_produk = intent.getIntExtra("berat_produk", 0);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cekresi);

        setupToolbar();
        getData();

        view = this.findViewById(R.id.webView);
        view.getSettings().setJavaScriptEnabled(true);
        view.setWebViewClient(new MyBrowser());

        // Only the name goes through Uri.encode; the weight is an int, so it is appended as plain
        // digits.
        view.loadUrl("https://app.shop-api.example/app1/cekresi/index.php?nama_produk="+Uri.encode(nama_produk)+"&berat_produk="+berat_produk);

    }

    public void setupToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Cek Ongkos Kirim");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Loading the URL here and returning true keeps every followed link in this WebView instead of
     * handing it to another app.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while there is one; only when there is none does the
        // default handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && view.canGoBack()) {
            view.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
