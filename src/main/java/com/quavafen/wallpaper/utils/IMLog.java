package com.quavafen.wallpaper.utils;

import android.util.Log;

/**
 * Logcat output of the permission fixer.
 */
public class IMLog {

    private static final String TAG = "IMLog";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
