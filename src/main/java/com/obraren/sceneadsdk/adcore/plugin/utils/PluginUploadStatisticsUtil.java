package com.obraren.sceneadsdk.adcore.plugin.utils;

import android.content.Context;

import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件下载统计
 */
public class PluginUploadStatisticsUtil {

    /**
     * 插件下载多次无响应，放弃下载
     */
    public static void uploadDownloadNoResponseStatistics(Context context, String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("plugin_url", url);
        StatisticsManager.getIns(context).doStatistics("plugin_download_no_response", params);
    }
}
