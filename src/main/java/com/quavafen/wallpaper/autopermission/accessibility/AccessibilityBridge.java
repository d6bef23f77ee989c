package com.quavafen.wallpaper.autopermission.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

import com.quavafen.wallpaper.autopermission.permissionfix.IActionExecutor;
import com.quavafen.wallpaper.autopermission.permissionfix.IConstantCode;

/**
 * Links the app to its running accessibility service: the service registers itself here while the
 * system has it bound, and hands its window events to the step being executed.
 */
public class AccessibilityBridge {

    private static final AccessibilityBridge sInstance = new AccessibilityBridge();

    private AccessibilityService mService;
    private IActionExecutor mActionExecutor;

    public static AccessibilityBridge getInstance() {
        return sInstance;
    }

    /**
     * null while the user has not switched the service on.
     */
    public AccessibilityService getAccessibilityService() {
        return mService;
    }

    void attach(AccessibilityService service) {
        mService = service;
    }

    void detach(AccessibilityService service) {
        if (mService == service) {
            mService = null;
        }
    }

    public void setActionExecutor(IActionExecutor actionExecutor) {
        mActionExecutor = actionExecutor;
    }

    void onAccessibilityEvent(AccessibilityEvent event) {
        IActionExecutor executor = mActionExecutor;
        if (executor != null && !executor.isFinished()) {
            executor.onAccessibilityEvent(event);
        }
    }

    /**
     * Stops the fix in progress; the service stays on.
     */
    public void forceStop() {
        AccessibilityDirectorInstance.stopCurrentFix();
        IActionExecutor executor = mActionExecutor;
        if (executor != null && !executor.isFinished()) {
            executor.interrupt(IConstantCode.EXECUTE_CODE_INTERRUPT);
        }
        mActionExecutor = null;
    }

    /**
     * Stops the fix and switches the service off (Android 7 and later let a service do that).
     */
    public void closeService() {
        forceStop();
        AccessibilityService service = mService;
        if (service != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            service.disableSelf();
        }
    }
}
