package com.obraren.wallpapersdk.utils;

/**
 * Which phone maker's system the app runs on, as utilcode's RomUtils reads it.
 */
public class RomUtils {

    public static boolean isOppo() {
        return com.blankj.utilcode.util.RomUtils.isOppo();
    }

    public static boolean isVivo() {
        return com.blankj.utilcode.util.RomUtils.isVivo();
    }

    public static boolean isEmui() {
        return com.blankj.utilcode.util.RomUtils.isHuawei();
    }

    public static boolean isMiui() {
        return com.blankj.utilcode.util.RomUtils.isXiaomi();
    }

    public static boolean isFlyme() {
        return com.blankj.utilcode.util.RomUtils.isMeizu();
    }

    /**
     * The system's version name, e.g. "V11" on MIUI 11.
     */
    public static String getVersion() {
        return com.blankj.utilcode.util.RomUtils.getRomInfo().getVersion();
    }
}
