/*
 * Keeps the dynamic-wallpaper settings in one named SharedPreferences file, behind typed getters
 * and setters for each setting. Each named accessor passes its key constant to a generic read or
 * write helper, and every helper opens the same file through getSharedPreferences. Setting a
 * different wallpaper also stores the current time under its own key, so the two values change
 * together. Every write goes through apply, so a read on the same preferences object straight
 * afterwards already sees the new value.
 */
package com.obraren.wallpapersdk.utils;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SprefUtil {
    public static final String FILE_NAME = "share_wallpaper_data";

    public static final String KEY_DYNAMIC_WALLPAPER = "key_dynamic_wallpaper";
    public static final String KEY_CUSTOM_DYNAMIC_WALLPAPER = "key_custom_dynamic_wallpaper";
    public static final String KEY_DYNAMIC_WALLPAPER_CHANGE_FREQUENCE = "key_dynamic_wallpaper_change_frequence";
    public static final String KEY_DYNAMIC_WALLPAPER_MUTE = "key_dynamic_wallpaper_mute";
    public static final String KEY_DYNAMIC_WALLPAPER_AUTO = "key_dynamic_wallpaper_auto";
    public static final String KEY_DYNAMIC_WALLPAPER_CURRENT_POSITION = "key_dynamic_wallpaper_current_position";
    public static final String KEY_DYNAMIC_WALLPAPER_SET_TIME = "key_dynamic_wallpaper_set_time";

    public static void setDynamicWallpaperSetTime(long time, Context context) {
        writeLong(KEY_DYNAMIC_WALLPAPER_SET_TIME, time, context);
    }

    /**
     * Returns 0 until setDynamicWallpaper has stored a new value at least once.
     */
    public static long getDynamicWallpaperSetTime(Context context) {
        return readLong(KEY_DYNAMIC_WALLPAPER_SET_TIME, context);
    }

    /**
     * Only a value that differs from the stored one is written and time-stamped; TextUtils.equals
     * handles nulls. Because readString returns "" for a missing key, passing "" when nothing is
     * stored counts as no change and records no time.
     */
    public static void setDynamicWallpaper(String dynamicWallpaper, Context context) {
        String current = getDynamicWallpaper(context);
        if (!TextUtils.equals(dynamicWallpaper, current)) {
            writeString(KEY_DYNAMIC_WALLPAPER, dynamicWallpaper, context);
            setDynamicWallpaperSetTime(System.currentTimeMillis(), context);
        }
    }

    public static String getDynamicWallpaper(Context context) {
        return readString(KEY_DYNAMIC_WALLPAPER, context);
    }

    /**
     * Uses the same change check as setDynamicWallpaper but records no set time.
     */
    public static void setCustomDynamicWallpaper(String dynamicWallpaper, Context context) {
        String current = getCustomDynamicWallpaper(context);
        if (!TextUtils.equals(dynamicWallpaper, current)) {
            writeString(KEY_CUSTOM_DYNAMIC_WALLPAPER, dynamicWallpaper, context);
        }
    }

    public static String getCustomDynamicWallpaper(Context context) {
        return readString(KEY_CUSTOM_DYNAMIC_WALLPAPER, context);
    }

    public static void setDynamicWallpaperChangeFrequence(long time, Context context) {
        writeLong(KEY_DYNAMIC_WALLPAPER_CHANGE_FREQUENCE, time, context);
    }

    /**
     * Without a stored value this returns AlarmManager.INTERVAL_HOUR, one hour in milliseconds
     * (3,600,000).
     */
    public static long getDynamicWallpaperChangeFrequence(Context context) {
        return readLong(KEY_DYNAMIC_WALLPAPER_CHANGE_FREQUENCE, AlarmManager.INTERVAL_HOUR, context);
    }

    public static void setDynamicWallpaperMute(boolean isMute, Context context) {
        writeBoolean(KEY_DYNAMIC_WALLPAPER_MUTE, isMute, context);
    }

    /**
     * A setting that was never written reads as muted, because the default is true.
     */
    public static boolean isDynamicWallpaperMute(Context context) {
        return readBoolean(KEY_DYNAMIC_WALLPAPER_MUTE, true, context);
    }

    public static void setDynamicWallpaperAuto(boolean isAuto, Context context) {
        writeBoolean(KEY_DYNAMIC_WALLPAPER_AUTO, isAuto, context);
    }

    /**
     * A setting that was never written reads as off.
     */
    public static boolean isDynamicWallpaperAuto(Context context) {
        return readBoolean(KEY_DYNAMIC_WALLPAPER_AUTO, false, context);
    }

    public static void setDynamicWallpaperPosition(int position, Context context) {
        writeInt(KEY_DYNAMIC_WALLPAPER_CURRENT_POSITION, position, context);
    }

    /**
     * Returns 0 when no position was stored, which cannot be told apart from a stored position of
     * 0.
     */
    public static int getDynamicWallpaperPosition(Context context) {
        return readInt(KEY_DYNAMIC_WALLPAPER_CURRENT_POSITION, context);
    }

    /**
     * Every helper below opens the file through here, so all keys share one file name and one
     * mode.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
    }

    /**
     * apply updates the in-memory map at once and writes to disk in the background; it reports no
     * success or failure.
     */
    public static void writeInt(String key, int value, Context context) {
        getSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static void writeBoolean(String key, boolean value, Context context) {
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void writeLong(String key, long value, Context context) {
        getSharedPreferences(context).edit().putLong(key, value).apply();
    }

    public static void writeString(String key, String value, Context context) {
        // Under the SharedPreferences contract, a null value removes the key, so it later reads
        // back as "".
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void remove(String key, Context context) {
        getSharedPreferences(context).edit().remove(key).apply();
    }

    public static void removeAll(Context context) {
        // Clears every key in the file, including the wallpaper, its set time and the settings, so
        // each getter falls back to its default.
        getSharedPreferences(context).edit().clear().apply();
    }

    public static boolean readBoolean(String key, Context context) {
        return getSharedPreferences(context).getBoolean(key, false);
    }

    public static boolean readBoolean(String key, boolean defValue, Context context) {
        return getSharedPreferences(context).getBoolean(key, defValue);
    }

    public static int readInt(String key, Context context) {
        return getSharedPreferences(context).getInt(key, 0);
    }

    public static int readInt(String key, int defValue, Context context) {
        return getSharedPreferences(context).getInt(key, defValue);
    }

    public static String readString(String key, Context context) {
        // A missing key gives "" rather than null, which is what the change checks in the setters
        // compare against.
        return getSharedPreferences(context).getString(key, "");
    }

    public static long readLong(String key, Context context) {
        return getSharedPreferences(context).getLong(key, 0);
    }

    public static long readLong(String key, long defValue, Context context) {
        return getSharedPreferences(context).getLong(key, defValue);
    }
}
