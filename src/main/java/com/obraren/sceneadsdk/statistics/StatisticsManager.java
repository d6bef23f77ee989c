package com.obraren.sceneadsdk.statistics;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.sensorsdata.StatisticsDataApi;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 统计：事件经 StatisticsDataApi 交给神策统计
 */
public class StatisticsManager {

    private static final String TAG = "xmscenesdk_StatisticsManager";

    private static volatile StatisticsManager sIns;

    private final Context mContext;

    private StatisticsManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static StatisticsManager getIns(Context context) {
        if (sIns == null) {
            synchronized (StatisticsManager.class) {
                if (sIns == null) {
                    sIns = new StatisticsManager(context);
                }
            }
        }
        return sIns;
    }

    public void doStatistics(String eventName, Map<String, Object> params) {
        doStatistics(eventName, params != null ? new JSONObject(params) : new JSONObject());
    }

    public void doStatistics(String eventName, JSONObject properties) {
        LogUtils.logi(TAG, eventName + " " + properties);
        StatisticsDataApi.getInstance().track(eventName, properties);
    }

    /**
     * 设置是否停用 AndroidId。事件经 StatisticsDataApi 发出，由它按开关带上 AndroidId，这里只记录
     */
    public void disableAndroidId(boolean disableAndroidId) {
        LogUtils.logi(TAG, "disableAndroidId " + disableAndroidId);
    }

    /**
     * 广告位所有广告源加载失败
     */
    public void doAdLoadErrorStatistic(int adType, String sceneAdId, String sourceType, String positionId) {
        Map<String, Object> params = new HashMap<>();
        params.put("ad_type", adType);
        params.put("ad_position", sceneAdId);
        params.put("ad_source", sourceType);
        params.put("ad_source_id", positionId);
        doStatistics("ad_load_error", params);
    }

    /**
     * 广告错误，errorType 3 为广告配置获取失败
     */
    public void doAdErrorStat(int errorType, String sceneAdId, String sourceType, String positionId, String errorMsg) {
        Map<String, Object> params = new HashMap<>();
        params.put("ad_error_type", errorType);
        params.put("ad_position", sceneAdId);
        params.put("ad_source", sourceType);
        params.put("ad_source_id", positionId);
        params.put("ad_error_msg", errorMsg);
        doStatistics("ad_error", params);
    }

    public void doAdShowStatistics(SceneAdRequest request, String sourceType, String positionId, int adType,
                                   StatisticsAdBean statisticsAdBean) {
        doAdShowStatistics(request, sourceType, positionId, adType, statisticsAdBean, null);
    }

    public void doAdClickStatistics(SceneAdRequest request, String sourceType, String positionId, int adType,
                                    StatisticsAdBean statisticsAdBean) {
        doAdClickStatistics(request, sourceType, positionId, adType, statisticsAdBean, null);
    }

    /**
     * 广告展示；statisticsAdBean 与 extra（如广告 SDK 版本）可为空
     */
    public void doAdShowStatistics(SceneAdRequest request, String sourceType, String positionId, int adType,
                                   StatisticsAdBean statisticsAdBean, Map<String, Object> extra) {
        doStatistics("ad_show", adParams(request, sourceType, positionId, adType, statisticsAdBean, extra));
    }

    /**
     * 广告点击；参数同 doAdShowStatistics
     */
    public void doAdClickStatistics(SceneAdRequest request, String sourceType, String positionId, int adType,
                                    StatisticsAdBean statisticsAdBean, Map<String, Object> extra) {
        doStatistics("ad_click", adParams(request, sourceType, positionId, adType, statisticsAdBean, extra));
    }

    private Map<String, Object> adParams(SceneAdRequest request, String sourceType, String positionId, int adType,
                                         StatisticsAdBean statisticsAdBean, Map<String, Object> extra) {
        Map<String, Object> params = new HashMap<>();
        if (extra != null) {
            params.putAll(extra);
        }
        params.put("ad_type", adType);
        params.put("ad_position", request != null ? request.getAdProductId() : null);
        params.put("ad_source", sourceType);
        params.put("ad_source_id", positionId);
        if (statisticsAdBean != null) {
            params.put("session_id", statisticsAdBean.getSessionId());
        }
        return params;
    }

    /**
     * 页面展示，startFrom 为进入页面的入口，可为空
     */
    public void doPageShowStatistics(String pageName, String startFrom) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", pageName);
        params.put("start_from", startFrom);
        doStatistics("page_show", params);
    }
}
