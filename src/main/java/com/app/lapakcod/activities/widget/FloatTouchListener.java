package com.app.lapakcod.activities.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsoluteLayout;

/**
 * Drags the touched view (the layer holding the floating button) so the button stays inside the
 * bounds, and on release snaps it to the nearer side edge. A tap is left to the view's click listener.
 */
public class FloatTouchListener implements View.OnTouchListener {

    public interface FloatButtonCallback {
        void onPositionChanged(int windowX, int windowY, int direction, float ratioY);

        void onTouch();
    }

    private final Rect bounds;
    private final View floatView;
    private final int offsetY;
    private final int edgePadding;
    private final int touchSlop;
    private FloatButtonCallback callback;
    private boolean tracking, dragging;
    private float downRawX, downRawY, startX, startY;
    private final int[] startOnScreen = new int[2];

    /**
     * @param bounds   the area, in screen coordinates, the button must stay in
     * @param params   the button's layout params inside the layer; the layer itself is what moves
     * @param offsetY  the screen y of the window area the reported positions are relative to
     */
    public FloatTouchListener(Context context, Rect bounds, View floatView, AbsoluteLayout.LayoutParams params,
                              int offsetY, int edgePadding) {
        this.bounds = bounds;
        this.floatView = floatView;
        this.offsetY = offsetY;
        this.edgePadding = edgePadding;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFloatButtonCallback(FloatButtonCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                dragging = false;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = v.getX();
                startY = v.getY();
                floatView.getLocationOnScreen(startOnScreen);
                if (callback != null) {
                    callback.onTouch();
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && Math.hypot(dx, dy) < touchSlop) {
                    return false;
                }
                dragging = true;
                moveTo(v, startOnScreen[0] + dx, startOnScreen[1] + dy, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (!dragging) {
                    return false;
                }
                int[] now = new int[2];
                floatView.getLocationOnScreen(now);
                boolean left = now[0] + floatView.getWidth() / 2 < bounds.centerX();
                float x = left ? bounds.left + edgePadding : bounds.right - floatView.getWidth() - edgePadding;
                moveTo(v, x, now[1], edgePadding);
                v.setPressed(false);
                return true;
            default:
                return false;
        }
    }

    /** Puts the button's top-left at (x, y) on screen, kept at least margin inside the bounds. */
    private void moveTo(View v, float x, float y, int margin) {
        int w = floatView.getWidth();
        int h = floatView.getHeight();
        x = Math.max(bounds.left + margin, Math.min(x, bounds.right - w - margin));
        y = Math.max(bounds.top + margin, Math.min(y, bounds.bottom - h - margin));
        v.setX(startX + x - startOnScreen[0]);
        v.setY(startY + y - startOnScreen[1]);
        if (callback != null) {
            int range = bounds.height() - h;
            int direction = x + w / 2f < bounds.centerX() ? Gravity.LEFT : Gravity.RIGHT;
            callback.onPositionChanged((int) x - bounds.left, (int) y - offsetY, direction,
                    range > 0 ? (y - bounds.top) / range : 0f);
        }
    }
}
