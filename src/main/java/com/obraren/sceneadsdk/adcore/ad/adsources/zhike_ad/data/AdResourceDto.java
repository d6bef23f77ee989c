package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data;

import java.io.Serializable;

/**
 * 直客广告的落地资源：点击上报链接、下载类广告的包名、点击后的跳转协议（见 LaunchUtils）
 */
public class AdResourceDto implements Serializable {

    private String clickUrl;
    private String packageName;
    private String launch;

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLaunch() {
        return launch;
    }

    public void setLaunch(String launch) {
        this.launch = launch;
    }
}
