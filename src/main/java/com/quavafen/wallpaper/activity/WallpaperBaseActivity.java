/*
 * Base activity for the wallpaper screens. It keeps at most one loading dialog referenced, caps
 * the font scale used for resources, and reports pause and resume to the analytics agent with the
 * application context. showLoading replaces any showing dialog with a new one. dismissLoading
 * hides the dialog that was current when it was called, but only if that dialog is still the
 * current one 100 ms later, while onDestroy hides it at once.
 */
package com.quavafen.wallpaper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.abcde.something.utils.XmossLambdaUtil;
import com.quavafen.base.thread.ThreadUtils;
import com.quavafen.base.ui.BaseSimpleActivity;
import com.quavafen.base.ui.BaseSimplePresenter;
import com.quavafen.wallpaper.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class WallpaperBaseActivity<T extends BaseSimplePresenter> extends BaseSimpleActivity<T> {

    /**
     * The dialog currently referenced; each showLoading sets it, and it is cleared only when a
     * showing dialog is dismissed.
     */
    private LoadingDialog loadingDialog;

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            XmossLambdaUtil.safe(() -> {
                this.hideLoadingDialog();
            });
            // A dialog that is not showing keeps its reference here; only a showing one is hidden
            // and dropped.
            loadingDialog = null;
        }
    }

    private void hideLoadingDialog() {
        loadingDialog.hideDialog();
    }

    public void dismissLoading() {
        // Example: a dismiss request for dialog A followed within 100 ms by showLoading creates
        // dialog B, so the identity check below fails and B stays up.
        final LoadingDialog dialog = loadingDialog;
        ThreadUtils.runInUIThreadDelay(() -> {
            if (loadingDialog == dialog) {
                dismissLoadingDialog();
            }
        }, 100);
    }

    public String getIdentificationTag() {
        return getClass().getSimpleName();
    }

    @Override
    public Resources getResources() {
        final Resources res = super.getResources();
        // Any system fontScale above 1 becomes 1.15, so both 1.3 and 1.1 give 1.15; otherwise the
        // defaults from setToDefaults apply, with fontScale 1.
        Configuration config = new Configuration();
        config.setToDefaults();
        //限制系统字体大小1.15
        if (res.getConfiguration().fontScale > 1) {
            config.fontScale = 1.15f;
        }
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog at once before the base teardown runs.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this.getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this.getApplicationContext());
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String message) {
        // 解决多次弹出 loading 问题
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hideDialog();
        }
        loadingDialog = new LoadingDialog(this, message, false);
        loadingDialog.showDialog();
    }

    public void showLoading(String message, boolean cancelable) {
        // 解决多次弹出 loading 问题
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hideDialog();
        }
        loadingDialog = new LoadingDialog(WallpaperBaseActivity.this, message, cancelable);
        loadingDialog.showDialog();
    }

}
