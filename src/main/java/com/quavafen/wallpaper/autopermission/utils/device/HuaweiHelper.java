/*
 * Chooses which Huawei system-manager screen to open, trying the main activity first and then an
 * EMUI-version-specific fallback. It also works out whether the screen has a navigation bar and
 * which system UI visibility flags to use. EMUI checks read ro.build.version.emui through
 * SystemProperties, falling back to "unknown".
 */
package com.quavafen.wallpaper.autopermission.utils.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

public class HuaweiHelper {
    public static boolean canIntentResolve(Context context, Intent intent) {
        // A null intent counts as unresolvable. Otherwise at least one matching activity is
        // required.
        return intent != null && context.getPackageManager().queryIntentActivities(intent, 1).size() > 0;
    }

    /**
     * Tries SystemManagerMainActivity first. If that does not resolve, EMUI 3.1 tries
     * AddViewMonitorActivity and EMUI 3.0 tries NotificationManagmentActivity, returning the one
     * tried if it resolves. Otherwise it returns NotificationManagmentActivity without checking
     * that it resolves.
     */
    public static Intent checkIntent(Context context, String packageName) {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.SystemManagerMainActivity");
        if (!canIntentResolve(context, intent)) {
            if (isEmotionUIV3_1()) {
                intent.setClassName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
            } else if (isEmotionUIV3_0()) {
                intent.setClassName("com.huawei.systemmanager",
                        "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
            }
            if (canIntentResolve(context, intent)) {
                return intent;
            }
            intent.setClassName("com.huawei.systemmanager",
                    "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
        }
        return intent;
    }

    /**
     * Reads the hidden qemu.hw.mainkeys property by reflection. It returns null below API 19 or if
     * any Throwable occurs.
     */
    private static String getQemuHwMainkeys() {
        String value = null;
        if (Build.VERSION.SDK_INT < 19) {
            return value;
        }
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", new Class[]{String.class});
            get.setAccessible(true);
            return (String) get.invoke(c, new Object[]{"qemu.hw.mainkeys"});
        } catch (Throwable th) {
            return value;
        }
    }

    /**
     * Without a navigation bar it returns 1024. With one it returns 8 on API 12 to 18, 3846 on API
     * 19 and up, and 1024 on API 11 and below.
     */
    public static int getSystemUiVisibility(Context context) {
        if (!hasNavigationBAr(context)) {
            return 1024;
        }
        return Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19 ? 8 : Build.VERSION.SDK_INT >= 19 ? 3846 : 1024;
    }

    /**
     * Uses the framework bool config_showNavigationBar when it exists. A qemu.hw.mainkeys value of
     * "1" forces false and "0" forces true. Without the resource, it assumes a navigation bar when
     * there is no permanent menu key.
     */
    public static boolean hasNavigationBAr(Context context) {
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (identifier != 0) {
            boolean z = resources.getBoolean(identifier);
            String qemuHwMainkeys = getQemuHwMainkeys();
            if ("1".equals(qemuHwMainkeys)) {
                return false;
            }
            if ("0".equals(qemuHwMainkeys)) {
                return true;
            }
            return z;
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    /**
     * Below API 17 it requires both no permanent menu key and no hardware back key. From API 17
     * on, it treats any gap between the real and usable display height as a navigation bar. Only
     * heights are compared.
     */
    public static boolean hasNavigationBar(Activity activity) {
        if (Build.VERSION.SDK_INT < 17) {
            return !ViewConfiguration.get(activity).hasPermanentMenuKey() && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        } else {
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            Point point2 = new Point();
            defaultDisplay.getSize(point);
            defaultDisplay.getRealSize(point2);
            if (point2.y != point.y) {
                return true;
            }
            return false;
        }
    }

    public static boolean isEmotionUIV2_3() {
        if (SystemProperties.getString("ro.build.version.emui", "unknown").equalsIgnoreCase("EmotionUI_2.3")) {
            return true;
        }
        return false;
    }

    public static boolean isEmotionUIV3_0() {
        if (SystemProperties.getString("ro.build.version.emui", "unknown").equalsIgnoreCase("EmotionUI_3.0")) {
            return true;
        }
        return false;
    }

    public static boolean isEmotionUIV3_1() {
        if (SystemProperties.getString("ro.build.version.emui", "unknown").equalsIgnoreCase("EmotionUI_3.1")) {
            return true;
        }
        return false;
    }

    /**
     * Same test as isEmotionUIV3_0.
     */
    public static boolean isEmotionUI_V3_0_duplicate() {
        if (SystemProperties.getString("ro.build.version.emui", "unknown").equalsIgnoreCase("EmotionUI_3.0")) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when the property is EmotionUI_3.0 or EmotionUI_3.1, ignoring case.
     */
    public static boolean isNoEmotionUIV3_0andV3_1() {
        String string = SystemProperties.getString("ro.build.version.emui", "unknown");
        if (string.equalsIgnoreCase("EmotionUI_3.0") || string.equalsIgnoreCase("EmotionUI_3.1")) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when the property is EmotionUI_3.1 or EmotionUI_2.3, ignoring case.
     */
    public static boolean isNoEmotionUIV3_1andV2_3() {
        String string = SystemProperties.getString("ro.build.version.emui", "unknown");
        if (string.equalsIgnoreCase("EmotionUI_3.1") || string.equalsIgnoreCase("EmotionUI_2.3")) {
            return true;
        }
        return false;
    }
}
