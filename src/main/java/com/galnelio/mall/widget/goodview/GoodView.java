/*
 * Shows a label in a transparent, untouchable popup placed just above a view, then slides the
 * label up and fades it over 800 ms before dismissing the popup. The constructor gives the label
 * top padding equal to the rise distance, so the label starts at the bottom of the window and its
 * upward move stays inside the window.
 */
package com.galnelio.mall.widget.goodview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short text such as "+1" that rises from a view and fades out.
 */
public class GoodView extends PopupWindow {

    private static final int DISTANCE_DP = 60;
    private static final int DURATION = 800;

    private final TextView textView;
    private final int distance;

    public GoodView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(Color.RED);
        textView.setGravity(Gravity.CENTER);
        // Converts dp to px: with a density of 2.0, 60 dp gives 120 px.
        distance = (int) (DISTANCE_DP * context.getResources().getDisplayMetrics().density);
        // The window is tall enough for the text to rise inside it.
        textView.setPadding(0, distance, 0, 0);
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(false);
        setFocusable(false);
        // Lets the popup reach past the screen edges when the anchor sits near the top.
        setClippingEnabled(false);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Shows the text above the middle of v and animates it.
     */
    public void show(View v) {
        // A popup still showing from an earlier call is closed so it can be shown again at the new
        // anchor.
        if (isShowing()) {
            dismiss();
        }
        // The label is measured at its natural size, padding included, so it can be centred before
        // the window lays it out.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = (v.getWidth() - textView.getMeasuredWidth()) / 2;
        // showAsDropDown puts the window below the anchor. Moving up by the anchor height and then
        // the label height puts the window's bottom at the anchor's top. For example, an anchor of
        // 100x40 and a label of 60x150 give offsets of 20 and -190.
        int y = -v.getHeight() - textView.getMeasuredHeight();
        showAsDropDown(v, x, y);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, 0, -distance));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(DURATION);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // dismiss is posted rather than called inside the listener, so the window closes
                // after the animation callback has returned.
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        textView.startAnimation(set);
    }
}
