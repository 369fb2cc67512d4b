package com.galnelio.mall.utils;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * View animations.
 */
public class UIUtils {

    /**
     * Slides the view from (fromX, fromY) to (toX, toY), offsets in px from its own place, over
     * duration ms.
     */
    public static void animation(View view, int fromX, int toX, int fromY, int toY, int duration) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
}
