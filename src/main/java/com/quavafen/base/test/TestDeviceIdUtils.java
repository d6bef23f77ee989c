package com.quavafen.base.test;

import android.content.Context;

import com.quavafen.base.utils.DeviceUtils;

/**
 * 测试用设备号
 */
public class TestDeviceIdUtils {

    /**
     * The device id used for testing. A test id can only be set through TestInfoHelper, whose test
     * switch is off in this build, so this is the system's Android id.
     */
    public static String getAndroidId(Context context) {
        return DeviceUtils.getAndroidId(context);
    }
}
