/*
 * Holds one activity's swipe-back settings and, once attach runs, a frame layout placed between
 * the decor view and the content. The layout watches touches that start near the left edge. Once a
 * drag starts, it shifts the content with translationX, fades a scrim behind it and reports
 * progress to the listeners. On release it animates the content back to 0 or off to the right, and
 * in the second case it finishes the activity. The setters are read at touch time, so a change
 * applies to the next gesture.
 */
package com.galnelio.mall.widget.swipbackhelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The swipe-back settings of one activity, and the layout that moves its content.
 */
public class SwipeBackPage {

    private final Activity activity;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private boolean enable = true;
    /**
     * The default edge strip is 50 px; edgePercent starts at 0, so by default only this width
     * applies.
     */
    private int edgeSize = 50;
    private float edgePercent;
    private float sensitivity = 0.5f;
    /**
     * Black with alpha 0x99 out of 0xff; the alpha shrinks as the page moves.
     */
    private int scrimColor = 0x99000000;
    private float closePercent = 0.4f;
    private boolean disallowIntercept;
    private SwipeLayout layout;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    /**
     * Width in px of the left strip where a drag may start.
     */
    public SwipeBackPage setSwipeEdge(int edgeSize) {
        this.edgeSize = edgeSize;
        return this;
    }

    /**
     * Width of that strip as a part of the page width; the wider of the two applies.
     */
    public SwipeBackPage setSwipeEdgePercent(float edgePercent) {
        this.edgePercent = edgePercent;
        return this;
    }

    /**
     * 0 needs a long horizontal move before the drag starts, 1 a short one.
     */
    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
        return this;
    }

    /**
     * Colour of the uncovered part behind the moving page, fading as the page moves away.
     */
    public SwipeBackPage setScrimColor(int scrimColor) {
        this.scrimColor = scrimColor;
        return this;
    }

    /**
     * Part of the width past which a released page closes.
     */
    public SwipeBackPage setClosePercent(float closePercent) {
        this.closePercent = closePercent;
        return this;
    }

    /**
     * Moving the activity below along with this one is not done (the page below is not drawn
     * behind this window), so this and setSwipeRelateOffset change nothing.
     */
    public SwipeBackPage setSwipeRelateEnable(boolean relateEnable) {
        return this;
    }

    public SwipeBackPage setSwipeRelateOffset(int relateOffset) {
        return this;
    }

    /**
     * With true the children get the touch first; only a touch they leave starts a drag.
     */
    public SwipeBackPage setDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        return this;
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        listeners.add(listener);
        return this;
    }

    /**
     * Moves the window's content into the swipe layout.
     */
    void attach() {
        // A second call returns here, so the content is wrapped only once.
        if (layout != null) {
            return;
        }
        // The decor's first child is taken to be the whole window content; the same view object is
        // reparented, not rebuilt.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        layout = new SwipeLayout(activity);
        layout.addView(content);
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private class SwipeLayout extends FrameLayout {
        private final int touchSlop;
        private final int minFlingVelocity;
        private VelocityTracker velocityTracker;
        private float downX;
        private float downY;
        private boolean atEdge;
        private boolean dragging;

        SwipeLayout(Activity activity) {
            super(activity);
            ViewConfiguration config = ViewConfiguration.get(activity);
            touchSlop = config.getScaledTouchSlop();
            // Eight times the platform minimum, so only a quick flick closes a page that has not
            // reached closePercent.
            minFlingVelocity = config.getScaledMinimumFlingVelocity() * 8;
        }

        private View content() {
            return getChildAt(0);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // With disallowIntercept set, the layout never takes touches from its children. It can
            // only drag through onTouchEvent, which is reached when no child handled the touch.
            if (!enable || disallowIntercept) {
                return false;
            }
            // Returning true once track starts a drag takes the rest of the gesture away from the
            // child that had it.
            return track(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!enable) {
                return false;
            }
            if (!dragging) {
                boolean started = track(ev);
                // Claiming a DOWN inside the edge strip keeps the following MOVE events coming
                // here. A DOWN elsewhere is refused, and the layout sees no more of that gesture.
                return started || (ev.getActionMasked() == MotionEvent.ACTION_DOWN && atEdge);
            }
            velocityTracker.addMovement(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Clamped at 0, so the page cannot be dragged left of its resting place.
                    moveTo(Math.max(0, ev.getX() - downX));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    velocityTracker.computeCurrentVelocity(1000);
                    // Velocity is measured in px per second; a CANCEL never counts as a fling.
                    boolean fling = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && velocityTracker.getXVelocity() > minFlingVelocity;
                    // For example, with a width of 1000 and closePercent at 0.4, the page closes
                    // at 400 px or more, or on a fast enough rightward UP.
                    release(fling || content().getTranslationX() >= getWidth() * closePercent);
                    break;
            }
            return true;
        }

        /**
         * Watches a touch from the edge until it has moved far enough sideways; true once the drag
         * starts.
         */
        private boolean track(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // The strip width is the larger of edgeSize and edgePercent of the width.
                    atEdge = downX <= Math.max(edgeSize, getWidth() * edgePercent);
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    // Sensitivity is clamped to the range 0 to 1. The slop is 1x touchSlop at 1,
                    // 2x at the default of 0.5, and 3x at 0.
                    float slop = touchSlop * (1 + 2 * (1 - Math.max(0f, Math.min(1f, sensitivity))));
                    // A drag needs a rightward move past the slop that is more horizontal than
                    // vertical, starting from a DOWN inside the strip.
                    if (atEdge && dx > slop && dx > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                        // Resetting downX to the current point makes the translation start at 0
                        // instead of jumping by the slop already moved.
                        downX = ev.getX();
                        velocityTracker = VelocityTracker.obtain();
                        // Stops ancestors from intercepting the rest of this gesture.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        for (SwipeListener l : listeners) {
                            l.onEdgeTouch();
                        }
                    }
                    break;
                default:
                    // Any other action, such as UP, CANCEL or a second pointer, ends the chance of
                    // a drag in this gesture.
                    atEdge = false;
                    break;
            }
            return dragging;
        }

        private void moveTo(float x) {
            content().setTranslationX(x);
            // A width of 0 counts as no progress, which avoids dividing by zero.
            float percent = getWidth() == 0 ? 0 : x / getWidth();
            int alpha = (int) (Color.alpha(scrimColor) * (1 - percent));
            // Only the alpha of the scrim changes: at half the width, 0x99 (153) becomes 76.
            setBackgroundColor((scrimColor & 0x00ffffff) | (alpha << 24));
            for (SwipeListener l : listeners) {
                l.onScroll(percent, (int) x);
            }
        }

        private void release(final boolean close) {
            // The tracker obtained when the drag started is returned to the pool; the next drag
            // obtains a new one.
            dragging = false;
            velocityTracker.recycle();
            velocityTracker = null;
            // The update listener runs moveTo on every frame, so the scrim and the listeners
            // follow the animation.
            content().animate().translationX(close ? getWidth() : 0).setDuration(200)
                    .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            moveTo(content().getTranslationX());
                        }
                    })
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Clears the listeners from the content's animator so that a later
                            // animation does not run them again.
                            content().animate().setListener(null).setUpdateListener(null);
                            if (close) {
                                for (SwipeListener l : listeners) {
                                    l.onScrollToClose();
                                }
                                activity.finish();
                                // The page is already off screen, so the default exit transition
                                // is suppressed.
                                activity.overridePendingTransition(0, 0);
                            }
                        }
                    });
        }
    }
}
