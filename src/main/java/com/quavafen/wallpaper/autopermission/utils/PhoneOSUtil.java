package com.quavafen.wallpaper.autopermission.utils;

import com.obraren.xmoss.utils.RomUtils;
import com.quavafen.wallpaper.autopermission.utils.device.SystemProperties;

/**
 * The phone system's name and version string, as the launcher-shortcut rules name them: "MIUI"
 * with e.g. "V8", "VIVO" with e.g. "Funtouch OS_2.5", "EMUI" with e.g. "EmotionUI_4.1".
 */
public class PhoneOSUtil {

    public static PhoneOSVersion getPhoneOSVersion() {
        if (RomUtils.isMiui()) {
            return new PhoneOSVersion("MIUI", SystemProperties.getString("ro.miui.ui.version.name", ""));
        } else if (RomUtils.isVivo()) {
            return new PhoneOSVersion("VIVO", SystemProperties.getString("ro.vivo.os.build.display.id", ""));
        } else if (RomUtils.isEmui()) {
            return new PhoneOSVersion("EMUI", SystemProperties.getString("ro.build.version.emui", ""));
        }
        return new PhoneOSVersion("", "");
    }

    public static class PhoneOSVersion {
        private final String mOSName;
        private final String mOSVersion;

        public PhoneOSVersion(String osName, String osVersion) {
            mOSName = osName;
            mOSVersion = osVersion;
        }

        public String getOSName() {
            return mOSName;
        }

        public String getOSVersion() {
            return mOSVersion;
        }
    }
}
