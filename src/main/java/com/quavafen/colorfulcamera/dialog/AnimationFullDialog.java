/*
 * Abstract full-screen dialog that plays an entrance animation on its content view when it starts
 * and an exit animation before the real dismiss. Subclasses supply the layout, initView and
 * initData. onCreate sets the layout, stretches the window, hooks up cancel on outside taps, calls
 * initView before super.onCreate and initData after it. dismiss() goes through the exit animation,
 * whose end listener calls dismissDirectly to close the window. Cancelling also ends in dismiss
 * through the cancel listener. The cancelable and canceledOnOutside fields are kept in step with
 * the platform setters so that the content click handler can check them.
 */
package com.quavafen.colorfulcamera.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.bytedance.applog.tracker.Tracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.utils.AnimationUtil;

public abstract class AnimationFullDialog extends AppCompatDialog {

    /**
     * This is the window's android.R.id.content view, assigned in onCreate. While it is null, both
     * animations are skipped.
     */
    public ViewGroup contentContainer;
    public boolean cancelable = true;
    public boolean canceledOnOutside = true;

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initView();


    @Nullable
    private AnimationSet mAnimIn;
    @Nullable
    private AnimationSet mAnimOut;

    public AnimationFullDialog(@NonNull Context context) {
        this(context, R.style.common_animation_dialog);

    }


    /**
     * createAnimIn and createAnimOut are called from this constructor, so subclass overrides run
     * before the subclass's own field initialisers.
     */
    public AnimationFullDialog(@NonNull Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 半透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        mAnimIn = createAnimIn();
        mAnimOut = createAnimOut();
        initAnimListener();

    }

    /**
     * With no content view or no exit animation the dialog closes at once. Otherwise it closes
     * later, from the animation's end listener.
     */
    private void dismissWithAnimation() {
        if (contentContainer != null && mAnimOut != null) {
            contentContainer.startAnimation(mAnimOut);
        } else {
            dismissDirectly();
        }
    }

    /**
     * 立即dismiss
     */
    public void dismissDirectly() {
        super.dismiss();
    }

    /**
     * 创建进入动画
     *
     * @return null则不需要动画
     */
    @Nullable
    public AnimationSet createAnimIn() {
        return AnimationUtil.getCenterScaleInAnimation(getContext());
    }

    /**
     * 创建退出动画
     *
     * @return null则不需要动画
     */
    @Nullable
    public AnimationSet createAnimOut() {
        return AnimationUtil.getCenterScaleOutAnimation(getContext());
    }

    private void initAnimListener() {
        if (mAnimOut != null) {
            mAnimOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The real dismiss is posted to the content view's queue, so it runs after the
                    // animation callback has returned.
                    contentContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissDirectly();
                        }
                    });

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }

    @Override
    public void dismiss() {
        dismissWithAnimation();
    }

    /**
     * 无动画dismiss
     */
    public void dismissNoAnimation() {
        dismissDirectly();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(getLayoutId());

        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            View decorView = getWindow().getDecorView();
            contentContainer = (ViewGroup) decorView.findViewById(android.R.id.content);
            contentContainer.setPadding(0, 0, 0, 0);
            // 子视图设为可点击，只有空白区域的点击会交给 contentContainer 处理
            for (int i = 0; i < contentContainer.getChildCount(); i++) {
                View view = contentContainer.getChildAt(i);
                view.setClickable(true);
            }
            initView();
            contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    Tracker.onClick(view);
                    // A tap on the blank area cancels only when both flags allow it and the dialog
                    // is showing. cancel() then fires the cancel listener, which runs the animated
                    // dismiss.
                    if (cancelable && canceledOnOutside && isShowing()) {
                        cancel();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        // super.onCreate runs after the content and listeners are built. setCanceledOnTouchOutside
        // is then applied again so the platform flag matches canceledOnOutside.
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(canceledOnOutside);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();

        startWithAnimation();
    }

    private void startWithAnimation() {
        if (contentContainer != null && mAnimIn != null) {
            contentContainer.startAnimation(mAnimIn);

        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
        // Turning cancel off also turns off cancel on outside taps. Turning cancel back on leaves
        // canceledOnOutside false until it is set again.
        if (!cancelable) {
            canceledOnOutside = false;
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        this.canceledOnOutside = cancel;
    }
}
