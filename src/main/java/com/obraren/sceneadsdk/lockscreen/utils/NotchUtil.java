package com.obraren.sceneadsdk.lockscreen.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * Sets window options so an activity can lay out into the display cutout.
 */
public class NotchUtil {
    /**
     * 是否支持刘海屏 0x00000100;
     */
    public static final int FLAG_NOTCH_SUPPORT = 0x00000100;

    /**
     * 是否处于竖屏固定方向 0x00000200;
     */
    public static final int FLAG_NOTCH_PORTRAIT = 0x00000200;

    /**
     * 是否处于横屏固定方向 0x00000400;
     */
    public static final int FLAG_NOTCH_HORIZONTAL = 0x00000400;

    private static int safeInsetTop = -1;

    /**
     * Both helpers run, and each guards its own API level.
     */
    public static void fullscreen(final Activity activity){
        fullscreenGeAndroidP(activity);
        fullscreenLtAndroidP(activity);
    }

    public static void fullscreenGeAndroidP(final Activity activity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            // Lets the window extend into the cutout on the short screen edges. Available from API
            // 28.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }

    public static void fullscreenLtAndroidP(final Activity activity){
        fullscreenLtAndroidPInXiaomi(activity);
    }

    /**
     * 小米刘海屏机型全屏适配
     * @param activity
     */
    public static void fullscreenLtAndroidPInXiaomi(Activity activity){
        // Applies only on API 26 and 27, with an exact lowercase brand match and the notch
        // property set to "1".
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            if (Build.BRAND.equals("xiaomi")) {
                String notch = getSystemProperty("ro.miui.notch", "0");
                if (notch.equals("1")){
                    try {
                        // addExtraFlags is not public API. A failure is printed and the activity
                        // continues without the flags.
                        Method method = Window.class.getMethod("addExtraFlags", int.class);
                        method.invoke(activity.getWindow(), FLAG_NOTCH_SUPPORT | FLAG_NOTCH_PORTRAIT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static String getSystemProperty(String key, String dft){
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            // get is static, so the class passed as receiver is ignored. Any failure returns dft.
            return (String) getMethod.invoke(systemPropertiesClass, key, dft);
        } catch (Exception e) {
            e.printStackTrace();
            return dft;
        }
    }

}
