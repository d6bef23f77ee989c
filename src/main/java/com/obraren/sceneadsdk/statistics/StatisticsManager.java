package com.obraren.sceneadsdk.statistics;

import android.content.Context;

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
        JSONObject properties = params != null ? new JSONObject(params) : new JSONObject();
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
}
