/*
 * Decides whether an image request may start for a Context. It returns false when the Context is,
 * or directly wraps, a finishing or destroyed Activity, and true otherwise, including for the
 * application context.
 */
package com.galnelio.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ImageLoaderUtils {

    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            return !isDestroy((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            // Only one wrapping level is unwrapped; a deeper wrapper falls through and returns
            // true.
            if (contextWrapper.getBaseContext() instanceof Activity) {
                return !isDestroy((Activity) contextWrapper.getBaseContext());
            }
        }
        return true;
    }

    private static boolean isDestroy(Activity mActivity) {
        if (mActivity == null) {
            return true;
        }
        if (mActivity.isFinishing() || mActivity.isDestroyed()) {
            return true;
        } else {
            return false;
        }
    }
}
