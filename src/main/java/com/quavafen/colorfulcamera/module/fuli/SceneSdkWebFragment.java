/*
 * Wraps a ColorfulWebFragment as a child fragment and creates it lazily, only once this wrapper
 * has a view and is visible. onActivityCreated and setUserVisibleHint both call loadWebFragment,
 * since the hint may come before or after onCreateView sets mIsCreateViewed. The child is tagged
 * fuli so it can be found again, and back presses and visibility hints are forwarded to it.
 */
package com.quavafen.colorfulcamera.module.fuli;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quavafen.base.ui.BaseFragment;
import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.colorfulweb.ColorfulWebFragment;

/**
 * 场景sdk
 */
public class SceneSdkWebFragment extends BaseFragment {

    private ColorfulWebFragment mSceneSdkSignFragment;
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
            // The tag lookup comes first so that a child the fragment manager already restored is
            // reused rather than added twice.
            mSceneSdkSignFragment = (ColorfulWebFragment) getChildFragmentManager().findFragmentByTag("fuli");
        }
        if (mSceneSdkSignFragment == null) {
            mSceneSdkSignFragment = ColorfulWebFragment.newInstance();
            // Arguments are parsed only for a newly made child; if key_tab_url is absent, the url
            // passed to setUrl is null.
            parseArguments();
            mSceneSdkSignFragment.setUrl(mUrl);
            // commitAllowingStateLoss avoids the exception commit would throw if this runs after
            // the state is saved.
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
        if (mSceneSdkSignFragment != null) {
            // Returns false while no child has been loaded; otherwise the child's result is
            // returned.
            return mSceneSdkSignFragment.onBackPressed();
        }

        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_fuli_wrapper, container, false);
        // This flag lets later visibility hints and onActivityCreated know that the container view
        // exists before they add the child.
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

        // The hint is passed on whenever a child exists, whether it turned visible or hidden, so
        // the child's own hint tracks the wrapper's.
        if (mSceneSdkSignFragment != null) {
            mSceneSdkSignFragment.setUserVisibleHint(isVisibleToUser);
        }
    }
}
