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
}
