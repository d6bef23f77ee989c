package com.quavafen.base.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * Settings.Secure.ANDROID_ID; "" when the system has none.
     */
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId != null ? androidId : "";
    }

    /**
     * The brand as the system reports it, e.g. "google" or "OnePlus".
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
