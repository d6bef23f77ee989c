/*
 * Wraps a SceneWebFragment as a child fragment and creates it lazily, only after the wrapper's
 * view exists and the wrapper is visible. loadWebFragment is reached from both onActivityCreated
 * and setUserVisibleHint, because the visibility hint can arrive before or after view creation. In
 * both paths mIsCreateViewed gates the call. The child is found again by the tag fuli, and back
 * presses and visibility changes are passed on to it.
 */
package com.quavafen.colorfulcamera.module.fuli;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quavafen.base.ui.BaseFragment;
import com.quavafen.colorfulcamera.R;
import com.obraren.sceneadsdk.adcore.web.SceneWebFragment;

/**
 * 场景sdk
 */
public class FuLiFragment extends BaseFragment {

    private SceneWebFragment mSceneSdkSignFragment;
    private String mTitle;
    private String mUrl;
    private boolean mIsPause = false;
    private boolean mIsCreateViewed = false;

    private boolean isVisibleToUser;
    private View mRootView;

    private void parseArguments() {
        if (getArguments() != null) {
            mTitle = getArguments().getString("key_tab_name", "");
            mUrl = getArguments().getString("key_tab_url");
        }
    }

    public void loadWebFragment() {
        if (mSceneSdkSignFragment == null) {
            // Looking up the tag first reuses a child restored by the fragment manager instead of
            // adding a second one to the container.
            mSceneSdkSignFragment = (SceneWebFragment) getChildFragmentManager().findFragmentByTag("fuli");
        }
        if (mSceneSdkSignFragment == null) {
            mSceneSdkSignFragment = SceneWebFragment.newInstance();
            // Arguments are read only when a new child is made; a missing key_tab_url leaves mUrl
            // null.
            parseArguments();
            mSceneSdkSignFragment.setUrl(mUrl);
            // commitAllowingStateLoss lets the add go through after state has been saved, where
            // commit would throw.
            getChildFragmentManager().beginTransaction().add(R.id.fuli_fr_container, mSceneSdkSignFragment, "fuli").commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint() && mIsCreateViewed) {
            loadWebFragment();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false while no child exists; once one does, the child's answer decides.
        if (mSceneSdkSignFragment != null) {
            return mSceneSdkSignFragment.onBackPressed();
        }

        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_fuli_wrapper, container, false);
        mIsCreateViewed = true;
        return mRootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.isVisibleToUser = isVisibleToUser;

        //fragment可见时
        if (isVisibleToUser && mIsCreateViewed) {
            loadWebFragment();
        }

        // The hint is passed on whenever a child exists, including on the false call, so the child
        // also learns when it is hidden.
        if (mSceneSdkSignFragment != null) {
            mSceneSdkSignFragment.setUserVisibleHint(isVisibleToUser);
        }
    }
}
