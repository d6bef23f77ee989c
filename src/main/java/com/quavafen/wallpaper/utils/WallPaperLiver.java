/*
 * Plays a finger-gesture Lottie animation inside a toast and replays it up to five times.
 * initGesture inflates the view and adds an end listener. Each time the animation ends while the
 * static isLoop is true, initGestureToast replays it, shows the toast again and counts the play in
 * time. Because isLoop is static, pause or onDestroy on any instance stops the chaining for every
 * instance.
 */
package com.quavafen.wallpaper.utils;

import android.animation.Animator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.abcde.something.utils.XmossDisplayUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.Utils;
import com.quavafen.wallpaper.R;

/**
 * 壁纸自定义view动画播放控制
 */
public class WallPaperLiver {

    private static boolean isLoop = true;

    private View view;

    private Toast toast;

    private LottieAnimationView lottieAnimationView;

    /**
     * Counts plays and is never reset, so after five plays resume only releases the animation.
     */
    private int time = 0;

    public static boolean isLoop() {
        return isLoop;
    }

    public static void continueGestureToast(WallPaperLiver wallPaperLiver) {
        wallPaperLiver.initGestureToast();
    }


    /**
     * 启动toast手势动画
     */
    private void initGestureToast() {
        // If initGesture has not run, view is null, and this falls through to releaseAnimation,
        // which then does nothing.
        if (time < 5 && view != null && lottieAnimationView != null) {
            time++;
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.playAnimation();
            if (toast == null) {
                toast = new Toast(Utils.getApp());
            }
            toast.setView(view);
            toast.setGravity(Gravity.BOTTOM, XmossDisplayUtils.dp2px(15.0F), 0);
            toast.show();
        } else {
            releaseAnimation();
        }
    }

    private void releaseAnimation() {
        if (lottieAnimationView != null) {
            lottieAnimationView.pauseAnimation();
            lottieAnimationView.cancelAnimation();
            // Removing the listeners ends the replay chain, even if isLoop is later set back to
            // true.
            lottieAnimationView.removeAllAnimatorListeners();
        }
    }

    /**
     * 初始化手势动画，设置监听器，循环5次
     */
    public void initGesture() {
        view = LayoutInflater.from(Utils.getApp()).inflate(R.layout.gesture_layout, null);
        lottieAnimationView = (LottieAnimationView) view.findViewById(R.id.finger_gesture);
        // The toast is created here so that pause and onDestroy have an instance to cancel before
        // the first replay.
        toast = new Toast(Utils.getApp());
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (isLoop()) {
                    continueGestureToast(WallPaperLiver.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * 释放资源
     */
    public void onDestroy() {
        isLoop = false;
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        releaseAnimation();
    }

    /**
     * 停止循环并取消toast提示
     */
    public void pause() {
        isLoop = false;
        if (toast != null && lottieAnimationView != null) {
            toast.cancel();
        }
    }

    /**
     * 恢复壁纸界面重新显示toast提示，及播放动画
     */
    public void resume() {
        isLoop = true;
        initGestureToast();
    }
}
