package com.quavafen.wallpaper.autopermission.permissionfix;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether one of the call-show permissions is open, by the type codes the screens use: 1 float
 * window, 2 notification access, 31 write settings (ringtone), 100 start from the background
 * (allowed with the float window from Android 10 on). Types this system does not gate (auto-start,
 * lock-screen display) count as open. The scene says where the check is made and does not change
 * the answer here.
 */
public class PermissionHelper {

    public static final int GRANTED = 3;
    public static final int DENIED = 1;

    public static int checkPermissionByType(Context context, int type, int scene) {
        boolean granted;
        switch (type) {
            case 1:
                granted = Settings.canDrawOverlays(context);
                break;
            case 2:
                granted = NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
                break;
            case 31:
                granted = Settings.System.canWrite(context);
                break;
            case 100:
                granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Settings.canDrawOverlays(context);
                break;
            default:
                granted = true;
                break;
        }
        return granted ? GRANTED : DENIED;
    }
}
