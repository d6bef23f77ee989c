package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 穿山甲自渲染广告数据（信息流、draw 视频）
 * <p>
 * The CSJ ad renders its own view, which is the advanced view; icon, images and button text are
 * not offered by the ad and stay empty.
 */
public class CSJNativeAd extends NativeAd<TTNativeAd> {

    private final AdLoader mAdLoader;

    public CSJNativeAd(TTNativeAd nativeAd, IAdListener adListener, AdLoader adLoader) {
        super(nativeAd, adListener);
        mAdLoader = adLoader;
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
        return mAdLoader.getSource() != null ? mAdLoader.getSource().getSourceType() : "CSJ";
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public List<String> getImageUrlList() {
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
        }
        return mImageUrlList;
    }

    @Override
    public String getBtnText() {
        return null;
    }

    @Override
    public boolean isIsApp() {
        return false;
    }

    @Override
    public void doRegister(ViewGroup adContainer, View clickView) {
        doRegister(adContainer, Collections.singletonList(clickView));
    }

    @Override
    public void doRegister(ViewGroup adContainer, List<View> clickViews) {
        mNativeAdObj.registerViewForInteraction(adContainer, clickViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                notifyAdClick();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                notifyAdShow();
            }
        });
    }

    @Override
    public void unRegisterView() {
    }

    @Override
    public int getAdTag() {
        return 0;
    }

    @Override
    public View getAdvancedView() {
        return mNativeAdObj.getAdView();
    }
}
