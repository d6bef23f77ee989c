package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.List;

/**
 * 自渲染广告数据，包装一个广告平台的原生广告对象
 * <p>
 * A renderer reads the texts and images, then registers its views; the platform's show and click
 * reports come back through notifyAdShow and notifyAdClick to the listener.
 */
public abstract class NativeAd<T> {

    public T mNativeAdObj;

    public List<String> mImageUrlList;

    private final IAdListener mAdListener;

    public NativeAd(T nativeAdObj, IAdListener adListener) {
        mNativeAdObj = nativeAdObj;
        mAdListener = adListener;
    }

    /**
     * 注册广告容器与可点击的 view
     */
    public void registerView(ViewGroup adContainer, View clickView) {
        doRegister(adContainer, clickView);
    }

    /**
     * 注册广告容器与多个可点击的 view
     */
    public void registerView(ViewGroup adContainer, List<View> clickViews) {
        doRegister(adContainer, clickViews);
    }

    public void notifyAdClick() {
        if (mAdListener != null) {
            mAdListener.onAdClicked();
        }
    }

    public void notifyAdShow() {
        if (mAdListener != null) {
            mAdListener.onAdShowed();
        }
    }

    public abstract String getTitle();

    public abstract String getDescription();

    /**
     * 广告来源名称，平台不提供时为 null
     */
    public String getSource() {
        return null;
    }

    public abstract String getSourceType();

    public abstract String getIconUrl();

    public abstract List<String> getImageUrlList();

    public abstract String getBtnText();

    /**
     * 是否是应用推广（下载类）广告
     */
    public abstract boolean isIsApp();

    public abstract void doRegister(ViewGroup adContainer, View clickView);

    /**
     * Registers the first view when the platform has no form for several views.
     */
    public void doRegister(ViewGroup adContainer, List<View> clickViews) {
        if (clickViews != null && !clickViews.isEmpty()) {
            doRegister(adContainer, clickViews.get(0));
        }
    }

    public abstract void unRegisterView();

    /**
     * 广告标识图片资源，0 表示没有
     */
    public abstract int getAdTag();

    /**
     * 广告标识图片地址，平台不提供时为 null
     */
    public String getAdTagUrl() {
        return null;
    }

    /**
     * 获得自定义广告View
     *
     * @return 如果对应平台有自定义广告view 则返回对应view，否则返回null
     */
    public abstract View getAdvancedView();
}
