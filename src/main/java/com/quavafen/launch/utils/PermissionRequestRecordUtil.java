/*
 * Stores per-key timestamps in shared preferences and reports whether more than a day has passed
 * since the stored one.
 */
package com.quavafen.launch.utils;

import com.quavafen.base.utils.SharedPreferenceUtils;

public class PermissionRequestRecordUtil {

    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    public static void savePermissionRecordTimestamp(String key) {
        SharedPreferenceUtils.writeLong(key, System.currentTimeMillis());
    }

    public static long getPermissionRecordTimestamp(String key) {
        return SharedPreferenceUtils.readLong(key);
    }

    public static boolean isPermissionIntervalValid(String key) {
        long lastTimestamp = getPermissionRecordTimestamp(key);
        // Strictly greater than 86,400,000 ms. For example, exactly 24 hours after saving this
        // returns false, and one millisecond later it returns true.
        return System.currentTimeMillis() - lastTimestamp > DAY_MILLIS;
    }
}
