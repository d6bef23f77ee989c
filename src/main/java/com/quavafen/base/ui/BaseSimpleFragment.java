/*
 * Fragment base that inflates getContentViewId and ties a presenter from createPresenter to the
 * fragment lifecycle, pausing, resuming and destroying it alongside the fragment.
 */
package com.quavafen.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

/**
 * 没有view基类，用于简单的展示
 */
public abstract class BaseSimpleFragment<T extends BaseSimplePresenter> extends BaseFragment {

    public T presenter;

    /**
     * 在UI线程中执行任务
     */
    public void runInUiThread(Runnable runnable) {
        ThreadUtils.runInUIThread(runnable);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(getContentViewId(), container, false);

        // onCreateView can run again when the view is rebuilt, for example after returning from
        // the back stack, so the old presenter is destroyed and replaced by a new one each time.
        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = createPresenter();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
            // Cleared so that later lifecycle calls skip the destroyed presenter.
            presenter = null;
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

    /**
     * 获取contentView
     */
    public abstract int getContentViewId();


    /**
     * 创建presenter，子类必须实现此方法
     */
    public abstract T createPresenter();

    /**
     * @return 简单页面直接返回false
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
