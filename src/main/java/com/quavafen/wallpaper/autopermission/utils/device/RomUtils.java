package com.quavafen.wallpaper.autopermission.utils.device;

import android.os.Build;

/**
 * The name of the phone maker's system: "EmotionUI" (Huawei), "MIUI" (Xiaomi), "ColorOS" (OPPO),
 * "Funtouch" (vivo), "Flyme" (Meizu), else the build's manufacturer.
 */
public class RomUtils {

    public static String getRomManufacturer() {
        if (!"unknown".equals(SystemProperties.getString("ro.build.version.emui", "unknown"))
                || com.obraren.xmoss.utils.RomUtils.isEmui()) {
            return "EmotionUI";
        }
        if (!"unknown".equals(SystemProperties.getString("ro.miui.ui.version.name", "unknown"))
                || com.obraren.xmoss.utils.RomUtils.isMiui()) {
            return "MIUI";
        }
        if (com.obraren.xmoss.utils.RomUtils.isOppo()) {
            return "ColorOS";
        }
        if (com.obraren.xmoss.utils.RomUtils.isVivo()) {
            return "Funtouch";
        }
        if ("meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
            return "Flyme";
        }
        return Build.MANUFACTURER;
    }
}
