package com.obraren.sceneadsdk.adcore.ad.source;

/**
 * 广告源（广告平台）
 * <p>
 * One instance per platform, handed out by SourceManager. The source type is the platform name the
 * position config uses, e.g. "CSJ".
 */
public abstract class AdSource {

    private final String sourceType;

    public AdSource(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceType() {
        return sourceType;
    }

    /**
     * 广告平台 SDK 的版本号；0 表示该广告源不知道，由调用方反射组件版本（AdReflectVersionUtils）
     */
    public int getVersionCode() {
        return 0;
    }

    /**
     * 广告平台 SDK 的版本名；null 表示该广告源不知道
     */
    public String getVersionName() {
        return null;
    }
}
