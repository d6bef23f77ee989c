/*
 * Turns the Flyme version in Build.DISPLAY into one integer equal to major times ten plus minor,
 * or -1 when the display string is not Flyme or cannot be parsed. The version predicates here
 * compare against that number. isMeizuSecurity also looks for a MeizuSecurity field on Build by
 * reflection.
 */
package com.quavafen.wallpaper.autopermission.utils.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.List;

public class MeiZuUtil {
    public static int getFlymeOSVersion() {
        String display = Build.DISPLAY;
        if (TextUtils.isEmpty(display) || !display.toLowerCase().contains("flyme")) {
            return -1;
        }
        String replace = display.replace(" ", "");
        int major;
        int minor;
        try {
            String[] split = replace.toLowerCase().split("\\.");
            if (2 > split.length) {
                return -1;
            }
            major = Integer.valueOf(split[0].substring(split[0].length() - 1)).intValue() * 10;
            minor = Integer.valueOf(replace.toLowerCase().split("\\.")[1].substring(0, 1)).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return major + minor;
    }

    private PackageInfo getPackageInfo(Context context) {
        List installedPackages = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo packageInfo = (PackageInfo) installedPackages.get(i);
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0 && !context.getPackageName().equals(packageInfo.packageName)) {
            }
        }
        return null;
    }

    /**
     * True for values from 30 to 40 inclusive, such as 35. -1 from a non-Flyme device gives false.
     */
    private boolean isFlymeOSV3() {
        int flymeOSVersion = getFlymeOSVersion();
        if (30 > flymeOSVersion || 40 < flymeOSVersion) {
            return false;
        }
        return true;
    }

    /**
     * A negative argument means the current device's version is read instead. A result of -1 still
     * fails the test against 40.
     */
    public static boolean isFlymeOSV4(int version) {
        if (version < 0) {
            version = getFlymeOSVersion();
        }
        if (version >= 40) {
            return true;
        }
        return false;
    }

    /**
     * The explicit -1 check means a non-Flyme device gives false even for a negative threshold.
     */
    public static boolean isFlymeOSVersionGreatOrEq(int version) {
        int flymeOSVersion = getFlymeOSVersion();
        if (-1 == flymeOSVersion) {
            return false;
        }
        if (flymeOSVersion >= version) {
            return true;
        }
        return false;
    }

    public static boolean isFlymeV4() {
        int flymeOSVersion = getFlymeOSVersion();
        if (-1 == flymeOSVersion || !isFlymeOSV4(flymeOSVersion)) {
            return false;
        }
        return true;
    }

    /**
     * Only tried within the Flyme 3.x range. getField throws when the public static field is
     * absent, which makes the result false.
     */
    public boolean isMeizuSecurity() {
        boolean z = false;
        if (!isFlymeOSV3()) {
            return false;
        }
        try {
            Class cls = Class.forName("android.os.Build");
            Field field = cls.getField("MeizuSecurity");
            field.setAccessible(true);
            field.get(cls);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return z;
        }
    }
}
