// Stand-in for the FlycoAnimation library: the ZoomInEnter animation (plain property animators).
package com.flyco.animation;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Holds one animator that grows the view from half size to full while fading it in.
 */
public final class ZoomEnter {
    private ZoomEnter() {
    }

    public static class ZoomInEnter extends BaseAnimatorSet {
        @Override
        public void setAnimation(View view) {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f),
                    ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f),
                    ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        }
    }
}
