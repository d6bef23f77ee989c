/*
 * A dialog listing the permissions still to fix. init filters the permission list and binds it to
 * the adapter. onResume then creates the PermissionOperatingUtil once around that adapter and
 * rechecks the list on each resume. The repair button asks the util to open the next permission;
 * when none remain, the stored runnable runs and the dialog closes. The static show method opens
 * PermissionRetainDialog instead of this class.
 */
package com.quavafen.wallpaper.widgets;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.autopermission.adapter.PermissionListAdapter;
import com.quavafen.wallpaper.autopermission.entity.AutoPermission;
import com.quavafen.wallpaper.autopermission.permissionfix.PermissionHelper;
import com.quavafen.wallpaper.autopermission.utils.AutoPermissionHelper;
import com.quavafen.wallpaper.autopermission.utils.PermissionOperatingUtil;
import com.quavafen.wallpaper.autopermission.utils.PermissionUtil;
import com.quavafen.wallpaper.dialog.PermissionRetainDialog;
import com.quavafen.wallpaper.utils.EventRecordUtil;
import com.tools.base.dialog2.BaseDialog;
import com.obraren.sceneadsdk.base.common.EventBusUtil;

import java.util.ArrayList;

public class PermissionTipsDialog extends BaseDialog {

    public static final int RETAIN_CLOSE_COUNT = 0;

    /**
     * Starts as the full list and is replaced in init by the filtered one, which the adapter and
     * the util then share.
     */
    private ArrayList<AutoPermission> permissionList = PermissionUtil.getAutoPermissionList();

    public PermissionTipsDialog(FragmentActivity activity) {
        super(activity);
    }

    private PermissionListAdapter mAdapter;
    private PermissionOperatingUtil mPermissionOperatingUtil;

    private Runnable runnable;
    private AlertDialog dialog;
    private AutoPermission mCurrentPermission;


    /**
     * Also handed to the util as its completion callback, so it can run either from a repair click
     * or from the util itself.
     */
    private void onAllPermissionsOpen() {
        if (runnable != null) {
            runnable.run();
        }
        dismiss();
    }


    /**
     * Passes the runnable on to PermissionRetainDialog rather than building this dialog.
     */
    public static void show(FragmentActivity activity, Runnable runnable) {
        PermissionRetainDialog.show(activity, runnable);
    }

    @Override
    public void dismiss() {
        if (EventRecordUtil.isClickOneButtonOn()) {
            // The util is created in onResume, so this call expects onResume to have run before
            // dismiss.
            mPermissionOperatingUtil.isAllPermissionsOk(permissionList);
        }
        // Every dismiss posts event 1; a close click then also posts 20 afterwards.
        EventBusUtil.setEvent(1);
        trackCSAppDialogClick("关闭");
        super.dismiss();
    }

    private void trackCSAppDialogClick(String keyName) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_permissiontps;
    }

    @Override
    public void init(View rootView) {
        setBackgroundColor(Color.TRANSPARENT);
        setOnClickListener(R.id.dialog_permissiontps_close);
        RecyclerView permissionTopListView = (RecyclerView) rootView.findViewById(R.id.dialog_permissiontps_top_list);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setAutoMeasureEnabled(true);
        manager.setOrientation(RecyclerView.VERTICAL);

        permissionTopListView.setLayoutManager(manager);
        permissionTopListView.setHasFixedSize(true);
        permissionList = PermissionHelper.getShowPermissionList(permissionList);

        mAdapter = new PermissionListAdapter(permissionList, false);
        permissionTopListView.setAdapter(mAdapter);
        // Both the close and repair ids are routed to onClick.
        setOnClickListener(R.id.dialog_permissiontps_repair);
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.dialog_permissiontps_close) {
            dismiss();

            EventBusUtil.setEvent(20);

        }
        if (id == R.id.dialog_permissiontps_repair) {
            trackCSAppDialogClick("继续修复");

            // 引导开启下一项权限，没有待开启的权限时结束
            if (mPermissionOperatingUtil != null && !mPermissionOperatingUtil.goOnePermission(permissionList)) {
                onAllPermissionsOpen();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Clears EventRecordUtil state when the dialog is destroyed.
        EventRecordUtil.reset();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        AutoPermissionHelper.foreStopBack(true);
        if (mPermissionOperatingUtil == null) {
            // Needs mAdapter from init; passing onAllPermissionsOpen lets the util finish the
            // dialog.
            mPermissionOperatingUtil = new PermissionOperatingUtil(mAdapter, this, this::onAllPermissionsOpen);
        }
        // Fixes the width at 305dp and lets the height wrap the content.
        setSize(SizeUtils.dp2px(305), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPermissionOperatingUtil.checkShowAutoStartComfirmDialog(permissionList, new Runnable() {
            @Override
            public void run() {
            }
        });
        // Runs on every resume, so each return to the dialog rechecks the shared list.
        mPermissionOperatingUtil.checkAllPermissions(permissionList);
        super.onResume();
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }
}
