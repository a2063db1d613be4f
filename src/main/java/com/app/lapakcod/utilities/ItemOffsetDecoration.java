/*
 * Gives every item in a RecyclerView the same padding on all four sides, set in pixels or from a
 * dimension resource. Since both neighbours add their share, the gap between two items is twice
 * the offset.
 */
package com.app.lapakcod.utilities;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int mItemOffset;

    public ItemOffsetDecoration(int itemOffset) {
        mItemOffset = itemOffset;
    }

    /**
     * The resource value is converted to whole pixels before being stored, so both constructors
     * end up holding a pixel count.
     */
    public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // This overwrites whatever the parent set; e.g. an offset of 8 leaves 8 pixels at the list
        // edges and 16 between adjacent items.
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }

}
