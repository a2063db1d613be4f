/*
 * Shows one product image full size under an empty toolbar title, loading it with Picasso from the
 * product upload folder. onCreate calls loadImage, which subclasses override to find the file name
 * another way before handing it to showImage.
 */
package com.app.lapakcod.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.lapakcod.R;
import com.app.lapakcod.utilities.Constant;
import com.squareup.picasso.Picasso;

/** A product image full size: the file named by extra "image". */
public class ActivityImageDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        loadImage();
    }

    /**
     * The hook for subclasses; here the file name comes straight from the "image" extra.
     */
    void loadImage() {
        showImage(getIntent().getStringExtra("image"));
    }

    /**
     * Spaces in the name become %20 so the URL is valid.
     */
    void showImage(String image) {
        Picasso.with(this)
                .load(Constant.BASEURL + "/upload/product/" + image.replace(" ", "%20"))
                .placeholder(R.drawable.ic_loading)
                .into((ImageView) findViewById(R.id.image));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow only closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
