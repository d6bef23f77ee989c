package com.quavafen.wallpaper.autopermission.permissionfix;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.obraren.xmoss.utils.RomUtils;
import com.quavafen.wallpaper.autopermission.entity.AutoPermission;
import com.quavafen.wallpaper.autopermission.model.PermissionRuleBean;
import com.quavafen.wallpaper.autopermission.model.RuleBean;
import com.quavafen.wallpaper.autopermission.permissioncheck.CheckBase;
import com.quavafen.wallpaper.autopermission.permissioncheck.CheckHuawei;
import com.quavafen.wallpaper.autopermission.permissioncheck.CheckXiaomi;
import com.quavafen.wallpaper.autopermission.utils.AccessibilityUtil;
import com.quavafen.wallpaper.autopermission.utils.AutoPermissionHelper;
import com.quavafen.wallpaper.autopermission.utils.DialerHelper;
import com.quavafen.wallpaper.autopermission.utils.FloatWindowsPermissionHelper;
import com.quavafen.wallpaper.autopermission.utils.PreferencesUtils;
import com.quavafen.wallpaper.autopermission.utils.ShortcutPermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether each permission the fixer knows is granted, by permission id (1 float window, 2
 * notification listener, 3 auto-start, 4 usage stats, 10 notifications, 11/13 launcher shortcut,
 * 12 accessibility, 31 write settings, 32 show on lock screen, 100 background start, 101 default
 * dialer). The system-wide ones are asked of the system; the rest go to the phone maker's checker
 * (CheckHuawei on EMUI, CheckXiaomi on MIUI, CheckBase elsewhere).
 */
public class PermissionHelper {

    /**
     * IConstantCode.PERMISSION_STATU_GRANT (3) when granted, else PERMISSION_STATU_DISGRANT (2).
     * mode is the caller's purpose (1 list, 2 state, 3 fix) and gives the same answer.
     */
    public static int checkPermissionByType(Context context, int type, int mode) {
        if (context == null) {
            return IConstantCode.PERMISSION_STATU_DISGRANT;
        }
        boolean granted;
        switch (type) {
            case 1:
                granted = checkFloatWindowPermission(context);
                break;
            case 2:
                granted = isEnabledNotificationListeners(context, "");
                break;
            case 4:
                granted = callCanGetUsageStats(context);
                break;
            case 10:
                granted = areNotificationsEnabled(context);
                break;
            case 11:
            case 13:
                granted = hasShortcutPermission();
                break;
            case 12:
                granted = callCanAccessibilityServices(context);
                break;
            case 101:
                granted = isDefauleDialerPackage(context);
                break;
            default:
                granted = checkByRom(context, type);
                break;
        }
        return granted ? IConstantCode.PERMISSION_STATU_GRANT : IConstantCode.PERMISSION_STATU_DISGRANT;
    }

    /**
     * Auto-start (3) is the checkers' TYPE_AUTO_START (4); 31, 32 and 100 are theirs as they are.
     * What a checker cannot tell is what the user confirmed by hand.
     */
    private static boolean checkByRom(Context context, int type) {
        CheckBase checker = RomUtils.isEmui() ? new CheckHuawei(context)
                : RomUtils.isMiui() ? new CheckXiaomi(context) : new CheckBase(context);
        int result = checker.checkPermission(type == 3 ? CheckBase.TYPE_AUTO_START : type);
        String confirmed = PermissionFixMgr.CONFIRMED_FLAGS.get(type);
        if (result == CheckBase.RESULT_NO_CONTEXT && confirmed != null) {
            return PreferencesUtils.getInstance(context).getBoolean(confirmed, false);
        }
        return result == CheckBase.RESULT_GRANTED;
    }

    public static boolean checkFloatWindowPermission(Context context) {
        return context != null && FloatWindowsPermissionHelper.hasFloatWindowPermission(context);
    }

    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static boolean checkCanWritePermission(Context context) {
        return Settings.System.canWrite(context);
    }

    public static boolean canControlLockedScreen(Context context) {
        return checkByRom(context, CheckBase.PERMISSION_SCREEN_LOCK_DISPLAY);
    }

    public static boolean checkStartBgActivityPermission() {
        return checkByRom(AutoPermissionHelper.getInstance().getContext(), CheckBase.PERMISSION_BACKGROUND_ACTIVITY);
    }

    public static boolean checkAutoStartPermission() {
        return checkByRom(AutoPermissionHelper.getInstance().getContext(), 3);
    }

    /**
     * The app's notification listener is switched on in the system settings.
     */
    public static boolean isEnabledNotificationListeners(Context context, String listenerName) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean callCanGetUsageStats(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean callCanAccessibilityServices(Context context) {
        return AccessibilityUtil.isAccessibilityEnabled(context);
    }

    public static boolean isDefauleDialerPackage(Context context) {
        return DialerHelper.isDefaultDialerPackage(context);
    }

    /**
     * Phones without a launcher-shortcut rule need no such permission.
     */
    public static boolean hasShortcutPermission() {
        ShortcutPermissionHelper.ShortcutPermissionSolver solver = ShortcutPermissionHelper.getInstance().getShortcutPermissionSolver();
        return solver == null || solver.hasShortcutPermission();
    }

    /**
     * The rules of the scene the fixer was set up for, or null for another scene.
     */
    public static List<PermissionRuleBean> getPermissionRuleBeanListBySceneId(Context context, int sceneId) {
        RuleBean ruleBean = AutoPermissionHelper.getInstance().getPermissionRuleBean();
        return ruleBean != null && ruleBean.getSceneId() == sceneId ? ruleBean.getPermissionRuleBeanList() : null;
    }

    public static boolean checkPermisisonRuleBeanTypeExist(Context context, int sceneId, int type) {
        return new CheckBase(context).checkPermisisonRuleBeanTypeExist(context, sceneId, type);
    }

    /**
     * Some permission of the scene is still missing.
     */
    public static boolean needRequestPermission(Context context, int sceneId) {
        List<PermissionRuleBean> rules = getPermissionRuleBeanListBySceneId(context, sceneId);
        if (rules != null) {
            for (PermissionRuleBean rule : rules) {
                if (checkPermissionByType(context, rule.getType(), 1) != IConstantCode.PERMISSION_STATU_GRANT) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The permissions of the list that are still to be opened.
     */
    public static ArrayList<AutoPermission> getShowPermissionList(List<AutoPermission> permissions) {
        ArrayList<AutoPermission> show = new ArrayList<>();
        Context context = AutoPermissionHelper.getInstance().getContext();
        for (AutoPermission permission : permissions) {
            if (checkPermissionByType(context, permission.getPermissionId(), 1) != IConstantCode.PERMISSION_STATU_GRANT) {
                show.add(permission);
            }
        }
        return show;
    }
}
