package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

/**
 * 本地广告配置解析失败的记录
 */
public class AdConfigCacheParseError {

    public String resultInfo;
    public String adposId;
    public String errorType;
}
