package com.quavafen.wallpaper.autopermission.utils.device;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Phone models and system versions whose float-window (overlay) permission works differently.
 */
public class PhoneModelUtils {

    /**
     * Models whose overlay state cannot be read, so the user's own answer is kept instead.
     */
    private static final List<String> FLOAT_WINDOW_UNREADABLE_MODELS = Arrays.asList("MI 4LTE", "MI NOTE LTE", "MI PAD");

    private static String miuiVersion() {
        return SystemProperties.getString("ro.miui.ui.version.name", "unknown");
    }

    private static String emuiVersion() {
        return SystemProperties.getString("ro.build.version.emui", "unknown");
    }

    public static boolean isXiaomiDevice() {
        return com.obraren.xmoss.utils.RomUtils.isMiui();
    }

    public static boolean isMiuiV7() {
        return "V7".equalsIgnoreCase(miuiVersion());
    }

    /**
     * MIUI V7 before Android 6.
     */
    public static boolean isMiuiV7BeforeM() {
        return isMiuiV7() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static boolean isMiuiV8() {
        return "V8".equalsIgnoreCase(miuiVersion());
    }

    public static boolean isMiuiV9() {
        return "V9".equalsIgnoreCase(miuiVersion());
    }

    public static boolean isEmotionUI() {
        return DeviceUtils.isEmotionUI();
    }

    public static boolean isEmotionUIV2_3() {
        return "EmotionUI_2.3".equalsIgnoreCase(emuiVersion());
    }

    public static boolean isEmotionUIV3() {
        return emuiVersion().startsWith("EmotionUI_3");
    }

    public static boolean isEmotionUIV4() {
        return emuiVersion().startsWith("EmotionUI_4");
    }

    public static boolean isVivoY66() {
        return "vivo Y66".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isVivoY66L() {
        return "vivo Y66L".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isVivoY53() {
        return "vivo Y53".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isLeX620Model() {
        return "Le X620".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isInList() {
        return FLOAT_WINDOW_UNREADABLE_MODELS.contains(Build.MODEL);
    }

    /**
     * MIUI from V7 on asks for the overlay permission.
     */
    public static boolean needRequestFloatWindowPermissionMiuiV7(Context context) {
        String version = miuiVersion();
        try {
            return Integer.parseInt(version.substring(1)) >= 7;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The overlay app-op (24, SYSTEM_ALERT_WINDOW) is allowed for this app.
     */
    public static boolean checkOp(Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            int mode = (int) method.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkNeedRequestFloatWindowPermission(Context context) {
        return !checkOp(context);
    }
}
