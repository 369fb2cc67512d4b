/*
 * Lets the user drag this layout's children with a finger. On touch-down, onInterceptTouchEvent
 * picks the topmost visible child under the finger. Once the finger has moved farther than the
 * touch slop, it returns true so later events come to onTouchEvent. onTouchEvent moves that child
 * by changing its translation, clamped to this layout's bounds. Releasing or cancelling the
 * gesture ends the drag.
 */
package com.galnelio.mall.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose children can be dragged around inside it with a finger.
 */
public class DraggableLayout extends LinearLayout {

    /**
     * The system's minimum finger travel, in px, before a move counts as a drag.
     */
    private final int touchSlop;
    private View dragged;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean dragging;

    public DraggableLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Null when the touch starts on empty space, and then this gesture never becomes a
                // drag.
                dragged = childAt(ev.getX(), ev.getY());
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A tap still reaches the child; only a real move becomes a drag.
                if (dragged != null && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A down arrives here when no child consumed it. The hit test is rerun, and the gesture is
        // claimed only if it landed on a child, so that the following moves also come here.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onInterceptTouchEvent(ev);
            return dragged != null;
        }
        if (dragged == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Kept inside this layout.
            float x = dragged.getTranslationX() + ev.getX() - lastX;
            float y = dragged.getTranslationY() + ev.getY() - lastY;
            // Example: a child with left 100 and right 300 in a layout 500 wide can have a
            // translationX from -100 to 200.
            dragged.setTranslationX(clamp(x, -dragged.getLeft(), getWidth() - dragged.getRight()));
            dragged.setTranslationY(clamp(y, -dragged.getTop(), getHeight() - dragged.getBottom()));
            lastX = ev.getX();
            lastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // The child stays at its translated position after release.
            dragged = null;
            dragging = false;
        }
        return true;
    }

    private View childAt(float x, float y) {
        // Scans from the last child first, because later children draw on top, so the visible one
        // wins where children overlap.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            // Uses the translated position, because a drag changes only translation and the child
            // must be found where it appears.
            float left = child.getLeft() + child.getTranslationX();
            float top = child.getTop() + child.getTranslationY();
            if (child.getVisibility() == VISIBLE && x >= left && x < left + child.getWidth()
                    && y >= top && y < top + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }
}
