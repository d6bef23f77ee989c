/*
 * Sends the four ad-config requests that PositionConfigController uses: global config, position
 * list, preload list and the rule list for one position. Each is a POST with a JSON body to a URL
 * that getNewUrl builds from getHost3, this class's service name and the endpoint path. All four
 * share the same retry policy. Replies and errors go unchanged to the caller's listeners.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PositionConfigNetController extends BaseNetController {

    private static final String TAG = "AdNetController";

    public PositionConfigNetController(Context context) {
        super(context);
    }

    @Override
    public String getFunName() {
        return "commerce_adp_service";
    }

    /**
     * 请求全局配置
     */
    public void fetchConfigGlobalConfig(Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        String url = getNewUrl("/api/ad/config/globalConfig");
        // The body is an empty JSON object.
        JSONObject requestData = new JSONObject();

        // DefaultRetryPolicy(30000, 3, 1f) allows up to four attempts. Volley adds the current
        // timeout times the multiplier on each retry, so the attempts wait 30 s, 60 s, 120 s and
        // 240 s.
        requestBuilder()
                .Url(url)
                .Json(requestData)
                .Success(responseListener)
                .Fail(errorListener)
                .Method(Request.Method.POST)
                .retryPolicy(new DefaultRetryPolicy(30000, 3, 1f))
                .build()
                .request();
    }


    /**
     * 请求广告位管理列表配置
     */
    public void fetchConfigPosList(Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        String url = getNewUrl("/api/ad/config/posList");
        JSONObject requestData = new JSONObject();
        // Uses the same empty body and retry schedule as fetchConfigGlobalConfig.
        requestBuilder()
                .Url(url)
                .Json(requestData)
                .Success(responseListener)
                .Fail(errorListener)
                .Method(Request.Method.POST)
                .retryPolicy(new DefaultRetryPolicy(30000, 3, 1f))
                .build()
                .request();
    }

    /**
     * 请求预加载广告列表配置
     */
    public void fetchConfigPreLoadList(Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        String url = getNewUrl("/api/ad/config/preLoadList");
        JSONObject requestData = new JSONObject();
        // Uses the same empty body and retry schedule as the two requests above.
        requestBuilder()
                .Url(url)
                .Json(requestData)
                .Success(responseListener)
                .Fail(errorListener)
                .Method(Request.Method.POST)
                 .retryPolicy(new DefaultRetryPolicy(30000, 3, 1f))
                .build()
                .request();
    }

    /**
     * 获取广告位规则配置
     */
    public void fetchConfigRuleList(String adPositionId, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        String url = getNewUrl("/api/ad/config/ruleList");
        try {
            JSONObject requestData = new JSONObject();
            // The position ID is the only field sent. If adPositionId is null, JSONObject.put
            // removes the key instead, so the body is then empty.
            requestData.put("position", adPositionId);
            requestBuilder()
                    .Url(url)
                    .Json(requestData)
                    .Success(responseListener)
                    .Fail(errorListener)
                    .Method(Request.Method.POST)
                    .retryPolicy(new DefaultRetryPolicy(30000, 3, 1f))
                    .build()
                    .request();
        } catch (JSONException e) {
            // If building the body fails, no request is sent and neither listener is called.
            e.printStackTrace();
        }
    }


    @Override
    public String getNewUrl(String path) {
        // Overrides the base URL builder so that every request here goes to the host from getHost3
        // under this class's service name.
        return NetSeverUtils.getUrl(NetSeverUtils.getHost3(), getFunName(), path);
    }

}
