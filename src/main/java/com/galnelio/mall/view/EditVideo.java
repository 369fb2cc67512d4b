/*
 * Adapts the JzvdStd player so its own top and bottom control bars stay hidden and playback is
 * driven from outside. An external SeekBar that reports 0 to 100 percent feeds the three seekBar
 * methods during a drag. seekTo moves both the built-in progress bar and the media position. Taps
 * on the video surface are reported through the ClickUi callback.
 */
package com.galnelio.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

import com.galnelio.mall.R;

public class EditVideo extends JzvdStd {


    private boolean isSeekbar;
    private FrameLayout surface_container;
    public ClickUi clickUi;

    public void setClickUi(ClickUi clickUi){
        this.clickUi = clickUi;
    }

    public long startTime;

    public EditVideo(Context context) {
        super(context);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    public EditVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        bottomContainer.setVisibility(View.GONE);
        topContainer.setVisibility(View.GONE);
        surface_container = findViewById(R.id.surface_container);
        // Replaces the click listener on the video surface; each tap calls onClickStart when a
        // ClickUi is set.
        surface_container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickUi != null) {
                    clickUi.onClickStart();
                }

            }
        });
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {
        // The requested values for the top bar, bottom bar and bottom progress bar are ignored and
        // those views are forced to GONE; the other controls follow the arguments.
        topContainer.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);

        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        posterImageView.setVisibility(posterImg);
        bottomProgressBar.setVisibility(View.GONE);
        mRetryLayout.setVisibility(retryLayout);
    }

    @Override
    public void setUp(String url, String title, int screen, Class mediaInterfaceClass) {
        setUp(new JZDataSource(url, title), screen, mediaInterfaceClass);
        bottomContainer.setVisibility(View.GONE);
        topContainer.setVisibility(View.GONE);
    }

    public void seekBarChanged(int i, boolean fromUser) {
        isSeekbar = true;
        if (fromUser) {
            long time = 100;
            long dura = getDuration();
            // Converts the percentage into milliseconds for the time label only, without seeking:
            // duration 60000 and i 25 give 60000*25/100 = 15000.
            time = dura * i / time;
            currentTimeTextView.setText(JZUtils.stringForTime(time));
        }
    }

    public void seekBarStartTrackingTouch() {
        isSeekbar = true;
        // Stops the progress timer so it does not move the bar or label while the user drags, and
        // asks every ancestor not to intercept touches so a scrolling parent cannot take over the
        // drag; seekBarStopTrackingTouch undoes both.
        cancelProgressTimer();
        ViewParent vpdown = getParent();
        while (vpdown != null) {
            vpdown.requestDisallowInterceptTouchEvent(true);
            vpdown = vpdown.getParent();
        }
    }

    public void setStartTime(long startTime){
        this.startTime = startTime;
    }

    public void seekBarStopTrackingTouch(SeekBar seekBar) {
        isSeekbar = true;
        startProgressTimer();
        ViewParent vpup = getParent();
        while (vpup != null) {
            vpup.requestDisallowInterceptTouchEvent(false);
            vpup = vpup.getParent();
        }
        // only seek while playing (5) or paused (6)
        if (state != 5 &&
            state != 6) return;
        // Progress 50 on a 200000 ms video seeks to 50*200000/100 = 100000 ms.
        long time = seekBar.getProgress() * getDuration() / 100;
        seekToManulPosition = seekBar.getProgress();
        mediaInterface.seekTo(time);
    }

    public void seekTo(long time){
        long dura = getDuration();
        // A zero duration is treated as 1 to avoid division by zero; time 30000 with duration
        // 120000 gives progress 30000*100/120000 = 25.
        if(dura == 0){dura = 1;}
        int pro = (int)(time * 100 / dura);
        progressBar.setProgress(pro);
        mediaInterface.seekTo(time);
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.surface_container) {
            // Surface clicks toggle the external UI only in state 5 or 6; super.onClick still runs
            // for every click.
            if (state == 5 ||
                    state == 6) {
                if (clickUi != null) {
                    clickUi.onClickUiToggle();
                }
            }
        }
        super.onClick(v);
    }

    public interface ClickUi {
        void onClickStart();

        void onClickUiToggle();
    }
}
