// Stand-in for the FlycoDialog library: the normal alert dialog (title line in STYLE_ONE, centred title in STYLE_TWO).
package com.flyco.dialog.widget;

import android.content.Context;

import com.flyco.dialog.widget.base.BaseAlertDialog;

public class NormalDialog extends BaseAlertDialog<NormalDialog> {
    public static final int STYLE_ONE = 0;
    public static final int STYLE_TWO = 1;

    public NormalDialog(Context context) {
        super(context, false);
    }

    public NormalDialog style(int style) {
        mCentered = style == STYLE_TWO;
        return this;
    }

    public NormalDialog titleLineColor(int color) {
        mTitleLineColor = color;
        return this;
    }
}
