package com.obraren.sceneadsdk.gdtcore;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdConfigCache;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

import java.util.List;

/**
 * 广点通广告源，found by SourceManager for the platform "GDT"
 */
public class GDTSource extends AdSource {

    public GDTSource() {
        super("GDT");
    }

    /**
     * 广点通 appId，取自全局配置中的广告源配置；没有配置时为 null
     */
    public String getAppId() {
        List<String> ids = AdConfigCache.getAppSourceConfigJson().get(getSourceType());
        return ids != null && !ids.isEmpty() ? ids.get(0) : null;
    }
}
