// Stand-in for the music player library: play model (1 repeats the track, 2 loops the list, any other plays the list once) and alarm model.
package com.music.player.lib.model;

public class MusicPlayerConfig {
    public int playModel;
    public int alarmModel;

    public static MusicPlayerConfig Build() {
        return new MusicPlayerConfig();
    }

    public MusicPlayerConfig setDefaultAlarmModel(int alarmModel) {
        this.alarmModel = alarmModel;
        return this;
    }

    public MusicPlayerConfig setDefaultPlayModel(int playModel) {
        this.playModel = playModel;
        return this;
    }
}
