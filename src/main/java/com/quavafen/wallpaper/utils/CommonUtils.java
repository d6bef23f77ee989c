package com.quavafen.wallpaper.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Starts screens from any context, such as the app's own screen again once a permission was granted
 * in the system settings.
 */
public class CommonUtils {

    /**
     * Brings the given activity back to the front, telling it which permission type was granted
     * (extra "permission_type").
     */
    public static void startActivity(Context context, Class<?> activityClass, int permissionType) {
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("permission_type", permissionType);
        startActivityByIntent(context, intent);
    }

    /**
     * False when no screen answers the intent.
     */
    public static boolean startActivityByIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            IMLog.e("CommonUtils", e.getMessage());
            return false;
        }
    }
}
