package com.quavafen.base.test;

import android.content.Context;
import android.text.TextUtils;

import com.quavafen.base.utils.DeviceUtils;
import com.quavafen.wallpaper.utils.TestInfoHelper;

/**
 * 测试用设备号
 */
public class TestDeviceIdUtils {

    /**
     * The device id used for testing: the one set through TestInfoHelper (the debug screens) when
     * its switch is on, else the system's Android id.
     */
    public static String getAndroidId(Context context) {
        String testDeviceId = TestInfoHelper.getTestDeviceId();
        if (!TextUtils.isEmpty(testDeviceId)) {
            return testDeviceId;
        }
        return DeviceUtils.getAndroidId(context);
    }
}
