/** Stand-in for the Xmoss SDK's utilities (private, not served): runs a block, logging instead of throwing. */
package com.abcde.something.utils;

import android.util.Log;

public class XmossLambdaUtil {

    private static final String TAG = "XmossLambdaUtil";

    public static void safe(Runnable block) {
        try {
            block.run();
        } catch (Exception e) {
            Log.w(TAG, "safe: block failed", e);
        }
    }
}
