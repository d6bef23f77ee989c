package com.quavafen.wallpaper.autopermission.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.quavafen.wallpaper.autopermission.accessibility.AccessibilityBridge;
import com.quavafen.wallpaper.autopermission.accessibility.AccessibilitySetting;

import java.util.Locale;

public class AccessibilityUtil {
    private static final int JELLY_BEAN_SDK = 16;
    private static final int JELLY_BEAN_MR2_SDK = 18;
    private static final String PERMISSION_SDK_DIR = "permission_sdk";
    private static final String LOCALE_ZH_CN = "zh_CN";

    private static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    public static String getPermissionSDKDirPath() {
        return getPermissionSDKDirPath(AutoPermissionHelper.getInstance().getContext());
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 判断辅助功能是否开启
     */
    public static boolean isAccessibilityEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // Returns false whenever the bridge holds no service instance, even if the system setting
        // lists this service as enabled.
        if (AccessibilityBridge.getInstance().getAccessibilityService() == null) {
            return false;
        }
        // Stays 0 when ACCESSIBILITY_ENABLED is missing, so a missing key counts as disabled.
        int mAccessibilityEnable = 0;
        try {
            mAccessibilityEnable = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException mE) {
            mE.printStackTrace();
        }
        // Entries in ENABLED_ACCESSIBILITY_SERVICES take the form "package/service", and they are
        // compared ignoring case.
        final String service = context.getPackageName() + "/" + AccessibilitySetting.sAccessibilityServiceName;
        if (mAccessibilityEnable == 1) {
            String settingValue;
            // Entries in the setting are separated by colons.
            TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
            settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (null == settingValue) {
                return false;
            }
            mStringColonSplitter.setString(settingValue);
            while (mStringColonSplitter.hasNext()) {
                String accessabilityService = mStringColonSplitter.next();
                if (accessabilityService.equalsIgnoreCase(service)) {
                    return true;
                }
            }

        }
        return false;
    }

    public static boolean isLessAndroidV16() {
        if (getSdkInt() < JELLY_BEAN_SDK) {
            return true;
        }
        return false;
    }

    public static boolean isLessAndroidV18() {
        if (getSdkInt() < JELLY_BEAN_MR2_SDK) {
            return true;
        }
        return false;
    }

    public static boolean isZH_CNLocale(Context context) {
        // The resource configuration locale is used only when the default locale is null.
        Locale mLocale = Locale.getDefault();

        if (mLocale == null) {
            mLocale = getLocale(context);
        }

        if (mLocale == null) {
            return false;
        }

        String language = mLocale.toString();
        // Requires an exact match, so "zh" or a locale that carries a script or variant returns
        // false.
        if (language != null && language.equals("zh_CN")) {
            return true;
        }

        return false;
    }

    public static String getPermissionSDKDirPath(Context context) {
        final Context mContext = context;
        if (mContext == null) {
            return null;
        }
        // Mode 0 is MODE_PRIVATE, and getDir creates the directory if it is missing.
        return mContext.getDir(PERMISSION_SDK_DIR, 0).getAbsolutePath();
    }
}
