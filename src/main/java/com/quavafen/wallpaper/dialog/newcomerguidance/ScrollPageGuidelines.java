/*
 * Shows a full-screen guide with a looping Lottie arrow, and closes it on the first touch anywhere
 * on it. The static show() checks that the activity is still alive and dims it through
 * setViewMistiness at 0.4. It then builds the popup, hands it the activity so dismissal can call
 * setViewFocus, and anchors it to the given view.
 */
package com.quavafen.wallpaper.dialog.newcomerguidance;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.utils.PopupWindowUtils;
import com.tools.base.util.DisplayUtil;

public class ScrollPageGuidelines extends BaseGuidelinesDialog {

    public LottieAnimationView arrowView;
    private AnimatorSet mAnimatorFinger;
    private AnimatorSet mAnimatorArrow;

    public ScrollPageGuidelines(Context context){
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.scroll_page_guide_lines, null);
        arrowView = contentView.findViewById(R.id.iv_arrow);
        // Returning false leaves the event unconsumed; dismissDialog() has already run on the
        // first event received, normally ACTION_DOWN.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissDialog();
                return false;
            }
        });
        this.setContentView(contentView);
        // Sized to the whole screen, so a touch anywhere lands on this content view.
        setWidth(DisplayUtil.getScreenWidth(context ));
        setHeight(DisplayUtil.getScreenHeight(context ));

        arrowView.setImageAssetsFolder("lottie/scroll/images");
        arrowView.setAnimation("lottie/scroll/data.json");
        arrowView.setRepeatMode(ValueAnimator.RESTART);
        // INFINITE repeat keeps the arrow playing until the popup is dismissed.
        arrowView.setRepeatCount(ValueAnimator.INFINITE);
        arrowView.playAnimation();
    }

    public static void show(final Activity activity, final View view){

        if (activity == null || activity.isFinishing() || activity.isDestroyed()){
            return;
        }

        PopupWindowUtils.setViewMistiness(activity,0.4f);
        ScrollPageGuidelines fingerGuidelines = new ScrollPageGuidelines(activity);
        fingerGuidelines.setActivity(activity);
        fingerGuidelines.showOnAnchor(view, 0, 0);
    }

    private void startAnim(){

    }
}
