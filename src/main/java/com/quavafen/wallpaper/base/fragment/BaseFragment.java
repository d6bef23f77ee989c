package com.quavafen.wallpaper.base.fragment;

import android.view.View;

/**
 * Wallpaper page base for fragments that inflate their own view: firstInit runs once, when the
 * view is first created.
 */
public abstract class BaseFragment extends com.quavafen.base.ui.BaseFragment {

    private boolean mInitialized;

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!mInitialized) {
            mInitialized = true;
            firstInit();
        }
    }

    /**
     * Work done once, on the first view of the page.
     */
    public abstract void firstInit();
}
