package com.galnelio.mall.base;

import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/**
 * The base of the newer screens: BaseActivity's template, plus a transparent status bar on demand.
 */
public abstract class BaseActivity2 extends BaseActivity {

    /**
     * true draws the content under a transparent status bar.
     */
    protected void setSteepStatusBar(boolean isSteep) {
        if (isSteep) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
