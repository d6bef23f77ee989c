package com.obraren.xmoss.utils;

import android.util.Log;

/**
 * Runs a block whose failure must not reach the caller: an exception is logged and dropped.
 */
public class LambdaUtil {

    private static final String TAG = "LambdaUtil";

    public static void safe(Runnable block) {
        try {
            block.run();
        } catch (Exception e) {
            Log.w(TAG, "safe: block failed", e);
        }
    }
}
