package com.obraren.sceneadsdk.csjcore;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

/**
 * 穿山甲广告源，found by SourceManager for the platform "CSJ"
 */
public class CSJSource extends AdSource {

    public CSJSource() {
        super("CSJ");
    }
}
