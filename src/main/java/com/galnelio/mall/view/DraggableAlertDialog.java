/*
 * Wraps an AlertDialog whose only content view is a DraggableLayout, and views passed to setView
 * are added as children of that layout rather than set on the dialog. The constructor builds the
 * dialog and records the display size. show() then stretches both the dialog window and the layout
 * to that size. Back-key presses are reported to an optional listener without being consumed.
 */
package com.galnelio.mall.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.galnelio.mall.R;

/**
 * 可拖拽的alertDialog
 */
public class DraggableAlertDialog {
    AlertDialog dialog;
    DraggableLayout    layout;
    private OnButtonClickListener mOnButtonClickListener = null;
    /**
     * Display size in pixels, read once at construction; show() reuses these values, so a later
     * change of display size is not picked up.
     */
    int width = 0;
    int height = 0;

    public DraggableAlertDialog(Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DraggableDialog);
        layout = new DraggableLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layout.setLayoutParams(layoutParams);
        builder.setView(layout);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogOnKey, int keyCode, KeyEvent event) {
                // Calls back only for events with no repeat count. Returning false leaves the key
                // unconsumed, so the dialog's own back handling still runs after the callback.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (mOnButtonClickListener != null) {
                        mOnButtonClickListener.onBackClick();
                    }
                }
                return false;
            }
        });
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        WindowManager wm = context.getWindowManager();
        Display display = wm.getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            // The window attributes and the layout params get the same width and height, so the
            // content fills the dialog. params is changed in place, and the setAttributes call
            // below applies the window size.
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = width;
            lp.height = height;

            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.width = lp.width;
            params.height = lp.height;
            layout.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(lp);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setView(View view){
        if(layout != null){
            layout.addView(view);
        }
    }

    public interface OnButtonClickListener {
        void onBackClick();
    }
}
