package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 承载直客广告视图的页面
 */
public interface IRootPage {

    void closePage();

    ViewGroup getContainerView();

    Context getContext();
}
