package com.quavafen.wallpaper.autopermission.accessibility;

import android.content.Context;

import com.quavafen.wallpaper.autopermission.model.AccessibilityInternalSetting;
import com.quavafen.wallpaper.autopermission.model.PermissionRuleBean;
import com.quavafen.wallpaper.autopermission.permissionfix.PermissionFixMgr;
import com.quavafen.wallpaper.autopermission.utils.AutoPermissionHelper;
import com.quavafen.wallpaper.utils.JumpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the fixes the service is asked for, one at a time, and tells every listener how each
 * permission went.
 */
public class AccessibilityDirectorInstance implements PermissionFixMgr.OnPermissionFixMgrCallback {

    private static AccessibilityDirectorInstance sInstance;

    private final List<PermissionFixMgr.OnPermissionFixMgrCallback> mListeners = new CopyOnWriteArrayList<>();
    private PermissionFixMgr mFixMgr;
    /**
     * The app-side client of the latest fix screen; it hears the end of every fix.
     */
    private PermissionFixMgr.OnPermissionFixMgrCallback mClient;

    public static synchronized AccessibilityDirectorInstance getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AccessibilityDirectorInstance();
        }
        return sInstance;
    }

    static synchronized void stopCurrentFix() {
        if (sInstance != null) {
            sInstance.stopFix();
        }
    }

    public void setClient(PermissionFixMgr.OnPermissionFixMgrCallback client) {
        mClient = client;
    }

    public void addListener(PermissionFixMgr.OnPermissionFixMgrCallback listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(PermissionFixMgr.OnPermissionFixMgrCallback listener) {
        mListeners.remove(listener);
    }

    /**
     * A fix already running is stopped first. Each type uses the scene's rule, or the phone's
     * settings screen for it when the scene has none.
     */
    public void startFix(Context context, AccessibilityInternalSetting setting) {
        stopFix();
        List<PermissionRuleBean> sceneRules = AutoPermissionHelper.getInstance().getPermissionRuleBean() == null ? null
                : AutoPermissionHelper.getInstance().getPermissionRuleBean().getPermissionRuleBeanList();
        List<PermissionRuleBean> rules = new ArrayList<>();
        for (int type : setting.getPermissionTypes()) {
            PermissionRuleBean rule = null;
            if (sceneRules != null) {
                for (PermissionRuleBean sceneRule : sceneRules) {
                    if (sceneRule.getType() == type) {
                        rule = sceneRule;
                        break;
                    }
                }
            }
            rules.add(rule != null ? rule : JumpUtil.createPermissionRule(context, type));
        }
        mFixMgr = new PermissionFixMgr(context, rules, this);
        mFixMgr.start();
    }

    public void stopFix() {
        if (mFixMgr != null) {
            mFixMgr.stop();
            mFixMgr = null;
        }
    }

    @Override
    public void onActionExecute(int nState) {
        for (PermissionFixMgr.OnPermissionFixMgrCallback listener : mListeners) {
            listener.onActionExecute(nState);
        }
        if (mClient != null) {
            mClient.onActionExecute(nState);
        }
    }

    @Override
    public void onSinglePermissionFixed(PermissionRuleBean ruleBean, boolean fixResult, int deviceId) {
        for (PermissionFixMgr.OnPermissionFixMgrCallback listener : mListeners) {
            listener.onSinglePermissionFixed(ruleBean, fixResult, deviceId);
        }
        if (mClient != null) {
            mClient.onSinglePermissionFixed(ruleBean, fixResult, deviceId);
        }
    }

    @Override
    public void onFixFinished(boolean isSemiAutoSetting) {
        mFixMgr = null;
        for (PermissionFixMgr.OnPermissionFixMgrCallback listener : mListeners) {
            listener.onFixFinished(isSemiAutoSetting);
        }
        if (mClient != null) {
            mClient.onFixFinished(isSemiAutoSetting);
        }
    }

    @Override
    public void onSinglePermissionFixStart(PermissionRuleBean ruleBean) {
        for (PermissionFixMgr.OnPermissionFixMgrCallback listener : mListeners) {
            listener.onSinglePermissionFixStart(ruleBean);
        }
        if (mClient != null) {
            mClient.onSinglePermissionFixStart(ruleBean);
        }
    }
}
