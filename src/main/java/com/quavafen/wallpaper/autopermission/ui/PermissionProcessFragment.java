package com.quavafen.wallpaper.autopermission.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.autopermission.adapter.PermissionProgressAdapter;
import com.quavafen.wallpaper.autopermission.entity.AutoPermission;
import com.quavafen.wallpaper.autopermission.permissionfix.IConstantCode;
import com.quavafen.wallpaper.autopermission.permissionfix.PermissionHelper;
import com.quavafen.wallpaper.autopermission.utils.AutoPermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-key fix at work: how far it is, and each permission being checked or done.
 */
public class PermissionProcessFragment extends Fragment {

    private final List<AutoPermission> mRows = new ArrayList<>();
    private PermissionProgressAdapter mAdapter;
    private TextView mProgressText;

    /**
     * The title and tips of the page; the layout's own are used.
     */
    public static PermissionProcessFragment newInstance(String title, String tips) {
        return new PermissionProcessFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_permission_process, container, false);
        mProgressText = view.findViewById(R.id.tv_progress);
        RecyclerView recyclerView = view.findViewById(R.id.permission_progress_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PermissionProgressAdapter(mRows);
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    /**
     * The permission of the given id is being fixed; the others show whether they are granted.
     */
    public void onPermissionEvent(int type, int progress) {
        if (mAdapter == null) {
            return;
        }
        if (mRows.isEmpty()) {
            mRows.addAll(AutoPermissionHelper.sPermissionMap.values());
        }
        for (AutoPermission row : mRows) {
            if (row.getPermissionId() == type && progress < 100) {
                row.setState(AutoPermission.STATE_CHECKING);
            } else {
                row.setState(PermissionHelper.checkPermissionByType(getContext(), row.getPermissionId(), 1)
                        == IConstantCode.PERMISSION_STATU_GRANT ? AutoPermission.STATE_AUTHORIZED : AutoPermission.STATE_UNAUTHORIZED);
            }
        }
        mAdapter.notifyDataSetChanged();
        mProgressText.setText(getString(R.string.permission_fix_progress, progress));
    }
}
