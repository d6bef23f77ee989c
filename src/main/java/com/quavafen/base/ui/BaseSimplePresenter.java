/*
 * Presenter base holding the view and the application context; onDestroy clears both before the
 * subclass's destroy hook runs.
 */
package com.quavafen.base.ui;

import android.content.Context;

import com.quavafen.base.thread.ThreadUtils;

import java.lang.ref.WeakReference;

public abstract class BaseSimplePresenter<T> implements BasePresenter {
    public Context context;
    public T view;
    public boolean destroyed;

    public BaseSimplePresenter(Context context, T view) {
        WeakReference<T> tWeakReference = new WeakReference<>(view);
        this.view = tWeakReference.get();
        this.context = context.getApplicationContext();
    }

    /**
     * 在UI线程中执行任务
     */
    public void runInUiThread(Runnable runnable) {
        ThreadUtils.runInUIThread(runnable);
    }

    public void onDestroy() {
        this.destroyed = true;
        view = null;
        context = null;
        // Runs after view and context are nulled, so destroy must not use them.
        destroy();
    }
}
