package com.quavafen.wallpaper.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavafen.base.ui.BaseFragment;
import com.quavafen.wallpaper.base.presenter.BaseSimplePresenter;

/**
 * Wallpaper page base: inflates getContentViewId, creates the presenter with the view and passes
 * pause, resume and destroy on to it; firstInit runs once for each created view and its presenter.
 */
public abstract class BaseSimpleFragment<P extends BaseSimplePresenter> extends BaseFragment {

    public P presenter;
    private boolean mInitialized;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getContentViewId(), container, false);
        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = createPresenter();
        mInitialized = false;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!mInitialized) {
            mInitialized = true;
            firstInit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }

    /**
     * The layout of the page.
     */
    public abstract int getContentViewId();

    /**
     * The page's presenter, or null when it needs none.
     */
    public abstract P createPresenter();

    /**
     * Work done once for each view of the page and its presenter.
     */
    public abstract void firstInit();

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
