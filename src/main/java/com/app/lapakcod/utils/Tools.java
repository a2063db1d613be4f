package com.app.lapakcod.utils;

import android.app.Activity;

import com.app.lapakcod.R;

public class Tools {

    /** Applies the app theme; call before setContentView. */
    public static void getTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }
}
