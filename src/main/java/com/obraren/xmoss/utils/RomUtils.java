package com.obraren.xmoss.utils;

import android.os.Build;

/**
 * Which phone maker's system the app runs on, read from the build's manufacturer and brand on
 * every call (a phone under test may change them).
 */
public class RomUtils {

    private static boolean isMaker(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmui() {
        return isMaker("huawei", "honor");
    }

    public static boolean isMiui() {
        return isMaker("xiaomi", "redmi");
    }

    public static boolean isOppo() {
        return isMaker("oppo", "realme", "oneplus");
    }

    public static boolean isVivo() {
        return isMaker("vivo");
    }
}
