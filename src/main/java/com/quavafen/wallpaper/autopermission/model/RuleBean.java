package com.quavafen.wallpaper.autopermission.model;

import java.util.List;

/**
 * The fix rules of one scene: which settings screen opens each permission and what the
 * accessibility service taps there.
 */
public class RuleBean {

    private final int mSceneId;
    private final List<PermissionRuleBean> mPermissionRuleBeanList;

    public RuleBean(int sceneId, List<PermissionRuleBean> permissionRuleBeanList) {
        mSceneId = sceneId;
        mPermissionRuleBeanList = permissionRuleBeanList;
    }

    public int getSceneId() {
        return mSceneId;
    }

    public List<PermissionRuleBean> getPermissionRuleBeanList() {
        return mPermissionRuleBeanList;
    }
}
