package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;

/**
 * 实时加载的瀑布流分层组：胜出者回调 onAdLoaded，show 时展示它
 */
public class AdLoaderStratifyGroup extends AbstractAdLoaderCompareBiddingStratifyGroup {

    public AdLoaderStratifyGroup(ParameterAdLoaderStratifyGroup parameterAdLoaderStratifyGroup) {
        super(parameterAdLoaderStratifyGroup);
        AD_STRATIFY_TAG = "广告组[" + adPositionId + "]，策略ID["
                + parameterAdLoaderStratifyGroup.getStgId() + "],分层[" + priority + "]，[实时加载模式]：";
    }

    @Override
    public void onWinnerSelected(AdLoader winner) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Shows this layer's winner, or hands the call to the next layer when this one found none.
     */
    @Override
    public void show(Activity activity, int times) {
        if (succeedLoader != null) {
            succeedLoader.toEntity(context, adWorkerParams, listener).show(activity, times);
        } else if (nextGroup != null) {
            nextGroup.show(activity, times);
        } else if (listener != null) {
            listener.onAdShowFailed();
        }
    }
}
