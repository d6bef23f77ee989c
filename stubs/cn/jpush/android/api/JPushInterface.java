/** Stand-in for the JPush SDK (not served): init is logged; no push service runs. */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    private static boolean sDebugMode;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName() + " debug=" + sDebugMode);
    }
}
