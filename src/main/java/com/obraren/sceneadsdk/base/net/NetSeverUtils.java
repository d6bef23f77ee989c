package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.json.JSONObject;

/**
 * 服务器地址
 * <p>
 * Hosts come from the SceneAdParams given to SceneAdSdk: net mode 0 picks the test server, any
 * other mode the release server. A host ends with "/", a service ("function") name follows it and
 * the path starts with "/", e.g. host + "commerce_adp_service" + "/api/ad/config/ruleList".
 */
public class NetSeverUtils {

    public static String getBaseHost() {
        SceneAdParams params = SceneAdSdk.getParams();
        if (params == null) {
            return "";
        }
        return params.getNetMode() == SceneAdParams.NET_MODE_TEST ? params.getTestServerAddress() : params.getReleaseServerAddress();
    }

    /**
     * The host of the ad-config services. This SDK serves them from the same host as the others.
     */
    public static String getHost3() {
        return getBaseHost();
    }

    public static String getUrl(String host, String funName, String path) {
        return host + funName + path;
    }

    /**
     * 公共请求头 phead，SDK 的每个请求体都带着它
     */
    public static JSONObject getPheadJson(Context context) {
        return SceneAdSdk.getRequestHeader();
    }
}
