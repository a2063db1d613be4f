package com.app.lapakcod.activities.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Only the type of an unused field; draws nothing.
 */
public class AnyViewIndicator extends View {

    public AnyViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
