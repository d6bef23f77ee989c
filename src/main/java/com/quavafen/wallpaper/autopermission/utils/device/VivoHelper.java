package com.quavafen.wallpaper.autopermission.utils.device;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * vivo's own permission state, which its permission manager keeps in content providers, and its
 * system version.
 */
public class VivoHelper {

    private static final String FLOAT_WINDOW_URI = "content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp";
    private static final String FLOAT_WINDOW_URI_V2 = "content://com.vivo.permissionmanager.provider.permission/float_window_apps";
    private static final String START_BG_ACTIVITY_URI = "content://com.vivo.permissionmanager.provider.permission/start_bg_activity";

    public static boolean isVivoRomVersionGreatOrEqV2_5() {
        return DeviceUtils.isVivoRomVersionGreatOrEqV2_5();
    }

    /**
     * "rom_3.1" and later. An unreadable version gives false.
     */
    public static boolean isVersionGreatOrEqual3dot1() {
        if (!DeviceUtils.isVivo()) {
            return false;
        }
        String version = SystemProperties.getString("ro.vivo.rom.version", "unknown");
        try {
            String[] parts = version.split("_")[1].split("\\.");
            int major = Integer.parseInt(parts[0]);
            return major > 3 || (major == 3 && parts.length > 1 && Integer.parseInt(parts[1]) >= 1);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The launcher lets apps add shortcuts unless vivo's permission manager says otherwise; its
     * state is not readable by other apps.
     */
    public static boolean hasShortcutPermission() {
        return true;
    }

    public static boolean allowFloatWindowApp(Context context) {
        return readState(context, FLOAT_WINDOW_URI, "pkgname=?", "currentlmode") == 0;
    }

    public static boolean allowFloatWindowApp_ver2(Context context) {
        return readState(context, FLOAT_WINDOW_URI_V2, "pkgname=?", "currentmode") == 0;
    }

    public static boolean checkStartBgActivityPermission(Context context) {
        return readState(context, START_BG_ACTIVITY_URI, "pkgname=?", "currentstate") == 0;
    }

    /**
     * The state column of this package's row, or -1 when there is no provider or no row.
     */
    private static int readState(Context context, String uri, String selection, String column) {
        if (context == null) {
            return -1;
        }
        try (Cursor cursor = context.getContentResolver().query(Uri.parse(uri), null, selection,
                new String[]{context.getPackageName()}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
