// Stand-in for the FlycoAnimation library: an animator set played on a dialog's content view.
package com.flyco.animation;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * playOn resets alpha, scale and vertical offset, builds a fresh AnimatorSet, lets the subclass
 * fill it, then starts it.
 */
public abstract class BaseAnimatorSet {
    protected long duration = 300;
    protected AnimatorSet animatorSet = new AnimatorSet();

    public abstract void setAnimation(View view);

    public void playOn(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationY(0f);
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    protected static float travel(View view) {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels / 2f;
    }
}
