package com.obraren.sceneadsdk.tuia2core;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

/**
 * 推啊广告源，found by SourceManager for the platform "tuia2"
 */
public class tuia2Source extends AdSource {

    public tuia2Source() {
        super("tuia2");
    }
}
