package com.obraren.sceneadsdk.kuaishoucore;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

/**
 * 快手广告源，found by SourceManager for the platform "KuaiShou"; its positions are content pages
 * (the short-video feed).
 */
public class KuaiShouSource extends AdSource {

    public KuaiShouSource() {
        super("KuaiShou");
    }
}
