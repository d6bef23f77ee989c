package com.obraren.sceneadsdk.lockscreen.data.network;

import android.content.Context;
import android.provider.Settings;

/**
 * The mobile data switch.
 */
public class MobileData {

    public static boolean isOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
    }
}
