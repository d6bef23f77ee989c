/*
 * Picks the download-progress provider for a task's source name, falling back to a NoneProvider
 * for any unrecognised source.
 */
package com.obraren.sceneadsdk.adcore.ad.reward_download.controller;

import com.obraren.sceneadsdk.adcore.ad.reward_download.provider.IProvider;
import com.obraren.sceneadsdk.adcore.ad.reward_download.provider.NoneProvider;
import com.obraren.sceneadsdk.adcore.ad.reward_download.provider.TongwanProvider;

public class ProviderFactory {
    public static IProvider create(String source) {
        // Matching is exact and case-sensitive, so "tongwan" gets a NoneProvider, and a null
        // source throws NullPointerException in the string switch.
        switch (source) {
            case "TongWan":
                return new TongwanProvider();
            default:
                return new NoneProvider();
        }
    }

}
