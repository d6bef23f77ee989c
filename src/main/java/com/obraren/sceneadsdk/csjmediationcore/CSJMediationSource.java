package com.obraren.sceneadsdk.csjmediationcore;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

/**
 * 穿山甲聚合广告源，found by SourceManager for the platform "CSJMediation"
 */
public class CSJMediationSource extends AdSource {

    public CSJMediationSource() {
        super("CSJMediation");
    }
}
