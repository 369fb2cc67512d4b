// Stand-in for the music player library: told when a track of the play list starts.
package com.music.player.lib.listener;

import com.music.player.lib.bean.BaseAudioInfo;

public interface MusicPlayerInfoListener {
    void onPlayMusiconInfo(BaseAudioInfo musicInfo, int position);
}
