/*
 * Gets a device identifier once per process and passes it to SceneAdSdk.oaid. The value lives in a
 * static field and is also saved in private SharedPreferences. initAoidSdk first reuses the value
 * in memory, then the stored one, and only otherwise asks MdidSdkHelper. getAOID stays empty until
 * one of these paths sets the value.
 */
package com.quavafen.wallpaper.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

public class AOIDHelper {
    private static String AOID = "";
    private static String FILE_NAME = "DEVICE_FILE_AOID";
    private static String AOID_KEY = "AOID_KEY";

    public static String getAOID() {
        return AOID;
    }

    /**
     * Returns at once when AOID is already set, so repeated calls do not query again.
     */
    public static void initAoidSdk(Application application, boolean DEBUG_MODEL) {
        if (!TextUtils.isEmpty(AOID)) {
            return;
        }
        SharedPreferences sharedPreferences = application.getApplicationContext().getSharedPreferences(
            FILE_NAME, Context.MODE_PRIVATE);
        AOID = sharedPreferences.getString(AOID_KEY, "");
        if (!TextUtils.isEmpty(AOID)) {
            SceneAdSdk.oaid(AOID);
            return;
        }
        MdidSdkHelper.InitSdk(application, DEBUG_MODEL, (isSupport, idSupplier) -> {
            logd(DEBUG_MODEL, "old aoid " + AOID);
            logd(DEBUG_MODEL, "isSuccess " + isSupport);
            if (isSupport) {
                logd(DEBUG_MODEL, "new aoid " + idSupplier.getOAID());
            }
            // Only a supported result is saved; otherwise AOID stays empty and the next call asks
            // the SDK again.
            if (isSupport) {
                AOID = idSupplier.getOAID();
                SceneAdSdk.oaid(AOID);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(AOID_KEY, AOID);
                editor.apply();
            }

        });
    }

    private static void logd(boolean DEBUG_MODEL, String msg) {
        if (DEBUG_MODEL) {
            Log.d("AOIDHelper ", msg);
        }
    }

}
