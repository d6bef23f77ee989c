package com.obraren.sceneadsdk.adcore.ad.dynamic_ad_id;

/**
 * 广告源 id 配置的读取
 * <p>
 * The source config reaches this SDK as plain JSON text ([{platform, appId, appKey, appSecret}]),
 * so it is returned as it came.
 */
public class DynamicAdIdDecoder {

    public static String decode(String config) {
        return config;
    }
}
