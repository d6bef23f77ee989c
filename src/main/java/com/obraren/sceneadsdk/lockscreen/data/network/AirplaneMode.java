package com.obraren.sceneadsdk.lockscreen.data.network;

import android.content.Context;
import android.provider.Settings;

/**
 * The airplane mode switch.
 */
public class AirplaneMode {

    public static boolean isInMode(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }
}
