package com.quavafen.wallpaper.autopermission;

import android.content.Context;

import com.quavafen.wallpaper.autopermission.accessibility.AccessibilityDirectorInstance;
import com.quavafen.wallpaper.autopermission.accessibility.AccessibilitySetting;
import com.quavafen.wallpaper.autopermission.model.PermissionRuleBean;
import com.quavafen.wallpaper.autopermission.permissionfix.PermissionFixMgr;

/**
 * The app's side of the accessibility service for one fix screen: it hears the service's fixes
 * and, at the end of each, reports how many permissions it could not fix.
 */
public class AccessibilityClient implements PermissionFixMgr.OnPermissionFixMgrCallback {

    public interface OnAccessibilityClientCallback {
        void onFinish(int nResult);
    }

    private OnAccessibilityClientCallback mCallback;
    private int mNotFixedCount;

    /**
     * Replaces the client of an earlier fix screen.
     */
    public AccessibilityClient(Context context, AccessibilitySetting setting) {
        AccessibilityDirectorInstance.getInstance(context).setClient(this);
    }

    public void setOnAccessibilityClientCallback(OnAccessibilityClientCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onSinglePermissionFixStart(PermissionRuleBean ruleBean) {
    }

    @Override
    public void onActionExecute(int nState) {
    }

    @Override
    public void onSinglePermissionFixed(PermissionRuleBean ruleBean, boolean fixResult, int deviceId) {
        if (!fixResult) {
            mNotFixedCount++;
        }
    }

    @Override
    public void onFixFinished(boolean isSemiAutoSetting) {
        int notFixed = mNotFixedCount;
        mNotFixedCount = 0;
        if (mCallback != null) {
            mCallback.onFinish(notFixed);
        }
    }
}
