package com.quavafen.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavafen.base.Quavafen;

/**
 * 基础库 SharedPreferences 读写
 * All keys share one file of the application set by Quavafen.init, so values survive restarts.
 */
public class SharedPreferenceUtils {

    private static final String FILE_NAME = "com.quavafen.base";

    private static SharedPreferences getPreferences() {
        return Quavafen.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key never written reads as true. The flags read this way, such as "is_first_start_app",
     * are only ever written false once their first time is over.
     */
    public static boolean readBoolean(String key) {
        return readBoolean(key, true);
    }

    public static boolean readBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void writeBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * 0 when the key was never written.
     */
    public static long readLong(String key) {
        return getPreferences().getLong(key, 0L);
    }

    public static void writeLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static String readString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static void writeString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
