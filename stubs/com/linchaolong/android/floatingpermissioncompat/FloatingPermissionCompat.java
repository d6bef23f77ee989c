/** Stand-in for FloatingPermissionCompat (not served): reads whether the app may draw over other apps. */
package com.linchaolong.android.floatingpermissioncompat;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public final class FloatingPermissionCompat {

    private static final FloatingPermissionCompat INSTANCE = new FloatingPermissionCompat();

    private FloatingPermissionCompat() {
    }

    public static FloatingPermissionCompat get() {
        return INSTANCE;
    }

    /** Before API 23 the overlay permission is granted at install time. */
    public boolean check(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
