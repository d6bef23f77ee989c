/*
 * Splash ad view. The constructor inflates the container and wires the skip button. Attaching to a
 * window loads the banner image, registers click and show reporting through NativeAdImpl, and
 * starts a one-second countdown. Detaching stops the countdown and reports close. setData should
 * come before attachment, because onAttachedToWindow reads mData and the skip time.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core.INativeAd;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core.ISplashAd;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core.NativeAdImpl;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.base.net.imageLoader.ImageOptionUtils;

/**
 * 开屏
 */

public class SplashView extends FrameLayout {

    /**
     * 默认的最大倒计时时间
     */
    private static final int DEFAULT_MAX_COUNTDOWN_TIME = 3;

    private ISplashAd.SplashAdEventListener mSplashAdEventListener;
    private BaseSplashContainer mSplashContainer;
    private ImageView mBannerIv;
    private AdPlanDto mData;

    /**
     * 最大倒计时时间
     */
    private int mMaxCountdownTime;

    /**
     * 当前剩余时间
     */
    private int mCurRemainingTime;

    /**
     * Example with a start of 3: attach shows 3, then ticks show 2, 1, 0. The fourth tick goes to
     * -1, is clamped to 0 and reports time over without rescheduling, about 4 s after start.
     */
    private Runnable mCountdownRunnable = new Runnable() {

        @Override
        public void run() {
            mCurRemainingTime--;
            if (mCurRemainingTime < 0) {
                mCurRemainingTime = 0;
                // With a negative skip time the count still runs from the default of 3, but time
                // over is not reported; a skip time of 0 reports it.
                if(mMaxCountdownTime >= 0 && mSplashAdEventListener != null){
                    //倒计时结束，回调
                    mSplashAdEventListener.onAdTimeOver();
                }
            } else {
                SplashView.this.postDelayed(this, 1000);
            }
            updateTimeDiaplay();
        }
    };

    public SplashView(@NonNull Context context) {
        this(context, null);
    }

    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mSplashContainer = new SplashContainerImpl(getContext());
        addView(mSplashContainer.getContainer(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBannerIv = mSplashContainer.getBannerIv();

        View skipBtn = mSplashContainer.getSkipBtn();
        if (skipBtn != null) {
            // Reports the skip; the Tracker and SensorsData calls record the click for analytics.
            skipBtn.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Tracker.onClick(v);
                    if (mSplashAdEventListener != null) {
                        mSplashAdEventListener.onAdSkip();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 开启倒计时
     */
    private void startCountdown() {
        // Dropping any pending tick first keeps a second attach from running two loops at once.
        removeCallbacks(mCountdownRunnable);
        // A skip time of 0 or less falls back to the default of 3 seconds.
        mCurRemainingTime = mMaxCountdownTime <= 0 ? DEFAULT_MAX_COUNTDOWN_TIME : mMaxCountdownTime;
        postDelayed(mCountdownRunnable, 1000);
        updateTimeDiaplay();
    }

    private void updateTimeDiaplay() {
        if (mSplashContainer != null) {
            mSplashContainer.updateCountdown(mCurRemainingTime);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The image and ad registration need data with material; the countdown starts either way.
        if (mData != null && mData.getMaterialDto() != null) {
            if (mBannerIv != null) {
                ImageLoader.getInstance().displayImage(this.mData.getMaterialDto().getImage(), mBannerIv, ImageOptionUtils.getDefaultOption());
            }

            // Each attach builds and registers a new NativeAdImpl on this view.
            NativeAdImpl nativeAd = new NativeAdImpl(this.mData);
            nativeAd.registerView(this, new INativeAd.AdEventListener() {
                @Override
                public void onAdClicked() {
                    if (mSplashAdEventListener != null) {
                        mSplashAdEventListener.onClick();
                    }
                }

                @Override
                public void onShow() {
                    if (mSplashAdEventListener != null) {
                        mSplashAdEventListener.onShow();
                    }
                }
            });
        }

        startCountdown();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reports onClose on every detach, including after a skip or timeout.
        removeCallbacks(mCountdownRunnable);
        if (mSplashAdEventListener != null)
            mSplashAdEventListener.onClose();
    }

    public void setData(AdPlanDto adPlanDto) {
        mData = adPlanDto;
        // A null plan keeps the previous countdown length.
        if (mData != null) {
            mMaxCountdownTime = mData.getSkipTime();
        }
    }

    public void setSplashAdEventListener(ISplashAd.SplashAdEventListener splashAdEventListener) {
        mSplashAdEventListener = splashAdEventListener;
    }
}
