// Stand-in for the music player library: player events (states: 0 idle, 1 preparing, 3 playing, 4 paused, 5 completed, 6 error).
package com.music.player.lib.listener;

import com.music.player.lib.bean.BaseAudioInfo;

public interface MusicPlayerEventListener {
    void onMusicPlayerState(int playerState, String message);

    void onPrepared(long totalDurtion);

    void onBufferingUpdate(int percent);

    void onInfo(int what, int extra);

    void onPlayMusiconInfo(BaseAudioInfo musicInfo, int position);

    void onMusicPathInvalid(BaseAudioInfo musicInfo, int position);

    void onTaskRuntime(long totalDurtion, long currentDurtion, long alarmResidueDurtion, int bufferProgress);

    void onPlayerConfig(int playModel, int alarmModel, boolean isToast);
}
