package com.quavafen.wallpaper.autopermission.cmshow;

import android.app.Activity;

import com.quavafen.wallpaper.autopermission.AccessibilityClient;

/**
 * Asks for the permissions of a fix, automatically or by hand, and reports its end.
 */
public interface IPermissionController {

    void init(Activity activity);

    void requestPermission();

    boolean isFinished();

    /**
     * The fix ended: timers and receivers stop.
     */
    void onFinished();

    void release();

    void setOnAccessibilityClientCallback(AccessibilityClient.OnAccessibilityClientCallback listener);
}
