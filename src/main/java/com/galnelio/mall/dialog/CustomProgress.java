/*
 * A full-screen loading dialog that plays the frame animation set as the background of the spinner
 * image in its layout. onCreate obtains the animation, onStart starts it, and cancel(),
 * dismissWithAnimation() and onStop() stop it and close the dialog. The dialog ignores outside
 * taps and the cancel path closes it only while the animation is running.
 */
package com.galnelio.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.galnelio.mall.R;

public class CustomProgress extends Dialog {

    private AnimationDrawable loadingAnimation;

    private ImageView iv_spinner;


    public CustomProgress(Context context) {
        super(context, R.style.custom_progress);
        // 点击其他地方不会dismiss
        setCancelable(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_progress);
        iv_spinner = (ImageView) findViewById(R.id.iv_spinner);
        // The layout must give iv_spinner an AnimationDrawable background, or this cast throws.
        // The field stays null until onCreate has run.
        loadingAnimation = (AnimationDrawable) iv_spinner.getBackground();

    }


    /**
     * Starts the animation every time the dialog becomes visible.
     */
    @Override
    public void onStart() {
       playAnimation();
    }


    @Override

    public void cancel() {
        if(loadingAnimation.isRunning()){
            loadingAnimation.stop();
            dismiss();
        }
    }

    public void dismissWithAnimation() {
        loadingAnimation.stop();
        dismiss();
    }

    public  void playAnimation(){
        loadingAnimation.start();
    }

    @Override
    protected void onStop() {
        // Stops the animation and dismisses the dialog if the animation is still running when the
        // dialog stops.
        super.onStop();
        if(loadingAnimation.isRunning()){
            dismissWithAnimation();
        }
    }
}
