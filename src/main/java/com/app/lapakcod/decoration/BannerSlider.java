package com.app.lapakcod.decoration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The banner area of the store home; its code only looks it up.
 */
public class BannerSlider extends View {

    public BannerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
