package com.obraren.sceneadsdk.adcore.installReminder.data;

/**
 * 一个由广告下载、等待安装的应用，与带来它的广告
 */
public class InstallAppData {

    private String packageName;
    private String adType;
    private String adSource;
    private String adResourceId;
    private String adPlacement;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdResourceId(String adResourceId) {
        this.adResourceId = adResourceId;
    }

    public void setAdPlacement(String adPlacement) {
        this.adPlacement = adPlacement;
    }

    @Override
    public String toString() {
        return packageName + "[" + adSource + "," + adType + "," + adResourceId + "," + adPlacement + "]";
    }
}
