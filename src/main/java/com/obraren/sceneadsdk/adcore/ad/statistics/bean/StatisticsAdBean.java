package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

/**
 * 一个 AdLoader 的统计信息：所属会话与分层组的最佳等待时间
 */
public class StatisticsAdBean {

    private String sessionId;
    private long stratifyBestWaiting;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getStratifyBestWaiting() {
        return stratifyBestWaiting;
    }

    public void setStratifyBestWaiting(long stratifyBestWaiting) {
        this.stratifyBestWaiting = stratifyBestWaiting;
    }
}
