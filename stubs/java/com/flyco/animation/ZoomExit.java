// Stand-in for the FlycoAnimation library: the ZoomOutExit animation (plain property animators).
package com.flyco.animation;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Holds one animator that shrinks the view to half size while fading it out.
 */
public final class ZoomExit {
    private ZoomExit() {
    }

    public static class ZoomOutExit extends BaseAnimatorSet {
        @Override
        public void setAnimation(View view) {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.5f),
                    ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.5f),
                    ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        }
    }
}
