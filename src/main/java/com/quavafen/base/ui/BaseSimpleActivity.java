/*
 * Activity base that owns a presenter made by createPresenter and drives its pause, resume and
 * destroy from the activity lifecycle.
 */
package com.quavafen.base.ui;

import android.os.Bundle;

public abstract class BaseSimpleActivity<T extends BaseSimplePresenter> extends BaseActivity {

    public T presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, which has already run initView and initData, so presenter
        // is still null inside those two methods.
        presenter = createPresenter();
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
     * 创建presenter，子类必须实现此方法
     */
    public abstract T createPresenter();
}
