package com.quavafen.wallpaper.base.presenter;

import android.content.Context;

import com.quavafen.base.ui.BasePresenter;

/**
 * Presenter of the wallpaper pages: holds the page as mView, and mDestroyed once its fragment is
 * destroyed, so late network answers can be dropped.
 */
public abstract class BaseSimplePresenter<V> implements BasePresenter {
    public Context mContext;
    public V mView;
    public boolean mDestroyed;

    public BaseSimplePresenter(Context context, V view) {
        mContext = context.getApplicationContext();
        mView = view;
    }

    /**
     * Marks the presenter destroyed and lets go of the page before calling destroy.
     */
    public void onDestroy() {
        mDestroyed = true;
        mView = null;
        destroy();
    }
}
