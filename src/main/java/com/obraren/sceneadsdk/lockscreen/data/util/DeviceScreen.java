package com.obraren.sceneadsdk.lockscreen.data.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size.
 */
public class DeviceScreen {

    /**
     * Width times height, in square inches.
     */
    public static double getAreaSquareInchs(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (metrics.widthPixels / (double) metrics.xdpi) * (metrics.heightPixels / (double) metrics.ydpi);
    }
}
