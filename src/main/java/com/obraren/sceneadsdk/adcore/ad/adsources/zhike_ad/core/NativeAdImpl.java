package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core;

import android.view.View;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.MaterialDto;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;

/**
 * 直客自渲染广告，drawn from an ad plan's material. It is shown once, when the registered view is
 * first in a window.
 */
public class NativeAdImpl implements INativeAd {

    private final AdPlanDto mAdPlanDto;
    private View mView;
    private View.OnAttachStateChangeListener mAttachListener;
    private boolean mShown;

    public NativeAdImpl(AdPlanDto adPlanDto) {
        mAdPlanDto = adPlanDto;
    }

    private MaterialDto material() {
        return mAdPlanDto.getMaterialDto() != null ? mAdPlanDto.getMaterialDto() : new MaterialDto();
    }

    @Override
    public String getTitle() {
        return material().getLabel();
    }

    @Override
    public String getDescription() {
        return material().getDetail();
    }

    @Override
    public String getIconUrl() {
        return material().getIcons();
    }

    @Override
    public String getImageUrl() {
        return material().getImage();
    }

    @Override
    public String getBtnText() {
        return material().getButton();
    }

    @Override
    public boolean isApp() {
        return mAdPlanDto.isDownload();
    }

    @Override
    public void registerView(View view, AdEventListener listener) {
        unRegisterView();
        mView = view;
        view.setOnClickListener(v -> {
            listener.onAdClicked();
            if (mAdPlanDto.getResourceDto() != null) {
                LaunchUtils.launch(v.getContext(), mAdPlanDto.getResourceDto().getLaunch());
            }
        });
        Runnable show = () -> {
            if (!mShown) {
                mShown = true;
                listener.onShow();
            }
        };
        if (view.isAttachedToWindow()) {
            show.run();
            return;
        }
        mAttachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                show.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        view.addOnAttachStateChangeListener(mAttachListener);
    }

    @Override
    public void unRegisterView() {
        if (mView != null) {
            mView.setOnClickListener(null);
            mView.removeOnAttachStateChangeListener(mAttachListener);
            mView = null;
        }
    }
}
