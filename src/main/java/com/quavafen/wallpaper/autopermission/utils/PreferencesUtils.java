package com.quavafen.wallpaper.autopermission.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The permission flags the user confirmed by hand ("float_window_permission",
 * "cm_permission_auto_start", "write_system_setting", "screen_lock_display", "start_bg_activity"),
 * kept in the SharedPreferences file "auto_permission".
 */
public class PreferencesUtils {

    private static PreferencesUtils sInstance;
    private final SharedPreferences mPreferences;

    private PreferencesUtils(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences("auto_permission", Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferencesUtils(context);
        }
        return sInstance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
