/*
 * Fills device-identifier macros into an ad click URL, fires it as a GET request and logs the
 * outcome. reportAdClick rejects empty URLs, replaceUrl substitutes the OS, Android ID, IMEI and
 * OAID values, and report sends the result through HttpUtils with callbacks that only log.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.zhike.utils;

import android.app.Application;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.loader.zhike.bean.BaseResult;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import okhttp3.Response;

public class ReportUtils {

    /**
     * Example: "...?os=__OS__&imei=__IMEI__" becomes "...?os=0&imei=" when no IMEI is available; a
     * null IMEI or OAID becomes an empty string.
     */
    private static String replaceUrl(String source) {
        Application application = SceneAdSdk.getApplication();
        StringBuilder url = new StringBuilder(source);

        tryReplace(url, "__OS__", "0");
        tryReplace(url, "__ANDROIDID__", Machine.getAndroidId(application));

        String imeiStr = Machine.getIMEI(application);
        tryReplace(url, "__IMEI__", imeiStr == null ? "" : imeiStr);

        String oaisId = SceneAdSdk.getMdidInfo().getOaid();
        tryReplace(url, "__OAID__", oaisId == null ? "" : oaisId);

        return url.toString();
    }

    private static void report(String reportUrl) {
        HttpUtils.doGet(reportUrl, new NetResultListener() {
            @Override
            public void onError(String errorMsg) {
                LogUtils.logi(null, "上报失败:" + errorMsg);
            }

            @Override
            public void onSuccess(BaseResult result) {
                Response response = (Response) result.getData();

                LogUtils.logi("xmscenesdk", "上报成功:" + reportUrl + "\n" + response);
            }
        });
    }

    /**
     * 上报广告点击链接
     */
    public static void reportAdClick(String clickUrl) {
        if (TextUtils.isEmpty(clickUrl)) {
            LogUtils.logi(null, "上报点击链接为空，无需上报");
            return;
        }

        String realReportUrl = replaceUrl(clickUrl);
        report(realReportUrl);
        LogUtils.logi(null, "上报点击:" + realReportUrl);
    }

    /**
     * Replaces only the first occurrence, so a URL holding the same macro twice keeps its second
     * copy unreplaced.
     */
    private static void tryReplace(StringBuilder sb, String src, String target) {
        int index;
        if((index = sb.indexOf(src)) >= 0) {
            sb.replace(index, index + src.length(), target);
        }
    }
}
