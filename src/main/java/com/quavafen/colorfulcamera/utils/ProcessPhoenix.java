package com.quavafen.colorfulcamera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Restarts the app after its data changed: the launcher activity starts again in a new task that
 * replaces the current one.
 */
public class ProcessPhoenix {

    public static void triggerRebirth(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
