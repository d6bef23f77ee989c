/*
 * Drives a fragment's permission checklist. It checks each AutoPermission through PermissionHelper
 * and marks its state, then opens a settings screen plus PermissionGuideActivity for the first
 * permission not yet at state 1. After that it confirms the result, asking the user in a dialog
 * when the check still fails. mCurrentPermission carries the permission being handled from
 * startPermissionSetting to that check, and the dialog buttons clear it. The calls are meant to
 * run in the order checkAllPermissions, goOnePermission, then checkShowAutoStartComfirmDialog.
 * State changes are followed by adapter refreshes, and outcomes are sent as analytics events.
 */
package com.quavafen.wallpaper.autopermission.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.Utils;
import com.quavafen.base.sensors_analytics.SensorsAnalyticsUtil;
import com.quavafen.wallpaper.autopermission.activity.PermissionGuideActivity;
import com.quavafen.wallpaper.autopermission.entity.AutoPermission;
import com.quavafen.wallpaper.autopermission.permissionfix.PermissionHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class PermissionOperatingUtil {

    /**
     * Taken from the fragment at construction and used for permission checks, the dialog and
     * preferences. The fragment must therefore be attached when this object is built.
     */
    private Activity activity;
    private Fragment fragment;
    /**
     * Run by checkAllPermissions only when no permission is missing; the dialog uses its own
     * runnable parameter instead.
     */
    private Runnable runnable;
    private RecyclerView.Adapter adapter;
    /**
     * Set only in startPermissionSetting and cleared by either dialog button. Null means no
     * permission is awaiting confirmation.
     */
    private AutoPermission mCurrentPermission;

    public PermissionOperatingUtil(
            RecyclerView.Adapter adapter,
            Fragment fragment,
            Runnable runnable
    ) {
        this.adapter = adapter;
        this.fragment = fragment;
        this.runnable = runnable;
        this.activity = fragment.getActivity();
    }

    /**
     * 检查所有的权限
     *
     * @return 未开启权限的数量
     */
    public int checkAllPermissions(ArrayList<AutoPermission> dataList) {
        int count = 0;
        for (AutoPermission permission : dataList) {
            // Only a result of 3 counts as granted and sets state 1; any other result sets state 3
            // and increments count. For example, results 3, 1 and 3 give count 1, so the runnable
            // is not run.
            int i = PermissionHelper.checkPermissionByType(
                    activity,
                    permission.getPermissionId(),
                    1
            );

            if (i != 3) {
                count++;
                permission.setState(3);
            } else {
                permission.setState(1);
            }
        }

        if (count == 0) {
            // 全部权限都已开启
            runnable.run();
        }

        // The adapter is refreshed on every call, after the runnable, so the list shows the new
        // states even when everything passed.
        adapter.notifyDataSetChanged();
        return count;
    }

    /**
     * 假如当前权限呢已经开启了，不需要弹出询问是否开启的弹窗。同时记录日志
     *
     * @param dataList
     * @param runnable
     */
    public void checkShowAutoStartComfirmDialog(ArrayList<AutoPermission> dataList, Runnable runnable) {
        // Does nothing if no permission was started. Unlike checkAllPermissions, it checks with
        // mode 2.
        if (mCurrentPermission != null) {
            // 真实情况下是否开启了权限
            boolean isOpenByReal = PermissionHelper.checkPermissionByType(
                    activity,
                    mCurrentPermission.getPermissionId(),
                    2
            ) == 3;

            // The granted branch only logs and leaves mCurrentPermission set, so a later call
            // checks the same permission again.
            if (isOpenByReal) {
                // 开了权限，记录日志就好
                String state = mCurrentPermission.getState() == 1 ? "成功" : "失败";
                trackPermission(mCurrentPermission.getTitle(), state);
            } else {
                // 没有开启权限，弹窗询问一下用户
                showAutoStartComfirmDialog(dataList, runnable);
            }
        }
    }

    /**
     * 申请一个没有开启的权限
     *
     * @param dataList
     * @return false 全部开启了，true 去开启了一个没有开启的权限
     */
    public boolean goOnePermission(ArrayList<AutoPermission> dataList) {
        boolean result = false;
        // A null list returns false, and an empty list also returns false because the loop never
        // runs.
        if (dataList == null) {
            return result;
        }

        for (AutoPermission permission : dataList) {
            // Takes the first permission in list order whose state is not 1 and launches only that
            // one per call.
            if (permission.getState() != 1) {
                // 去开启权限，并且记录当前要去开启的权限
                startPermissionSetting(permission);
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Reads isOpen() rather than getState(), so the result depends on whatever AutoPermission
     * reports. An empty list returns true.
     */
    public boolean isAllPermissionsOk(ArrayList<AutoPermission> dataList) {
        boolean result = true;
        for (AutoPermission p : dataList) {
            if (!p.isOpen()) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 获取当前操作的权限
     */
    public AutoPermission getCurrentPermission() {
        return mCurrentPermission;
    }

    public void startPermissionSetting(AutoPermission permission) {
        // Called before the state check, so it runs even for a state-1 permission that is then
        // skipped.
        AutoPermissionHelper.foreStopBack(true);

        Log.i("PermissionListFragment", "startPermissionSetting");
        // A permission already at state 1 is ignored, and mCurrentPermission keeps its previous
        // value.
        if (permission.getState() != 1) {
            mCurrentPermission = permission;
            int type = permission.getPermissionId();
            Intent intent = AutoPermissionHelper.getInstance().getPermissionIntent(type);
            // If the helper's intent cannot be launched, the default settings intent is opened
            // instead.
            if (intent != null) {
                try {
                    fragment.startActivity(intent);
                } catch (Exception e) {
                    fragment.startActivity(AutoPermissionHelper.getInstance().getDefaultSettingIntent());
                }
            } else if (RomUtils.isHuawei()) {
                gotoHuaweiPermission();
            } else {
                Intent settingsIntent = AutoPermissionHelper.getInstance().getDefaultSettingIntent();
                fragment.startActivity(settingsIntent);
            }

            // The guide activity opens after the settings screen in every branch, for the same
            // permission id.
            PermissionGuideActivity.startPermissionGuideActivity(permission.getPermissionId(), fragment.getActivity());
        }
    }

    private void gotoHuaweiPermission() {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An explicit component for the vendor's permission manager, with this app's package
            // passed in the packageName extra. If the launch throws, for example because the
            // component is absent, the default settings screen opens instead.
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
            intent.putExtra("packageName", Utils.getApp().getPackageName());
            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent settingsIntent = AutoPermissionHelper.getInstance().getDefaultSettingIntent();
            fragment.startActivity(settingsIntent);
        }
    }

    private void showAutoStartComfirmDialog(ArrayList<AutoPermission> dataList, Runnable runnable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String permionsitonName =
                AutoPermissionHelper.getPermissionTips(mCurrentPermission.getPermissionId());
        // The question is built from the tip name of the pending permission; the buttons read
        // "already on" and "not on".
        builder.setMessage("是否已开启【" + permionsitonName + "】权限？");

        builder.setPositiveButton(
                "已经开启",
                (dialog, which) -> {
                    // The button fires later, so the pending permission may already have been
                    // cleared.
                    if (mCurrentPermission == null) {
                        return;
                    }
                    // Only ids 1, 3, 31, 32 and 100 store a preference flag and set the first
                    // matching list item to state 1. Any other id changes nothing, but the event
                    // is still logged and the runnable still runs.
                    switch (mCurrentPermission.getPermissionId()) {
                        case 1:
                            // 修改了悬浮窗权限
                            PreferencesUtils.getInstance(activity).putBoolean("float_window_permission", true);
                            for (AutoPermission item : dataList) {
                                if (item.getPermissionId() == 1) {
                                    item.setState(1);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            break;
                        case 3:
                            // 修改了自启动权限
                            PreferencesUtils.getInstance(activity).putBoolean("cm_permission_auto_start", true);
                            for (AutoPermission item : dataList) {
                                if (item.getPermissionId() == 3) {
                                    item.setState(1);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            break;
                        case 31:
                            // 修改了系统设置写入权限
                            PreferencesUtils.getInstance(activity).putBoolean("write_system_setting", true);
                            for (AutoPermission item : dataList) {
                                if (item.getPermissionId() == 31) {
                                    item.setState(1);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            break;
                        case 32:
                            // 修改了锁屏显示
                            PreferencesUtils.getInstance(activity).putBoolean("screen_lock_display", true);
                            for (AutoPermission item : dataList) {
                                if (item.getPermissionId() == 32) {
                                    item.setState(1);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            break;
                        case 100:
                            // 修改了后台弹出界面
                            PreferencesUtils.getInstance(activity).putBoolean("start_bg_activity", true);
                            for (AutoPermission item : dataList) {
                                if (item.getPermissionId() == 100) {
                                    item.setState(1);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            break;
                        default:
                            break;
                    }

                    // 记录操作埋点
                    String state = mCurrentPermission.getState() == 1 ? "成功" : "失败";
                    trackPermission(mCurrentPermission.getTitle(), state);

                    // Cleared before the runnable runs, so a runnable that checks again finds
                    // nothing pending.
                    mCurrentPermission = null;
                    // This is the method's runnable parameter, not the one passed to the
                    // constructor.
                    runnable.run();
                }
        );


        builder.setNegativeButton(
                "未开启",
                (dialog, which) -> {
                    // The negative answer logs the current state without changing it, clears the
                    // pending permission and runs no callback.
                    if (mCurrentPermission == null) {
                        dialog.dismiss();
                        return;
                    }
                    // 记录操作埋点
                    String state = mCurrentPermission.getState() == 1 ? "成功" : "失败";
                    trackPermission(mCurrentPermission.getTitle(), state);

                    mCurrentPermission = null;
                    dialog.dismiss();
                }
        );

        builder.show();
    }

    private void trackPermission(String permissionName, String permissionState) {
        try {
            JSONObject jsonObject = new JSONObject();
            // A null or empty title is logged as "未知" (unknown). Exceptions from building or
            // sending the event are caught and printed, so tracking cannot break the permission
            // flow.
            jsonObject.put("permission_name_m", TextUtils.isEmpty(permissionName)?"未知":permissionName);
            jsonObject.put("permission_state", permissionState);
            SensorsAnalyticsUtil.trackEvent("phoneshow_permission", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
