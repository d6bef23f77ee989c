package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data;

import java.io.Serializable;

/**
 * 直客广告计划：服务器为一个直客广告位下发的广告，含素材、落地资源与展示规则
 * <p>
 * useWith names the form ("全屏视频" gets a skip button after skipTime seconds); closeDelayTime is
 * how many seconds the close button waits after the video; showResultView asks for the red-packet
 * result page with resultRewardMoney; awardTime is the reward feed's countdown and skipTime the
 * splash's, in seconds.
 */
public class AdPlanDto implements Serializable {

    private String id;
    private String resourceId;
    private String useWith;
    private MaterialDto materialDto;
    private AdResourceDto resourceDto;
    private OriginAdInfo originAdInfo;
    private boolean download;
    private boolean showResultView;
    private double resultRewardMoney;
    private int closeDelayTime;
    private int skipTime;
    private int awardTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getUseWith() {
        return useWith;
    }

    public void setUseWith(String useWith) {
        this.useWith = useWith;
    }

    public MaterialDto getMaterialDto() {
        return materialDto;
    }

    public void setMaterialDto(MaterialDto materialDto) {
        this.materialDto = materialDto;
    }

    public AdResourceDto getResourceDto() {
        return resourceDto;
    }

    public void setResourceDto(AdResourceDto resourceDto) {
        this.resourceDto = resourceDto;
    }

    public OriginAdInfo getOriginAdInfo() {
        return originAdInfo;
    }

    public void setOriginAdInfo(OriginAdInfo originAdInfo) {
        this.originAdInfo = originAdInfo;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isShowResultView() {
        return showResultView;
    }

    public void setShowResultView(boolean showResultView) {
        this.showResultView = showResultView;
    }

    public double getResultRewardMoney() {
        return resultRewardMoney;
    }

    public void setResultRewardMoney(double resultRewardMoney) {
        this.resultRewardMoney = resultRewardMoney;
    }

    public int getCloseDelayTime() {
        return closeDelayTime;
    }

    public void setCloseDelayTime(int closeDelayTime) {
        this.closeDelayTime = closeDelayTime;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public int getAwardTime() {
        return awardTime;
    }

    public void setAwardTime(int awardTime) {
        this.awardTime = awardTime;
    }
}
