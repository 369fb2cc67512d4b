// Stand-in for the ButtonStyle library: a plain AppCompat button.
package com.lai.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ButtonStyle extends AppCompatButton {
    public ButtonStyle(Context context) {
        super(context);
    }

    /**
     * ButtonStyle's own XML attributes (colours, corners) are ignored here.
     */
    public ButtonStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
