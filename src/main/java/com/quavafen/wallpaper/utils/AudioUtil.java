package com.quavafen.wallpaper.utils;

import android.content.Context;
import android.media.AudioManager;

import com.blankj.utilcode.util.Utils;

/**
 * Audio focus for the theme videos: other players (music) pause while a theme plays with sound.
 */
public class AudioUtil {

    /**
     * Asks for lasting focus on the music stream. Returns whether it was granted.
     */
    public static boolean requestAudioFocus() {
        AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        return audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
