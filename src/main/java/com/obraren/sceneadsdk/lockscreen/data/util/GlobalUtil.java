package com.obraren.sceneadsdk.lockscreen.data.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * How busy the phone is.
 */
public class GlobalUtil {

    /**
     * The running services the system lets this app see.
     */
    public static int getRunningAppServiceCount(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager == null ? 0 : manager.getRunningServices(Integer.MAX_VALUE).size();
    }
}
