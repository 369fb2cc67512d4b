// Stand-in for the music player library: a play-list player on android.media.MediaPlayer that reports state and run time to listeners.
package com.music.player.lib.manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.music.player.lib.bean.BaseAudioInfo;
import com.music.player.lib.listener.MusicInitializeCallBack;
import com.music.player.lib.listener.MusicPlayerEventListener;
import com.music.player.lib.listener.MusicPlayerInfoListener;
import com.music.player.lib.model.MusicPlayerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicPlayerManager {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSE = 4;
    public static final int STATE_COMPLETION = 5;
    public static final int STATE_ERROR = 6;
    private static final long TICK_MS = 500;
    private static final MusicPlayerManager INSTANCE = new MusicPlayerManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MusicPlayerEventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<BaseAudioInfo> playList = new ArrayList<>();
    private MusicPlayerInfoListener infoListener;
    private MusicPlayerConfig config = MusicPlayerConfig.Build();
    private boolean notificationEnable;
    private boolean lockForeground;
    private String lockActivityName;
    private MediaPlayer player;
    private int index = -1;
    private int state = STATE_IDLE;
    private boolean prepared;
    private boolean playWhenReady;
    private int bufferPercent;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_PLAYING || player == null) {
                return;
            }
            long total = player.getDuration();
            long current = player.getCurrentPosition();
            for (MusicPlayerEventListener l : listeners) {
                // No alarm timer in this stand-in, so nothing is left of one.
                l.onTaskRuntime(total, current, 0, bufferPercent);
            }
            if (state == STATE_PLAYING) {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public static MusicPlayerManager getInstance() {
        return INSTANCE;
    }

    public MusicPlayerManager init(Context context) {
        SqlLiteCacheManager.getInstance().attach(context);
        return this;
    }

    public MusicPlayerManager setMusicPlayerConfig(MusicPlayerConfig config) {
        if (config != null) {
            this.config = config;
        }
        return this;
    }

    /** Kept as set; this stand-in shows no notification, lock screen or jukebox window. */
    public MusicPlayerManager setNotificationEnable(boolean enable) {
        notificationEnable = enable;
        return this;
    }

    public MusicPlayerManager setLockForeground(boolean enable) {
        lockForeground = enable;
        return this;
    }

    public MusicPlayerManager setLockActivityName(String className) {
        lockActivityName = className;
        return this;
    }

    public MusicPlayerManager setPlayInfoListener(MusicPlayerInfoListener listener) {
        infoListener = listener;
        return this;
    }

    public void initialize(Context context, MusicInitializeCallBack callBack) {
        init(context);
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public void createWindowJukebox() {
    }

    public void addOnPlayerEventListener(MusicPlayerEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnPlayerEventListener(MusicPlayerEventListener listener) {
        listeners.remove(listener);
    }

    public BaseAudioInfo getCurrentPlayerMusic() {
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    public void startPlayMusic(List<? extends BaseAudioInfo> list, int index) {
        playList.clear();
        if (list != null) {
            playList.addAll(list);
        }
        play(index);
    }

    public boolean isPlaying() {
        return playWhenReady && (state == STATE_PLAYING || state == STATE_PREPARING);
    }

    public long getCurrentPosition() {
        return prepared && player != null ? player.getCurrentPosition() : 0;
    }

    public void seekTo(long position) {
        if (prepared && player != null) {
            player.seekTo((int) position);
        }
    }

    public void playOrPause() {
        switch (state) {
            case STATE_PLAYING:
                player.pause();
                playWhenReady = false;
                setState(STATE_PAUSE, "paused");
                break;
            case STATE_PAUSE:
                player.start();
                playWhenReady = true;
                setState(STATE_PLAYING, "playing");
                break;
            case STATE_PREPARING:
                playWhenReady = !playWhenReady;
                for (MusicPlayerEventListener l : listeners) {
                    l.onMusicPlayerState(playWhenReady ? STATE_PREPARING : STATE_PAUSE, "preparing");
                }
                break;
            default:
                play(index);
                break;
        }
    }

    private void play(int position) {
        if (position < 0 || position >= playList.size()) {
            return;
        }
        releasePlayer();
        index = position;
        final BaseAudioInfo info = playList.get(position);
        if (infoListener != null) {
            infoListener.onPlayMusiconInfo(info, position);
        }
        for (MusicPlayerEventListener l : listeners) {
            l.onPlayMusiconInfo(info, position);
        }
        if (TextUtils.isEmpty(info.getAudioPath())) {
            invalid(info, position, "empty path");
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        mp.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                prepared = true;
                for (MusicPlayerEventListener l : listeners) {
                    l.onPrepared(p.getDuration());
                }
                if (playWhenReady) {
                    p.start();
                    setState(STATE_PLAYING, "playing");
                } else {
                    setState(STATE_PAUSE, "paused");
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                setState(STATE_COMPLETION, "completed");
                next();
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                prepared = false;
                setState(STATE_ERROR, "error " + what + "/" + extra);
                return true;
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer p, int percent) {
                bufferPercent = percent;
                for (MusicPlayerEventListener l : listeners) {
                    l.onBufferingUpdate(percent);
                }
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer p, int what, int extra) {
                for (MusicPlayerEventListener l : listeners) {
                    l.onInfo(what, extra);
                }
                return false;
            }
        });
        player = mp;
        try {
            mp.setDataSource(info.getAudioPath());
            playWhenReady = true;
            setState(STATE_PREPARING, "preparing");
            mp.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
            invalid(info, position, String.valueOf(e.getMessage()));
        }
    }

    /** Play model 1 repeats the track, 2 loops the list, any other plays the list once. */
    private void next() {
        if (config.playModel == 1) {
            play(index);
        } else if (index + 1 < playList.size()) {
            play(index + 1);
        } else if (config.playModel == 2) {
            play(0);
        }
    }

    private void invalid(BaseAudioInfo info, int position, String message) {
        for (MusicPlayerEventListener l : listeners) {
            l.onMusicPathInvalid(info, position);
        }
        setState(STATE_ERROR, message);
    }

    private void setState(int newState, String message) {
        state = newState;
        handler.removeCallbacks(tick);
        if (newState == STATE_PLAYING) {
            handler.postDelayed(tick, TICK_MS);
        }
        for (MusicPlayerEventListener l : listeners) {
            l.onMusicPlayerState(newState, message);
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(tick);
        prepared = false;
        playWhenReady = false;
        bufferPercent = 0;
        state = STATE_IDLE;
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
