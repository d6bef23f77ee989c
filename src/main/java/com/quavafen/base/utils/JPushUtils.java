package com.quavafen.base.utils;

/**
 * 极光拉活状态
 * JPush tells an app it was woken through a wake-up receiver, and this app registers none, so a
 * process start is never a JPush wake-up.
 */
public class JPushUtils {

    public static boolean isWake() {
        return false;
    }

    /**
     * 0: not woken by JPush.
     */
    public static int getWakeType() {
        return 0;
    }
}
