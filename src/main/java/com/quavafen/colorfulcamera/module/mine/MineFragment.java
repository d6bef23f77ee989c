package com.quavafen.colorfulcamera.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavafen.base.ui.BaseFragment;
import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.module.setting.SettingActivity;

/**
 * 我的 tab (IConsts.TAB_ID.MINE): the app name and the entry to the settings page.
 */
public class MineFragment extends BaseFragment {

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        view.findViewById(R.id.mine_layout_setting).setOnClickListener(
                v -> startActivity(new Intent(requireContext(), SettingActivity.class)));
        return view;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
