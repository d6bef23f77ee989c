package com.quavafen.wallpaper.utils;

/**
 * Whether the one-key fix button was tapped while the permission tips dialog was up; cleared when
 * the dialog goes.
 */
public class EventRecordUtil {

    private static boolean sClickOneButtonOn;

    public static boolean isClickOneButtonOn() {
        return sClickOneButtonOn;
    }

    public static void reset() {
        sClickOneButtonOn = false;
    }
}
