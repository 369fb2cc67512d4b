/*
 * Forwards two signals to one listener: each scroll offset change from onScrollChanged, and finger
 * down or up from dispatchTouchEvent. Touch events still reach the ScrollView unchanged, so
 * scrolling works as usual. With no listener set, both hooks add nothing.
 */
package com.galnelio.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll position and when a finger goes down or up, so the owner
 * can scroll it by itself between touches.
 */
public class MyAutoScrollView extends ScrollView {

    private OnMyScrollListener listener;

    public MyAutoScrollView(Context context) {
        super(context);
    }

    public MyAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMyScrollListener(OnMyScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Only the vertical offset t is passed on; horizontal change is ignored.
            listener.onScroll(t);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listener != null) {
            // The masked action keeps pointer-index bits out of the comparison. A second finger's
            // ACTION_POINTER_DOWN reports nothing.
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                listener.onTouch(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                listener.onTouch(false);
            }
        }
        // Runs whether or not a listener is set, and its result is returned unchanged.
        return super.dispatchTouchEvent(ev);
    }

    public interface OnMyScrollListener {
        void onScroll(int scrollY);

        void onTouch(boolean isDown);
    }
}
