/*
 * Shows a review photo full size under a form toolbar titled Foto Ulasan. Picasso loads the file
 * named by the "image" extra from the review upload folder, with a loading placeholder until it
 * arrives.
 */
package com.app.lapakcod.activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.app.lapakcod.R;
import com.squareup.picasso.Picasso;

/** A review photo ("image", its file name) full size. */
public class ActivityImageDetailUlasan extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupForm(R.layout.activity_image_detail_ulasan, "Foto Ulasan");
        ImageView image = findViewById(R.id.image);
        Picasso.with(this).load("https://app.shop.example/app1/upload/ulasan/" + getIntent().getStringExtra("image"))
                .placeholder(R.drawable.ic_loading)
                .into(image);
    }
}
