package com.galnelio.mall.widget.swipbackhelper;

/**
 * Progress of a swipe-back gesture.
 */
public interface SwipeListener {
    /**
     * percent is the part of the width the page has moved, px the distance.
     */
    void onScroll(float percent, int px);

    void onEdgeTouch();

    void onScrollToClose();
}
