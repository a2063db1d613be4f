package com.app.lapakcod.activities;

import com.app.lapakcod.utilities.Constant;

/**
 * The event of the home tab's promo tile (extra keyword), shown like a promotion.
 */
public class ActivityBannerview extends ActivityPromo {

    @Override
    void read() {
        String keyword = getIntent().getStringExtra("keyword");
        getSupportActionBar().setTitle(keyword);
        show(Constant.URL_READEVENT, "keyword", keyword);
    }
}
