/*
 * initParms reads the clip path. initView then sets both seek bars to the clip length in whole
 * seconds, puts the end bar at its maximum and loads the clip into the VideoView. Every change to
 * either bar updates the two time labels, and a change made by the user also seeks the preview.
 * Tapping the video toggles between play and pause, and the confirm button checks that the end is
 * after the start before handing the range on.
 */
package com.galnelio.mall.widget.videoEditor;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.galnelio.mall.R;
import com.galnelio.mall.activity.SendEditActivity2;
import com.galnelio.mall.base.BaseActivity2;
import com.galnelio.mall.utils.StringUtils;

/**
 * Picks the start and end of the "videoPath" clip (whole seconds) and reopens SendEditActivity2
 * with videoPath, startTime and endTime, which it trims to and posts.
 */
public class VideoEditActivity extends BaseActivity2 {

    private String videoPath;
    private VideoView mVideoView;
    private TextView mStartText;
    private TextView mEndText;
    private SeekBar mStartBar;
    private SeekBar mEndBar;

    @Override
    public void initParms(Bundle parms) {
        videoPath = getIntent().getStringExtra("videoPath");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_video_edit;
    }

    @Override
    public void initView() {
        mVideoView = findViewById(R.id.videoView);
        mStartText = findViewById(R.id.startText);
        mEndText = findViewById(R.id.endText);
        mStartBar = findViewById(R.id.startBar);
        mEndBar = findViewById(R.id.endBar);
        // Milliseconds are truncated to whole seconds: 12,750 ms gives 12, so both bars run from 0
        // to 12. If the length can't be read, both bars get a maximum of 0, and the confirm check
        // then always fails.
        int seconds = (int) (getDuration(videoPath) / 1000);
        mStartBar.setMax(seconds);
        mEndBar.setMax(seconds);
        // The end mark starts at the clip's end, so the first range is the whole clip.
        mEndBar.setProgress(seconds);
        // Fills the labels for the starting positions.
        showTimes();
        mVideoView.setVideoPath(videoPath);
    }

    /** The clip's length in milliseconds, 0 when it can't be read. */
    private static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration key gives 0. A failing setDataSource or a non-numeric value is
            // caught below as a RuntimeException.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // Any exception from release is ignored, so it cannot replace the duration already
            // being returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void showTimes() {
        mStartText.setText("开始 " + StringUtils.getDate(mStartBar.getProgress()));
        mEndText.setText("结束 " + StringUtils.getDate(mEndBar.getProgress()));
    }

    @Override
    public void setListener() {
        findViewById(R.id.finish).setOnClickListener(this);
        findViewById(R.id.rightButton).setOnClickListener(this);
        mVideoView.setOnClickListener(this);
        // One listener serves both bars, and the moved bar's progress becomes the seek target.
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showTimes();
                if (fromUser) {
                    // The preview jumps to the moved mark.
                    mVideoView.seekTo(progress * 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        mStartBar.setOnSeekBarChangeListener(listener);
        mEndBar.setOnSeekBarChangeListener(listener);
    }

    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.finish) {
            finish();
        } else if (id == R.id.videoView) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            } else {
                mVideoView.start();
            }
        } else if (id == R.id.rightButton) {
            // Equal marks are refused as well, so the range is always at least one second.
            if (mEndBar.getProgress() <= mStartBar.getProgress()) {
                showToast("结束时间须晚于开始时间");
                return;
            }
            Intent intent = new Intent(this, SendEditActivity2.class);
            intent.putExtra("videoPath", videoPath);
            // Cast to long, so the extras are stored as long values rather than int.
            intent.putExtra("startTime", (long) mStartBar.getProgress());
            intent.putExtra("endTime", (long) mEndBar.getProgress());
            startActivity(intent);
            // This screen closes, so going back from the next screen skips it.
            finish();
        }
    }
}
