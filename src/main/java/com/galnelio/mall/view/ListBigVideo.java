package com.galnelio.mall.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * Inline player of the circle feed: a tap on the playing picture goes to clickUi.onClickStart
 * (the feed opens the full viewer), and each show/hide of the controls to onClickUiToggle.
 */
public class ListBigVideo extends JzvdStd {

    public ClickUi clickUi;

    public ListBigVideo(Context context) {
        super(context);
    }

    public ListBigVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickUi(ClickUi clickUi) {
        this.clickUi = clickUi;
    }

    /**
     * Position in ms where the next start begins.
     */
    public void setStartTime(long startTime) {
        seekToInAdvance = startTime;
    }

    @Override
    protected void clickSurfaceContainer() {
        super.clickSurfaceContainer();
        if (clickUi != null) {
            clickUi.onClickStart();
        }
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        if (clickUi != null) {
            clickUi.onClickUiToggle();
        }
    }

    public interface ClickUi {
        void onClickStart();

        void onClickUiToggle();
    }
}
