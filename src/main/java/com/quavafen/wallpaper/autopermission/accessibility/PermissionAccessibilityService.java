package com.quavafen.wallpaper.autopermission.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

/**
 * The app's accessibility service (switched on by the user in the system's accessibility
 * settings): it lets the one-key fix read and tap the system settings screens.
 */
public class PermissionAccessibilityService extends AccessibilityService {

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        AccessibilityBridge.getInstance().attach(this);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityBridge.getInstance().onAccessibilityEvent(event);
    }

    @Override
    public void onInterrupt() {
        AccessibilityBridge.getInstance().forceStop();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AccessibilityBridge.getInstance().detach(this);
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        AccessibilityBridge.getInstance().detach(this);
        super.onDestroy();
    }
}
