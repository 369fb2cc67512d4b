// Stand-in for the Fragmentation swipe-back library (me.yokeyword): keeps the swipe settings; the gesture itself is not provided.
package me.yokeyword.fragmentation_swipeback;

import me.yokeyword.fragmentation.SupportFragment;

public class SwipeBackFragment extends SupportFragment {
    private boolean swipeBackEnable = true;
    private float parallaxOffset;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    public void setParallaxOffset(float offset) {
        parallaxOffset = offset;
    }
}
