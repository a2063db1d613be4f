/*
 * Draws one page-indicator dot per page into a LinearLayout and keeps the dot of the current
 * ViewPager page in the selected state. The caller sets the page count with setPageCount, then
 * calls show. show rebuilds the dots, marks the current page and registers a page listener that
 * moves the selection on each page change.
 */
package com.app.lapakcod.decoration;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.ViewPager;

/**
 * One dot per page in the container, drawn with the given drawable; the dot of the page in view
 * is in the selected state.
 */
public class SliderIndicator {

    private final Context context;
    private final LinearLayout container;
    private final ViewPager pager;
    private final int drawable;
    private int pageCount;

    public SliderIndicator(Context context, LinearLayout container, ViewPager pager, @DrawableRes int drawable) {
        this.context = context;
        this.container = container;
        this.pager = pager;
        this.drawable = drawable;
    }

    /**
     * Read only by show, so it must be set before show is called; zero leaves the container empty.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void show() {
        // Dropping the old children first keeps the dot count equal to pageCount when show runs
        // again.
        container.removeAllViews();
        // 4 dp in pixels, used on each side of every dot; at density 2 it is 8 px, so neighbouring
        // dots sit 16 px apart.
        int margin = Math.round(4 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(context);
            dot.setImageResource(drawable);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            container.addView(dot, lp);
        }
        select(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        // Sets the state on every child, so exactly one dot is selected when position is in range
        // and none otherwise.
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(i == position);
        }
    }
}
