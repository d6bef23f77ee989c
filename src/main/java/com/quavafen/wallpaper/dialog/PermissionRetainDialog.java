/*
 * Shows a dialog that cannot be cancelled and asks the user to open permissions or give them up.
 * The close and give-up buttons post event 1 through EventBusUtil and dismiss. The open button
 * sets a static flag on PermissionListActivity from a stored fix count and the accessibility
 * state, then starts the automatic permission request. After that it runs the caller's Runnable
 * and dismisses. Width is fixed at 310dp and height wraps the content, applied on every resume.
 */
package com.quavafen.wallpaper.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.autopermission.activity.PermissionListActivity;
import com.quavafen.wallpaper.autopermission.utils.AccessibilityUtil;
import com.quavafen.wallpaper.autopermission.utils.PermissionUtil;
import com.quavafen.wallpaper.utils.SpUtil;
import com.obraren.sceneadsdk.base.common.EventBusUtil;

public class PermissionRetainDialog extends com.tools.base.dialog2.BaseDialog {

    /**
     * Runs only on the open path, right after the permission request is started. When it is null,
     * that step is skipped.
     */
    private Runnable runnable;

    public PermissionRetainDialog(FragmentActivity activity) {
        super(activity);
    }

    /**
     * The fragment tag string is the same one CheckCloseCallShowDialog.show passes.
     */
    public static void show(FragmentActivity activity, Runnable runnable) {
        final PermissionRetainDialog retainDialog = new PermissionRetainDialog(activity);
        retainDialog.setCancelable(false);
        retainDialog.setRunnable(runnable);
        retainDialog.show("check_close_callshow");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission_retain;
    }

    @Override
    public void init(View view) {
        setBackgroundColor(Color.TRANSPARENT);
        setOnClickListener(R.id.close_iv);
        setOnClickListener(R.id.open);
        setOnClickListener(R.id.giveup);
    }

    @Override
    public void onClick(int viewId) {
        // The close icon and the give-up button share this branch. Both post event 1 and dismiss
        // without running the Runnable.
        if (viewId == R.id.close_iv || viewId == R.id.giveup) {
            trackCSAppDialogClick("放弃设置");
            EventBusUtil.setEvent(1);
            trackCSAppDialogClick("关闭");
            dismiss();
        } else if (viewId == R.id.open) {
            trackCSAppDialogClick("立即开启");
            // The flag is false only when both parts hold. Example: a fix count of 1 with
            // accessibility off gives false. A count of 2, or accessibility turned on, gives true.
            if (SpUtil.getOneKeyFixCount() < 2 && !AccessibilityUtil.isAccessibilityEnabled(Utils.getApp())) {
                PermissionListActivity.isAutoToOnePermission = false;
            } else {
                PermissionListActivity.isAutoToOnePermission = true;
            }
            PermissionUtil.startAutoRequestAllPermission(getActivity(), true);
            onAllPermissionsOpen();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // 310dp is converted to pixels for the current density. It is applied on each resume, not
        // once.
        setSize(SizeUtils.dp2px(310f), WindowManager.LayoutParams.WRAP_CONTENT);
        super.onResume();
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * Invoked as soon as startAutoRequestAllPermission returns, without waiting for any permission
     * result.
     */
    private void onAllPermissionsOpen() {
        if (runnable != null) {
            runnable.run();
        }
        dismiss();
    }


    private void trackCSAppDialogClick(String action) {
    }
}
