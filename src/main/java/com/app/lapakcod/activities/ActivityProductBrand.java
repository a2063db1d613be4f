package com.app.lapakcod.activities;

import android.content.Intent;
import android.os.Bundle;

/**
 * The products of one brand (extras brand_id, brand_name): ActivityProduct's paged list of all
 * products (994), with filters and search, narrowed by the brand_id its requests carry.
 */
public class ActivityProductBrand extends ActivityProduct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.putExtra("category_id", "994&brand_id=" + intent.getStringExtra("brand_id"));
        intent.putExtra("category_name", intent.getStringExtra("brand_name"));
        super.onCreate(savedInstanceState);
    }
}
