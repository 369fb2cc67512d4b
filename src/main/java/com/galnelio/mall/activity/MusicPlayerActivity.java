/*
 * Shows the player's current track with a play/pause button and a millisecond seek bar. initView
 * picks the title, sets the icon, points the static shown field at this screen and registers the
 * shared listener. The listener forwards state, preparation and run-time reports through shown
 * into setPlayIcon, setProgress and the title view. The tracking flag pauses setProgress while the
 * user drags. onDestroy clears shown only when it still points at this screen.
 */
package com.galnelio.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnelio.mall.R;
import com.galnelio.mall.base.BaseActivity2;
import com.galnelio.mall.utils.StringUtils;
import com.music.player.lib.bean.BaseAudioInfo;
import com.music.player.lib.listener.MusicPlayerEventListener;
import com.music.player.lib.manager.MusicPlayerManager;
import com.orhanobut.hawk.Hawk;

/**
 * Player screen over MusicPlayerManager's current track: its title, play/pause, and a seek bar
 * with elapsed and total time. "KEY_MUSIC_ID" names the track the caller started.
 */
public class MusicPlayerActivity extends BaseActivity2 {

    /**
     * The player has no way to remove a listener, so one listener is added once and forwards to
     * the screen currently shown (none after it closes).
     */
    private static MusicPlayerActivity shown;
    /**
     * The same listener instance is registered from every initView; each callback does nothing
     * when no screen is shown.
     */
    private static final MusicPlayerEventListener LISTENER = new MusicPlayerEventListener() {
        @Override
        public void onMusicPlayerState(int playerState, String message) {
            // The playerState code is not read; the icon follows isPlaying instead.
            if (shown != null) {
                shown.setPlayIcon(MusicPlayerManager.getInstance().isPlaying());
            }
        }

        @Override
        public void onPrepared(long totalDurtion) {
            if (shown != null) {
                // A newly prepared track starts at position 0 with its full length in
                // milliseconds.
                shown.setProgress(totalDurtion, 0);
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }

        @Override
        public void onInfo(int what, int extra) {
        }

        @Override
        public void onPlayMusiconInfo(BaseAudioInfo musicInfo, int position) {
            if (shown != null) {
                shown.mMusicTitle.setText(musicInfo.getAudioName());
            }
        }

        @Override
        public void onMusicPathInvalid(BaseAudioInfo musicInfo, int position) {
        }

        @Override
        public void onTaskRuntime(long totalDurtion, long currentDurtion, long alarmResidueDurtion, int bufferProgress) {
            if (shown != null) {
                // Fires repeatedly during playback and moves the bar unless the user is dragging
                // it.
                shown.setProgress(totalDurtion, currentDurtion);
            }
        }

        @Override
        public void onPlayerConfig(int playModel, int alarmModel, boolean isToast) {
        }
    };

    private long musicId;
    private ImageView mFinish;
    private TextView mMusicTitle;
    private SeekBar mSeekBar;
    private TextView mCurrent;
    private TextView mTotal;
    private ImageView mPlayPause;
    /** True while the user drags the seek bar, so run-time reports don't move it. */
    private boolean tracking;

    @Override
    public void initParms(Bundle parms) {
        // 0 when the extra is absent.
        musicId = getIntent().getLongExtra("KEY_MUSIC_ID", 0);
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_music_player;
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.finish);
        mMusicTitle = findViewById(R.id.music_title);
        mSeekBar = findViewById(R.id.music_seek);
        mCurrent = findViewById(R.id.music_current);
        mTotal = findViewById(R.id.music_total);
        mPlayPause = findViewById(R.id.music_btn_play_pause);

        BaseAudioInfo current = MusicPlayerManager.getInstance().getCurrentPlayerMusic();
        // The caller stores the title before starting this screen; the player's own track name is
        // used when it is the track the caller asked for.
        if (current != null && current.getAudioId() == musicId) {
            mMusicTitle.setText(current.getAudioName());
        } else {
            // Falls back to the title saved under "musicTitle" when the player has no track or is
            // playing a different id.
            mMusicTitle.setText((CharSequence) Hawk.get("musicTitle"));
        }
        setPlayIcon(MusicPlayerManager.getInstance().isPlaying());
        // shown is set before the listener is added, so the first callback already finds this
        // screen.
        shown = this;
        MusicPlayerManager.getInstance().addOnPlayerEventListener(LISTENER);
    }

    @Override
    public void setListener() {
        mFinish.setOnClickListener(this);
        mPlayPause.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // progress is in milliseconds, so 95000 reaches the elapsed label as 95
                    // seconds; changes made by setProgress are not echoed here.
                    mCurrent.setText(StringUtils.getDate(progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                // tracking is cleared and the player seeks to the drop point in milliseconds; the
                // next run-time report then redraws the bar.
                MusicPlayerManager.getInstance().seekTo(seekBar.getProgress());
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.finish) {
            finish();
        } else if (v.getId() == R.id.music_btn_play_pause) {
            MusicPlayerManager.getInstance().playOrPause();
        }
    }

    private void setPlayIcon(boolean playing) {
        mPlayPause.setImageResource(playing ? R.drawable.ic_baseline_pause_24 : R.drawable.ic_baseline_play_arrow_24);
    }

    /** Both values in milliseconds. */
    private void setProgress(long total, long current) {
        if (tracking) {
            return;
        }
        // Both values are narrowed to int; total 215000 and current 60000 give max 215000,
        // progress 60000 and labels from 215 and 60 seconds.
        mSeekBar.setMax((int) total);
        mSeekBar.setProgress((int) current);
        mTotal.setText(StringUtils.getDate((int) (total / 1000)));
        mCurrent.setText(StringUtils.getDate((int) (current / 1000)));
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation; the closing screen slides out with push_up_out.
        overridePendingTransition(0, R.anim.push_up_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points here, so closing an older copy does not detach a newer
        // one.
        if (shown == this) {
            shown = null;
        }
    }
}
