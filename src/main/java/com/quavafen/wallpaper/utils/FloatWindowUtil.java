/*
 * Picks the overlay window type for WindowManager.LayoutParams: TYPE_APPLICATION_OVERLAY from
 * Android O onward, and TYPE_SYSTEM_ALERT on earlier versions.
 */
package com.quavafen.wallpaper.utils;

import android.os.Build;
import android.view.WindowManager;

public class FloatWindowUtil {
    public static int getParamsType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
    }
}
