/*
 * Runs as a separate Activity that edits text passed in the "text" extra and hands the result back
 * to the caller. It focuses the field and opens the soft keyboard after a short delay. It finishes
 * in one of two ways: pressing Enter returns the trimmed text as the "edName" extra with
 * RESULT_OK, while hiding the keyboard through TextEditTextView's listener finishes with no result
 * set.
 */
package com.galnelio.mall.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galnelio.mall.R;
import com.galnelio.mall.utils.ActManager;
import com.galnelio.mall.view.TextEditTextView;

import java.util.Timer;
import java.util.TimerTask;

public class CommentEdDialog extends Activity {

    TextEditTextView editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActManager.getInstance().addActivity(this);

        setContentView(R.layout.comment_ed_dialog);
        editText = findViewById(R.id.edText);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        //初始获得焦点
        editText.requestFocus();
        editText.setText(getIntent().getStringExtra("text"));
        //弹出软键盘
        final Timer timer=new Timer();
        // The 100 ms delay gives the newly created window time to gain focus before showSoftInput
        // is asked; the timer cancels itself after its single run so its thread ends.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 100);

        Log.e("assddd",editText.getText().toString());

        //监听软键盘隐藏
        editText.setOnKeyBoardHideListener(new TextEditTextView.OnKeyBoardHideListener() {
            @Override
            public void onKeyHide(int keyCode, KeyEvent event) {
                finish();
            }
        });

    }

    @Override
    public boolean  dispatchKeyEvent(KeyEvent event) {
        // Only the key code is checked, not the action, so whichever Enter event arrives first
        // ends the edit.
        if ( event.getKeyCode() ==KeyEvent.KEYCODE_ENTER ) {
            editText.setText(editText.getText().toString());
        hideInput();
                Intent intent=getIntent();
                // The Intent that started this activity is reused for the result, so it still
                // carries the original "text" extra alongside "edName".
                intent.putExtra("edName",editText.getText().toString().trim());
                setResult(RESULT_OK,intent);
                finish();


            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Focus is requested first because the input method serves the focused view; SHOW_IMPLICIT
     * asks for the keyboard without forcing it.
     */
    public void showInput(final View et) {
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window's decor has not been created yet, and then
        // there is no window token to hide the keyboard from.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


}
