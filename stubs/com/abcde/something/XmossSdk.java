/** Stand-in for the Xmoss outside-app scene SDK (private, not served): keeps its settings; shows no outside-app screens. */
package com.abcde.something;

import android.app.Application;
import android.util.Log;

public class XmossSdk {

    private static final String TAG = "XmossSdk";

    private static boolean sLogcatEnabled;
    private static Application sApplication;
    private static String sChannel;
    private static String sProductId;
    private static boolean sDebug;

    public static void setLogcatEnabled(boolean enabled) {
        sLogcatEnabled = enabled;
    }

    public static void init(Application application, String channel, String productId, boolean debug) {
        sApplication = application;
        sChannel = channel;
        sProductId = productId;
        sDebug = debug;
        if (sLogcatEnabled) {
            Log.i(TAG, "init channel=" + channel + " productId=" + productId + " debug=" + debug);
        }
    }
}
