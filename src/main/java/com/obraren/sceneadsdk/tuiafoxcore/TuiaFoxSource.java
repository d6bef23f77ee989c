package com.obraren.sceneadsdk.tuiafoxcore;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

/**
 * 推啊（Fox）广告源，found by SourceManager for the platform "TuiaFox"
 */
public class TuiaFoxSource extends AdSource {

    public TuiaFoxSource() {
        super("TuiaFox");
    }
}
