package com.obraren.sceneadsdk.adcore.ad.listener;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * 穿山甲应用下载监听，记录所属的 AdLoader
 * <p>
 * The CSJ SDK of this build reports no download progress, so there is nothing to forward yet.
 */
public class SimpleTTAppDownloadListener implements TTAppDownloadListener {

    private final AdLoader adLoader;

    public SimpleTTAppDownloadListener(AdLoader adLoader) {
        this.adLoader = adLoader;
    }
}
