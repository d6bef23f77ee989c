package com.quavafen.wallpaper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.quavafen.wallpaper.widgets.LoadingView;

/**
 * Modal spinner with an optional message, shown over the page while something is set up.
 */
public class LoadingDialog extends Dialog {

    private final Context mHost;
    private final String mMessage;
    private LoadingView mLoadingView;

    public LoadingDialog(Context context, String message, boolean cancelable) {
        super(context);
        mHost = context;
        mMessage = message;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLoadingView = new LoadingView(getContext());
        setContentView(mLoadingView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (TextUtils.isEmpty(mMessage)) {
            mLoadingView.start();
        } else {
            mLoadingView.show(mMessage);
        }
    }

    @Override
    protected void onStop() {
        mLoadingView.stop();
        super.onStop();
    }

    /**
     * Nothing is shown over an activity that is finishing or gone.
     */
    public void showDialog() {
        if (mHost instanceof Activity && (((Activity) mHost).isFinishing() || ((Activity) mHost).isDestroyed())) {
            return;
        }
        show();
    }

    public void hideDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
