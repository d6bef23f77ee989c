package com.quavafen.wallpaper.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts other screens without letting a missing or refused target crash the caller.
 */
public class JumpUtil {

    private static final String TAG = "JumpUtil";

    /**
     * Returns false when the intent could not be started.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "startActivitySafely: " + intent, e);
            return false;
        }
    }
}
