package com.obraren.xmoss.utils;

import android.util.Log;

/**
 * Runs a block, logging what it throws instead of passing it on.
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
