package com.quavafen.wallpaper.autopermission.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.autopermission.activity.PermissionListActivity;
import com.quavafen.wallpaper.autopermission.adapter.PermissionListAdapter;
import com.quavafen.wallpaper.autopermission.cmshow.PermissionFixClientImpl;
import com.quavafen.wallpaper.autopermission.entity.AutoPermission;
import com.quavafen.wallpaper.autopermission.utils.AutoPermissionHelper;
import com.quavafen.wallpaper.autopermission.utils.PermissionOperatingUtil;
import com.quavafen.wallpaper.utils.SpUtil;

import java.util.ArrayList;

/**
 * The permissions to fix with their state, and the repair button. The repair runs the one-key fix
 * through the accessibility service; what it cannot fix, and everything when the user is sent
 * straight to the single permissions, is opened by hand one permission at a time, each confirmed
 * on return.
 */
public class PermissionListFragment extends Fragment {

    private static final String ARG_LIST = "permission_list";
    private static final String ARG_AUTO_START = "auto_start";

    private final ArrayList<AutoPermission> mDataList = new ArrayList<>();
    private PermissionListAdapter mAdapter;
    private PermissionOperatingUtil mOperatingUtil;
    private PermissionFixClientImpl mManualFixClient;
    private boolean mAutoStartPending;

    public static PermissionListFragment newInstance(ArrayList<AutoPermission> dataList, boolean autoStart) {
        PermissionListFragment fragment = new PermissionListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_LIST, dataList);
        args.putBoolean(ARG_AUTO_START, autoStart);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_permission_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList<AutoPermission> list = requireArguments().getParcelableArrayList(ARG_LIST);
        if (list != null) {
            mDataList.addAll(list);
        }
        mAutoStartPending = requireArguments().getBoolean(ARG_AUTO_START);
        RecyclerView recyclerView = view.findViewById(R.id.permission_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PermissionListAdapter(mDataList, true);
        recyclerView.setAdapter(mAdapter);
        view.findViewById(R.id.btn_repair).setOnClickListener(v -> onClickRepair());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mOperatingUtil == null) {
            mOperatingUtil = new PermissionOperatingUtil(mAdapter, this, this::onAllPermissionsOpen);
        }
        if (mAutoStartPending) {
            mAutoStartPending = false;
            onClickRepair();
            return;
        }
        mOperatingUtil.checkShowAutoStartComfirmDialog(mDataList, () -> mOperatingUtil.goOnePermission(mDataList));
        mOperatingUtil.checkAllPermissions(mDataList);
    }

    private PermissionListActivity listActivity() {
        return (PermissionListActivity) requireActivity();
    }

    /**
     * Every permission back to unchecked.
     */
    public void resetAllState() {
        for (AutoPermission permission : mDataList) {
            permission.setState(AutoPermission.STATE_UNAUTHORIZED);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void onClickRepair() {
        if (mOperatingUtil.checkAllPermissions(mDataList) == 0) {
            return;
        }
        if (PermissionListActivity.isAutoToOnePermission && !listActivity().isIgnoreLimmit()) {
            startManualFix();
            return;
        }
        ArrayList<AutoPermission> missing = new ArrayList<>();
        for (AutoPermission permission : mDataList) {
            if (!permission.isOpen()) {
                missing.add(permission);
            }
        }
        listActivity().showProcessFragment();
        AutoPermissionHelper.getInstance().init(listActivity(), missing)
                .setContentView((type, progress) -> listActivity().updatePercessEvent(type, progress), this::onAutoFixFinished);
        AutoPermissionHelper.getInstance().requestPermission();
    }

    private void onAutoFixFinished(int notFixedCount) {
        if (!isAdded()) {
            return;
        }
        SpUtil.addOneKeyFixCount();
        listActivity().hideProcessFragment();
        if (mOperatingUtil.checkAllPermissions(mDataList) > 0) {
            startManualFix();
        }
    }

    /**
     * The rest by hand, one settings screen after another, within the manual fix's time limit.
     */
    private void startManualFix() {
        if (mManualFixClient == null) {
            mManualFixClient = new PermissionFixClientImpl(40, PermissionFixClientImpl.FIX_TYPE_MANUAL);
            mManualFixClient.init(requireActivity(), null);
        }
        mManualFixClient.requestPermission();
        mOperatingUtil.goOnePermission(mDataList);
    }

    private void onAllPermissionsOpen() {
        if (mManualFixClient != null) {
            mManualFixClient.release();
            mManualFixClient = null;
        }
        listActivity().back(true);
    }

    @Override
    public void onDestroy() {
        if (mManualFixClient != null) {
            mManualFixClient.release();
        }
        AutoPermissionHelper.getInstance().onViewDestory();
        super.onDestroy();
    }
}
