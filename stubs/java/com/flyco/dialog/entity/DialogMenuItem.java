// Stand-in for the FlycoDialog library: one entry of a NormalListDialog (text and optional icon resource).
package com.flyco.dialog.entity;

public class DialogMenuItem {
    public String operName;
    public int resId;

    public DialogMenuItem(String operName, int resId) {
        this.operName = operName;
        this.resId = resId;
    }
}
