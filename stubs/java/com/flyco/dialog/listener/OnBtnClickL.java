// Stand-in for the FlycoDialog library: click listener of an alert dialog button.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
