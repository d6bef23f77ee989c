package com.quavafen.wallpaper.autopermission.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.quavafen.wallpaper.autopermission.AccessibilityClient;
import com.quavafen.wallpaper.autopermission.permissionfix.PermissionHelper;
import com.quavafen.wallpaper.utils.IMLog;

public class DialerHelper {
    static private final String DIALER_PACKAGE = "com.android.dialer";
    static private final String CONTACTS_PACKAGE = "com.android.contacts";

    public static boolean isDefaultDialerPackage(Context context) {
        // The default dialer package is only queried from API 23 (M) on, so earlier versions
        // report false.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);

        if (tm == null) {
            return false;
        }

        IMLog.d("isDefaultDialerPackage " + tm.getDefaultDialerPackage());
        // TextUtils.equals tolerates a null default dialer package.
        return TextUtils.equals(context.getPackageName(), tm.getDefaultDialerPackage());
    }

    public static void stubDialerChange(Context context, boolean restore) {
        IMLog.d("m16979a 空实现");
    }

    public static boolean hasDialerPermissions(Context context) {
        // Starts as true, and each permission is checked only when a rule of that type exists. Any
        // result other than 3 clears the flag.
        boolean hasPermissions = true;
        // 后台弹出界面
        if (PermissionHelper.checkPermisisonRuleBeanTypeExist(context,
                40,
                AutoPermissionHelper.PERMISSION_BACKGROUND_ACTIVITY)) {
            if (PermissionHelper.checkPermissionByType(context,
                    AutoPermissionHelper.PERMISSION_BACKGROUND_ACTIVITY,
                    AutoPermissionHelper.PERMISSION_READ_NOTIFY)
                    != 3) {
                hasPermissions = false;
            }
        }

        // 锁屏显示
        if (PermissionHelper.checkPermisisonRuleBeanTypeExist(context,
                40,
                AutoPermissionHelper.PERMISSION_LOCK_SCREEN_SHOW)) {
            // Skipped once the background-activity check has already failed.
            if (hasPermissions && PermissionHelper.checkPermissionByType(context,
                    AutoPermissionHelper.PERMISSION_LOCK_SCREEN_SHOW,
                    AutoPermissionHelper.PERMISSION_READ_NOTIFY)
                    != 3) {
                hasPermissions = false;
            }
        }

        return hasPermissions;
    }

    public static void replaceDefaultDialer(Activity activity, int requestCode) {
        final Intent changeDefaultDialer = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
        changeDefaultDialer.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                activity.getPackageName());

        try {
            activity.startActivityForResult(changeDefaultDialer, requestCode);
        } catch (Exception e) {
            // Retries only when the exception text mentions FLAG_ACTIVITY_NEW_TASK. A failed retry
            // is only logged, and the first exception is printed either way.
            if (e.toString().contains("FLAG_ACTIVITY_NEW_TASK")) {
                // 带上 FLAG_ACTIVITY_NEW_TASK 重试
                changeDefaultDialer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivityForResult(changeDefaultDialer, requestCode);
                } catch (Exception mE2) {
                    mE2.printStackTrace();
                }
            }
            e.printStackTrace();
        }
    }

    /**
     * Callback that ignores the result code.
     */
    public static class NoOpAccessibilityCallback implements AccessibilityClient.OnAccessibilityClientCallback {
        @Override
        public void onFinish(int resultCode) {
        }
    }
}
