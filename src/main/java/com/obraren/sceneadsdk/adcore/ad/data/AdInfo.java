package com.obraren.sceneadsdk.adcore.ad.data;

/**
 * 已加载广告的信息
 */
public class AdInfo {

    private final double ecpm;

    public AdInfo(double ecpm) {
        this.ecpm = ecpm;
    }

    public double getEcpm() {
        return ecpm;
    }
}
