package com.obraren.sceneadsdk.lockscreen.data.setting;

import android.content.ContentResolver;
import android.content.Context;

/**
 * The account auto-sync switch.
 */
public class AutoSync {

    public static boolean isOn(Context context) {
        return ContentResolver.getMasterSyncAutomatically();
    }
}
