/*
 * A RecyclerView divider that uses the divider drawable DividerItemDecoration takes from the
 * theme, wrapped in an InsetDrawable so that it starts margin dp in from its leading edge.
 */
package com.app.lapakcod.utilities;

import android.content.Context;
import android.graphics.drawable.InsetDrawable;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The theme's list divider between items, indented by margin dp at its start.
 */
public class MyDividerItemDecoration extends DividerItemDecoration {

    public MyDividerItemDecoration(Context context, int orientation, int margin) {
        super(context, orientation);
        // dp to pixels; for example margin 16 at density 2 gives a 32 px inset.
        int inset = Math.round(margin * context.getResources().getDisplayMetrics().density);
        // A vertical list indents the divider from the left; any other orientation indents it from
        // the top.
        setDrawable(orientation == VERTICAL
                ? new InsetDrawable(getDrawable(), inset, 0, 0, 0)
                : new InsetDrawable(getDrawable(), 0, inset, 0, 0));
    }
}
