package com.obraren.sceneadsdk.adcore.ad.statistics;

import com.obraren.sceneadsdk.adcore.ad.statistics.bean.AdConfigCacheParseError;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 错误收集
 */
public class StatisticsHelp {

    private static final String TAG = "xmscenesdk_StatisticsHelp";

    public static void collectError(AdConfigCacheParseError error) {
        LogUtils.loge(TAG, error.errorType + " 解析失败，广告位[" + error.adposId + "]：" + error.resultInfo);
    }
}
