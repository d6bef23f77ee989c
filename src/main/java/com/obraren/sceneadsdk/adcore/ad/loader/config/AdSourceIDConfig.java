package com.obraren.sceneadsdk.adcore.ad.loader.config;

/**
 * 一个广告源的应用配置
 */
public class AdSourceIDConfig {

    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;
}
