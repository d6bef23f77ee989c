package com.obraren.sceneadsdk.lockscreen.data.setting;

import android.content.Context;
import android.media.AudioManager;

/**
 * The ringer: sounding, vibrating or silent.
 */
public class VolumeInfo {

    private static int ringerMode(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return manager == null ? AudioManager.RINGER_MODE_NORMAL : manager.getRingerMode();
    }

    public static boolean isVibrateOn(Context context) {
        return ringerMode(context) == AudioManager.RINGER_MODE_VIBRATE;
    }

    public static boolean isRingerOn(Context context) {
        return ringerMode(context) == AudioManager.RINGER_MODE_NORMAL;
    }
}
