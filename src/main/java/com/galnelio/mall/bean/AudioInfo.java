package com.galnelio.mall.bean;

import com.music.player.lib.bean.BaseAudioInfo;

/** A track handed to the music player; all its fields come from BaseAudioInfo. */
public class AudioInfo extends BaseAudioInfo {
}
