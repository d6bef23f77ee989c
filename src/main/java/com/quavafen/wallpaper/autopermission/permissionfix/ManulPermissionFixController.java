/*
 * Handles a manual permission request by type. It picks the first PermissionRuleBean whose getType
 * matches and asks PermissionHelper.checkPermissionByType for the current status. It then either
 * reports the permission as already granted or hands the rule to the matching FixPermissionTool
 * method. The tool is built with this activity's class and an empty callback, so a later grant
 * shows up only as the tool relaunching that same activity with the type code.
 */
package com.quavafen.wallpaper.autopermission.permissionfix;

import android.app.Activity;

import com.quavafen.wallpaper.autopermission.model.PermissionRuleBean;
import com.quavafen.wallpaper.autopermission.utils.device.DeviceUtils;
import com.quavafen.wallpaper.autopermission.utils.device.VivoHelper;
import com.quavafen.wallpaper.utils.CommonUtils;

import java.util.List;

/**
 * 手动权限设置管理类
 */
public class ManulPermissionFixController {

    private Activity mActivity;
    private List<PermissionRuleBean> mPermissionRuleBeanList = null;
    private FixPermissionTool mFixPermissionTool;

    public ManulPermissionFixController(Activity activity, List<PermissionRuleBean> permissionRuleBeanList) {
        mActivity = null;
        mPermissionRuleBeanList = null;
        mActivity = activity;
        mPermissionRuleBeanList = permissionRuleBeanList;
        // Constructing the tool starts its once-a-second polling timer right away.
        mFixPermissionTool = new FixPermissionTool(activity, activity.getClass(), new FixPermissionTool.OnFixResultCallBack() {
            @Override
            public void onFixResult(int fixType, int result) {
            }
        });
    }

    /**
     * @return 1 权限已开启, 2 已发起修复
     */
    public int fixPermissionByType(int permissionType){
        // Stays null when no rule has this type; a later entry with the same type is never used.
        PermissionRuleBean permissionRule = null;
        for(PermissionRuleBean permissionRuleBean: mPermissionRuleBeanList) {
            if (permissionRuleBean.getType() == permissionType) {
                permissionRule = permissionRuleBean;
                break;
            }
        }

        // Granted here means PERMISSION_STATU_GRANT. For example, type 10 already granted
        // relaunches the activity and returns 1, except on devices matching the
        // brand-and-ROM-version check, where it returns 1 without relaunching.
        if(PermissionHelper.checkPermissionByType(mActivity.getApplicationContext(),permissionType,3) == IConstantCode.PERMISSION_STATU_GRANT){
            //权限已开启
            if(DeviceUtils.isVivo() && VivoHelper.isVersionGreatOrEqual3dot1()){
                return 1;
            }
            CommonUtils.startActivity(mActivity.getApplication().getApplicationContext(),mActivity.getClass(),permissionType);
            return 1;
        }

        // Types without a case, and types whose fix method finds its own check already passing,
        // start nothing yet still return 2.
        switch (permissionType)
        {
            case 10:
                mFixPermissionTool.fixNotificationsEnabledPermission(permissionRule);
                break;
            case 11:
                mFixPermissionTool.fixShortcutPermission(permissionRule);
                break;
            case 13:
                mFixPermissionTool.fixShortcutPermission13(permissionRule);
                break;
            case 32:
                mFixPermissionTool.fixControlLockedScreenPermission(permissionRule);
                break;
            case 2:
                mFixPermissionTool.fixNotificationListenersPermission(permissionRule);
                break;
            case 1:
                mFixPermissionTool.fixFloatWindowPermission(permissionRule);
                break;
            case 31:
                mFixPermissionTool.requestWritePermission(permissionRule);
                break;
            case 4:
                mFixPermissionTool.fixGetUsageStatsPermission(permissionRule);
                break;
            case 3:
                mFixPermissionTool.fixAutoStartPermission(permissionRule);
                break;
            case 12:
                mFixPermissionTool.fixAccessibilityServicesPermission(permissionRule);
                break;
            case 100:
                mFixPermissionTool.fixStartBgActivityPermission(permissionRule);
                break;
            case 101:
                mFixPermissionTool.fixDefauleDialerPackagePermission(permissionRule);
                break;
        }

        return 2;
    }
}
