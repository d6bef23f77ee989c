package com.quavafen.wallpaper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.obraren.xmoss.utils.RomUtils;
import com.quavafen.wallpaper.autopermission.activity.PermissionGuideActivity;
import com.quavafen.wallpaper.autopermission.model.IntentBean;
import com.quavafen.wallpaper.autopermission.model.PermissionRuleBean;
import com.quavafen.wallpaper.autopermission.permissionfix.IConstantCode;
import com.quavafen.wallpaper.autopermission.utils.AutoPermissionHelper;
import com.quavafen.wallpaper.autopermission.utils.DialerHelper;

import java.util.Arrays;

/**
 * Opens the system settings screen that holds a permission's switch, on each phone maker's system.
 */
public class JumpUtil {

    private static final String MIUI_PERMISSION_EDITOR = "miui.intent.action.APP_PERM_EDITOR";
    private static final String MIUI_SECURITY_CENTER = "com.miui.securitycenter";
    private static final String VIVO_PERMISSION_MANAGER = "com.vivo.permissionmanager";

    /**
     * Opens the permission's settings screen with the guide to the switch over it.
     */
    public static void jumpToPermissionSetting(Activity activity, int permissionId) {
        createPermissionRule(activity, permissionId).startActivityByIntentBean(activity);
        PermissionGuideActivity.startPermissionGuideActivity(permissionId, activity);
    }

    /**
     * Asks the system to make this app the default phone app.
     */
    public static void jumpToChangeDialer(Activity activity) {
        DialerHelper.replaceDefaultDialer(activity, IConstantCode.REQUEST_CODE_REPLACE_DIALER);
    }

    /**
     * The rule of one permission id: its settings screen on this phone, and the app name and the
     * permission's own name as the texts to tap there.
     */
    public static PermissionRuleBean createPermissionRule(Context context, int permissionId) {
        String pkg = context.getPackageName();
        String packageUri = "package:" + pkg;
        IntentBean intentBean;
        switch (permissionId) {
            case 1:
                intentBean = RomUtils.isMiui() ? miuiPermissionEditor(pkg)
                        : new IntentBean(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, null, null, packageUri);
                break;
            case 2:
                intentBean = new IntentBean(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, null, null, null);
                break;
            case 3:
                intentBean = autoStartSetting(packageUri);
                break;
            case 31:
                intentBean = new IntentBean(Settings.ACTION_MANAGE_WRITE_SETTINGS, null, null, packageUri);
                break;
            case 32:
            case 100:
                if (RomUtils.isMiui()) {
                    intentBean = miuiPermissionEditor(pkg);
                } else if (RomUtils.isVivo()) {
                    intentBean = new IntentBean(null, VIVO_PERMISSION_MANAGER,
                            "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity", null).putExtra("packagename", pkg);
                } else {
                    intentBean = appDetails(packageUri);
                }
                break;
            default:
                intentBean = appDetails(packageUri);
                break;
        }
        String tips = AutoPermissionHelper.getPermissionTips(permissionId);
        return new PermissionRuleBean(permissionId, intentBean,
                Arrays.asList(AutoPermissionHelper.getAppName(), tips == null ? "" : tips));
    }

    private static IntentBean autoStartSetting(String packageUri) {
        if (RomUtils.isEmui()) {
            return new IntentBean(null, "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity", null);
        } else if (RomUtils.isMiui()) {
            return new IntentBean(null, MIUI_SECURITY_CENTER, "com.miui.permcenter.autostart.AutoStartManagementActivity", null);
        } else if (RomUtils.isOppo()) {
            return new IntentBean(null, "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity", null);
        } else if (RomUtils.isVivo()) {
            return new IntentBean(null, VIVO_PERMISSION_MANAGER, "com.vivo.permissionmanager.activity.BgStartUpManagerActivity", null);
        }
        return appDetails(packageUri);
    }

    private static IntentBean miuiPermissionEditor(String pkg) {
        return new IntentBean(MIUI_PERMISSION_EDITOR, MIUI_SECURITY_CENTER, null, null).putExtra("extra_pkgname", pkg);
    }

    private static IntentBean appDetails(String packageUri) {
        return new IntentBean(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, null, null, packageUri);
    }

    /**
     * Starts another screen without letting a missing or refused target crash the caller; returns
     * false when the intent could not be started.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        return CommonUtils.startActivityByIntent(context, intent);
    }
}
