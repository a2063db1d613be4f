package com.app.lapakcod.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;

import com.app.lapakcod.R;

/**
 * A context whose font scale is fixed at 1.0, so layouts inflated from it ignore the system
 * font size. The theme is the app's, on top of the wrapped context's.
 */
public class ScaledContextWrapper {

    public static Context wrap(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = 1.0f;
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.AppTheme);
        wrapper.applyOverrideConfiguration(configuration);
        return wrapper;
    }
}
