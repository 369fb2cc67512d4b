// Stand-in for the FlycoAnimation library: the SlideTopEnter animation (plain property animators).
package com.flyco.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public final class SlideEnter {
    private SlideEnter() {
    }

    public static class SlideTopEnter extends BaseAnimatorSet {
        @Override
        public void setAnimation(View view) {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "translationY", -travel(view), 0f),
                    ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        }
    }
}
