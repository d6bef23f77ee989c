/*
 * Static helpers that rank lock-screen apps and inspect which ones are installed. A priority comes
 * from the priority controller first and from a small built-in package table as a fallback. Two
 * packages are ordered by these priorities, or by package name when neither has one. Installed
 * lock-screen apps are found by querying activities that answer a shared action and category.
 * Those results decide whether other lock-screen apps exist and whether a higher-priority one with
 * its lock screen enabled is present.
 */
package com.obraren.sceneadsdk.lockscreen.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.obraren.sceneadsdk.lockscreen.base.controller.LockPriorityController;
import com.obraren.sceneadsdk.lockscreen.setting.data.LockScreenPreferenceController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LockCompatUtils {
    /**
     * The action and category that a lock-screen app's activity declares so that getLockScreenApps
     * can find it.
     */
    private static final String INTENT_LOCKSCREEN_ACTION = "com.fafa.lockscreenaction";
    private static final String INTENT_LOCKSCREEN_ACTION_CATEGORY = "com.fafa.lockscreenaction.category";

    public static int getAppVersionCode(Context context, String packageName) {
        // Stays 0 when the package is not installed or the lookup throws.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
           e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 比较两个锁屏应用的优先级
     *
     * @return >大于0 说明前者优先级比较高，=0表示优先级相同，<0表示前者优先级比较低
     */
    public static int compareLockPriority(Context context, String pkgName1, String pkgName2) {
        Integer priority1 = getLockPriority(context, pkgName1);
        Integer priority2 = getLockPriority(context, pkgName2);
        // With both known, the difference decides, e.g. 1000 vs 999 gives 1; a known priority
        // beats an unknown one.
        if (priority1 != null && priority2 != null) {
            return priority1 - priority2;
        } else if (priority1 != null) {
            return 1;
        } else if (priority2 != null) {
            return -1;
        }
        // With neither known, package-name order decides, so two different packages never compare
        // equal and both sides of an exchange reach opposite results.
        return pkgName1.compareTo(pkgName2);
    }

    /**
     * 获取锁屏优先级
     *
     * @return null 说明无优先级
     */
    public static Integer getLockPriority(Context context, String pkgName) {
        // The controller's value takes precedence; the fallback table is rebuilt on each call and
        // gives null for packages not listed in it.
        Integer result = LockPriorityController.getInstance(context).getLockPriority(pkgName);
        if (result != null) {
            return result;
        }
        Map<String, Integer> priorityMap = new HashMap<String, Integer>() {
            {
                put("com.obraren.vipgift.all", 1000);
                put("com.obraren.jdd", 999);
                put("com.quavafen.quavafen", 998);
                put("com.obraren.finevideo", 997);
            }
        };
        return priorityMap.get(pkgName);
    }

    private static List<ResolveInfo> getLockScreenApps(Context context) {
        //查询所有锁屏应用
        Intent intent = new Intent(INTENT_LOCKSCREEN_ACTION, null);
        intent.addCategory(INTENT_LOCKSCREEN_ACTION_CATEGORY);
        //找出所有能响应此 intent 的 Activity
        PackageManager pm = context.getPackageManager();
        return pm.queryIntentActivities(intent, 0);
    }

    /**
     * 是否有其他的锁屏应用（非其本身的锁屏应用）
     */
    public static boolean hasOtherLockScreenApp(Context context) {
        List<ResolveInfo> infos = getLockScreenApps(context);
        for (ResolveInfo resolveInfo : infos) {
            // Entries from this app's own package are skipped.
            if (!resolveInfo.activityInfo.packageName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否最高优先级
     *
     * @return true表示是最高优先级，false表示不是最高优先级
     */
    public static boolean isInstalledHighestPriorityAndOpenApp(Context context) {
        List<ResolveInfo> infos = getLockScreenApps(context);
        LockScreenPreferenceController lockScreenPreferenceController = LockScreenPreferenceController.getInstance(context);
        for (ResolveInfo resolveInfo : infos) {
            String pkgName = resolveInfo.activityInfo.packageName;
            boolean isLockScreenOpen = lockScreenPreferenceController.isLockScreenOpen(pkgName);
            // 优先级大于自己，且其他锁屏为开启的情况下，返回false
            if (LockCompatUtils.compareLockPriority(context, pkgName, context.getPackageName()) > 0 && isLockScreenOpen) {
                return false;
            }
        }
        return true;
    }
}
