package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data;

import java.io.Serializable;

/**
 * 直客广告在 SDK 中的来源：广告位、广告源、广告源的代码位、样式与类型
 */
public class OriginAdInfo implements Serializable {

    private int adPlacement;
    private String adSource;
    private String ad_source_id;
    private int ad_style;
    private String adType;

    public int getAdPlacement() {
        return adPlacement;
    }

    public void setAdPlacement(int adPlacement) {
        this.adPlacement = adPlacement;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public String getAd_source_id() {
        return ad_source_id;
    }

    public void setAd_source_id(String ad_source_id) {
        this.ad_source_id = ad_source_id;
    }

    public int getAd_style() {
        return ad_style;
    }

    public void setAd_style(int ad_style) {
        this.ad_style = ad_style;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }
}
