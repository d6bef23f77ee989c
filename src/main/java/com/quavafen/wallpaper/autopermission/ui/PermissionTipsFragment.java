package com.quavafen.wallpaper.autopermission.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quavafen.wallpaper.R;

/**
 * Why the permissions are needed: a title and a line of tips (defaults when not given).
 */
public class PermissionTipsFragment extends Fragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_TIPS = "tips";

    public static PermissionTipsFragment newInstance(String title, String tips) {
        PermissionTipsFragment fragment = new PermissionTipsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TIPS, tips);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_permission_tips, container, false);
        String title = requireArguments().getString(ARG_TITLE);
        String tips = requireArguments().getString(ARG_TIPS);
        if (title != null) {
            ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        }
        if (tips != null) {
            ((TextView) view.findViewById(R.id.tv_tips)).setText(tips);
        }
        return view;
    }
}
