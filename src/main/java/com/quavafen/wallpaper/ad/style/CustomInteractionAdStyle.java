/*
 * Custom interstitial ad render that names its layout and hands the base render the views it finds
 * by id, returning null for the ad tag and countdown slots. When ad data arrives, setNativeDate
 * starts a looping Lottie animation that is also the click view. It then hides the close button
 * and runs its own three-second countdown text before fading the close button in.
 */
package com.quavafen.wallpaper.ad.style;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.quavafen.wallpaper.R;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.view.style.BaseFeedRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;

/**
 * @Dec 自定义的插屏样式
 * @Path com.quavafen.wallpaper.ad.style.CustomInteractionAdStyle
 */
public class CustomInteractionAdStyle extends BaseFeedRender implements IInteractionAdRender {

    public CustomInteractionAdStyle(@NonNull Context context, @NonNull ViewGroup adContainer) {
        super(context, adContainer);
    }

    @Override
    public int getAdContainerLayout() {
        return R.layout.layout_common_interaction_ad_style;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return (ViewGroup) a.findViewById(R.id.fl_banner_container);
    }


    @Override
    public ImageView getBannerIV() {
        return a.findViewById(R.id.iv_banner);
    }

    @Override
    public ImageView getAdTagIV() {
        return null;
    }

    @Override
    public TextView getCountdownTV() {
        return null;
    }

    @Override
    public TextView getAdTitleTV() {
        return a.findViewById(R.id.tv_title);
    }

    @Override
    public TextView getDesTV() {
        return a.findViewById(R.id.tv_desc);
    }

    @Override
    public ImageView getIconIV() {
        return a.findViewById(R.id.app_icon);
    }

    @NonNull
    @Override
    public View getClickView() {
        return a.findViewById(R.id.lottie_view);
    }

    @Override
    public TextView getBtnTV() {
        return a.findViewById(R.id.tv_btn);
    }

    @Override
    public View getCloseBtn() {
        return a.findViewById(R.id.iv_close);
    }

    /**
     * Nothing is drawn here; the visible countdown comes from the timer set up in setNativeDate.
     */
    @Override
    public void renderCountdownTime(int time) {
    }

    /**
     * Held as a field so that the timer's anonymous class can decrement it; a captured local would
     * have to be effectively final.
     */
    private int timeCount = 0;

    @Override
    public void setNativeDate(NativeAd<?> nativeAd) {
        super.setNativeDate(nativeAd);
        LottieAnimationView lottieView = a.findViewById(R.id.lottie_view);
        // App ads get the click animation asset and other ads get the view one; either way the
        // animation restarts from the beginning forever.
        lottieView.setAnimation(nativeAd.isIsApp() ? "lottie/home_interaction_ad_click.json" : "lottie/home_interaction_ad_view.json");
        lottieView.setRepeatCount(LottieDrawable.INFINITE);
        lottieView.setRepeatMode(LottieDrawable.RESTART);
        lottieView.playAnimation();


        View closeView = a.findViewById(R.id.iv_close);
        closeView.setVisibility(View.GONE);

        // 延迟3秒展示关闭按钮
        timeCount = 3;
        TextView countdownTV = a.findViewById(R.id.tv_countdown);
        countdownTV.setVisibility(View.VISIBLE);

        // Ticks every 1000 ms over 3000 ms; the first tick shows "3s" and each later one shows a
        // second less.
        CountDownTimer timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {
                countdownTV.setText(timeCount + "s");
                timeCount--;
            }

            @Override
            public void onFinish() {

            }
        };

        // Runs on its own 3000 ms delay, independent of the timer; it hides the countdown text and
        // fades the close button from half to full opacity over 500 ms.
        closeView.postDelayed(() -> {
            AlphaAnimation animation = new AlphaAnimation(0.5f, 1f);
            animation.setDuration(500);
            countdownTV.setVisibility(View.GONE);
            closeView.setAnimation(animation);
            closeView.setVisibility(View.VISIBLE);
        }, 3000);
        timer.start();
    }
}
