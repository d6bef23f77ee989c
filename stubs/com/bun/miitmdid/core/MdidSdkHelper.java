/** Stand-in for the MSA OAID SDK (not served): the device id service is not supported here, so the listener hears "not supported". */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class MdidSdkHelper {

    private static final String TAG = "MdidSdkHelper";

    public static void InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        if (logEnabled) {
            Log.d(TAG, "InitSdk: OAID not supported");
        }
        listener.onSupport(false, null);
    }
}
