package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.ZhikeSource;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core.INativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 直客自渲染广告数据：the texts and images of the ad plan, drawn by the SDK's or the app's style
 */
public class ZhikeNativeAd extends NativeAd<INativeAd> {

    public ZhikeNativeAd(INativeAd nativeAd, IAdListener adListener) {
        super(nativeAd, adListener);
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDescription();
    }

    @Override
    public String getSourceType() {
        return ZhikeSource.SOURCE_TYPE;
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            if (!TextUtils.isEmpty(mNativeAdObj.getImageUrl())) {
                mImageUrlList.add(mNativeAdObj.getImageUrl());
            }
        }
        return mImageUrlList;
    }

    @Override
    public String getBtnText() {
        return mNativeAdObj.getBtnText();
    }

    @Override
    public boolean isIsApp() {
        return mNativeAdObj.isApp();
    }

    @Override
    public void doRegister(ViewGroup adContainer, View clickView) {
        mNativeAdObj.registerView(clickView, new INativeAd.AdEventListener() {
            @Override
            public void onShow() {
                notifyAdShow();
            }

            @Override
            public void onAdClicked() {
                notifyAdClick();
            }
        });
    }

    @Override
    public void unRegisterView() {
        mNativeAdObj.unRegisterView();
    }

    @Override
    public int getAdTag() {
        return 0;
    }

    @Override
    public View getAdvancedView() {
        return null;
    }
}
