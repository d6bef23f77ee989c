package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

/**
 * 直客（自营）广告源，built into the SDK; SourceManager hands it out for the platform "zhike"
 */
public class ZhikeSource extends AdSource {

    public static final String SOURCE_TYPE = "zhike";

    public ZhikeSource() {
        super(SOURCE_TYPE);
    }
}
