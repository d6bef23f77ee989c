package com.obraren.sceneadsdk.adcore.base.views.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The SDK's base fragment: inflates getLayoutId(), then initView() once the view exists, then
 * initData() the first time the fragment is visible with its view (mIsInitData tells whether that
 * happened).
 */
public abstract class BaseFragment extends Fragment {

    protected boolean mIsInitData;

    private View mRootView;

    public abstract int getLayoutId();

    /** Finds the views; the root view exists. */
    public abstract void initView();

    /** Loads the content; runs once per view, when the fragment is first visible. */
    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        tryInitData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryInitData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view is loaded again when it is next visible.
        mRootView = null;
        mIsInitData = false;
    }

    private void tryInitData() {
        if (!mIsInitData && mRootView != null && getUserVisibleHint()) {
            mIsInitData = true;
            initData();
        }
    }

    /** A view of this fragment's layout, or null before the view exists. */
    public View findViewById(int id) {
        return mRootView != null ? mRootView.findViewById(id) : null;
    }

    /**
     * @return true when the fragment took the back press
     */
    public boolean onBackPressed() {
        return false;
    }
}
