// Stand-in for the FlycoAnimation library: the SlideBottomExit animation (plain property animators).
package com.flyco.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public final class SlideExit {
    private SlideExit() {
    }

    public static class SlideBottomExit extends BaseAnimatorSet {
        @Override
        public void setAnimation(View view) {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "translationY", 0f, travel(view)),
                    ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        }
    }
}
