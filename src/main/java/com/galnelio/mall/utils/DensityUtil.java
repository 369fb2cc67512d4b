/*
 * Reads the display metrics of the context's resources to turn dp into px and to report the screen
 * size in px.
 */
package com.galnelio.mall.utils;

import android.content.Context;

/**
 * dp to px conversion and the screen size in px.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
