package com.obraren.sceneadsdk.adcore.ad.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 广告位配置，服务器 ruleList 接口返回的内容
 * <p>
 * adConfig lists the waterfall items in order; items of equal priorityS that follow each other form
 * one layer. bidConfigs lists the items that bid by ECPM. Null lists read as empty.
 */
public class PositionConfigBean {

    private int adPositionType;
    private String stgId;
    private String vAdPosId;
    private String cpAdPosId;
    private String adPosName;
    private ArrayList<PositionConfigItem> adConfig;
    private ArrayList<PositionConfigItem> bidConfigs;
    /**
     * True when the bean was read from the local cache rather than fetched.
     */
    private boolean cache;

    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public String getStgId() {
        return stgId;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public String getVAdPosId() {
        return vAdPosId;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public String getCpAdPosId() {
        return cpAdPosId;
    }

    public void setCpAdPosId(String cpAdPosId) {
        this.cpAdPosId = cpAdPosId;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    public ArrayList<PositionConfigItem> getAdConfig() {
        if (adConfig == null) {
            adConfig = new ArrayList<>();
        }
        return adConfig;
    }

    public void setAdConfig(ArrayList<PositionConfigItem> adConfig) {
        this.adConfig = adConfig;
    }

    public ArrayList<PositionConfigItem> getBidConfigs() {
        if (bidConfigs == null) {
            bidConfigs = new ArrayList<>();
        }
        return bidConfigs;
    }

    public void setBidConfigs(ArrayList<PositionConfigItem> bidConfigs) {
        this.bidConfigs = bidConfigs;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    /**
     * 没有任何广告源配置
     */
    @JSONField(serialize = false)
    public boolean isEmpty() {
        return getAdConfig().isEmpty() && getBidConfigs().isEmpty();
    }

    /**
     * 一个广告源配置
     * <p>
     * adPlatform names the source ("CSJ"), adType picks the source's loader, adId is the source's own
     * code id. weightL orders items inside a layer and ecpm is the configured price of the item.
     * The remaining fields are copied in from the position by PositionConfigController.
     */
    public static class PositionConfigItem {

        private String adPlatform;
        private int adType;
        private String adId;
        private int priorityS;
        private int weightL;
        private double ecpm;
        private String vAdPosId;
        private String adProductID;
        private String adPositionID;
        private String stgId;
        private String cpAdPosId;
        private String adPosName;
        private int adPositionType;

        public String getAdPlatform() {
            return adPlatform;
        }

        public void setAdPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
        }

        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public int getPriorityS() {
            return priorityS;
        }

        public void setPriorityS(int priorityS) {
            this.priorityS = priorityS;
        }

        public int getWeightL() {
            return weightL;
        }

        public void setWeightL(int weightL) {
            this.weightL = weightL;
        }

        public double getEcpm() {
            return ecpm;
        }

        public void setEcpm(double ecpm) {
            this.ecpm = ecpm;
        }

        public String getVAdPosId() {
            return vAdPosId;
        }

        public void setVAdPosId(String vAdPosId) {
            this.vAdPosId = vAdPosId;
        }

        public String getAdProductID() {
            return adProductID;
        }

        public void setAdProductID(String adProductID) {
            this.adProductID = adProductID;
        }

        public String getAdPositionID() {
            return adPositionID;
        }

        public void setAdPositionID(String adPositionID) {
            this.adPositionID = adPositionID;
        }

        public String getStgId() {
            return stgId;
        }

        public void setStgId(String stgId) {
            this.stgId = stgId;
        }

        public String getCpAdPosId() {
            return cpAdPosId;
        }

        public void setCpAdPosId(String cpAdPosId) {
            this.cpAdPosId = cpAdPosId;
        }

        public String getAdPosName() {
            return adPosName;
        }

        public void setAdPosName(String adPosName) {
            this.adPosName = adPosName;
        }

        public int getAdPositionType() {
            return adPositionType;
        }

        public void setAdPositionType(int adPositionType) {
            this.adPositionType = adPositionType;
        }
    }
}
