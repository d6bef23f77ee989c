package com.quavafen.wallpaper.autopermission.accessibility;

import android.content.Context;

import com.quavafen.wallpaper.autopermission.entity.AutoPermission;
import com.quavafen.wallpaper.autopermission.model.PermissionRuleBean;
import com.quavafen.wallpaper.autopermission.model.RuleBean;
import com.quavafen.wallpaper.autopermission.utils.AutoPermissionHelper;
import com.quavafen.wallpaper.utils.JumpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The accessibility fix of one scene: a rule for each permission the fixer was set up with.
 */
public class AccessibilitySetting {

    /**
     * The service's class, as the system lists it in ENABLED_ACCESSIBILITY_SERVICES after the
     * package name.
     */
    public static String sAccessibilityServiceName = PermissionAccessibilityService.class.getName();

    private int mSceneId;

    /**
     * Builds the scene's rules and hands them to AutoPermissionHelper, whose permission intents
     * then come from them.
     */
    public void init(int sceneId) {
        mSceneId = sceneId;
        Context context = AutoPermissionHelper.getInstance().getContext();
        List<PermissionRuleBean> rules = new ArrayList<>();
        if (context != null && AutoPermissionHelper.sPermissionList != null) {
            for (AutoPermission permission : AutoPermissionHelper.sPermissionList) {
                rules.add(JumpUtil.createPermissionRule(context, permission.getPermissionId()));
            }
        }
        AutoPermissionHelper.getInstance().setPermissionRuleBean(new RuleBean(sceneId, rules));
    }

    public int getSceneId() {
        return mSceneId;
    }
}
