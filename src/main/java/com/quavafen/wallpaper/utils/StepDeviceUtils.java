/*
 * Returns the device's ANDROID_ID from the system secure settings, replaced in debug builds by the
 * test device id whenever that id is non-empty.
 */
package com.quavafen.wallpaper.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.quavafen.base.test.TestUtils;

public class StepDeviceUtils {


    /**
     * 获取Android Id
     */
    public static String getAndroidId(Context context) {

        // Stays null when no context is given and no test id replaces it.
        String androidId = null;

        if (context != null) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        if (TestUtils.isDebug()) {

            String testDeviceId = TestInfoHelper.getTestDeviceId();
            if (!TextUtils.isEmpty(testDeviceId)) {
                androidId = testDeviceId;
            }
        }

        return androidId;
    }

}
