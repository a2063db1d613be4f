package com.app.lapakcod.activities.viewpager;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.R;

/**
 * A short line under the home category grid (scrolled sideways) whose highlighted
 * part shows which share of the grid is in view and how far it is scrolled.
 */
public class LinePagerIndicatorDecorationHome extends RecyclerView.ItemDecoration {

    private static final float DP = Resources.getSystem().getDisplayMetrics().density;
    private final int indicatorHeight = (int) (16 * DP);
    private final float trackWidth = 48 * DP;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinePagerIndicatorDecorationHome() {
        paint.setStrokeWidth(3 * DP);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Room for the line under the bottom row (grid rows are equally high, so every item gets it).
        outRect.bottom = indicatorHeight;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int range = parent.computeHorizontalScrollRange();
        int extent = parent.computeHorizontalScrollExtent();
        if (range <= 0) {
            return;
        }
        float left = (parent.getWidth() - trackWidth) / 2f;
        float y = parent.getHeight() - indicatorHeight / 2f;
        paint.setColor(0xFFE0E0E0);
        c.drawLine(left, y, left + trackWidth, y, paint);

        float thumb = trackWidth * Math.min(1f, extent / (float) range);
        float scrolled = range > extent ? parent.computeHorizontalScrollOffset() / (float) (range - extent) : 0f;
        float start = left + (trackWidth - thumb) * scrolled;
        paint.setColor(ContextCompat.getColor(parent.getContext(), R.color.colorPrimary));
        c.drawLine(start, y, start + thumb, y, paint);
    }
}
