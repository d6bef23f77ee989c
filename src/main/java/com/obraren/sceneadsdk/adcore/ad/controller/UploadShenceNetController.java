/*
 * Builds and sends analytics requests. uploadUserProperty posts a user-property object wrapped
 * under "params". doStatistics posts a named event whose parameters are AES-encrypted into "body"
 * when encryption succeeds. Both build their URL with getUrl from an endpoint path. doStatistics
 * ignores the reply and uses a short retry schedule, while uploadUserProperty reports to the
 * caller's listeners.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.utils.JSONUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.AESUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传神策相关功能
 */
public class UploadShenceNetController extends BaseNetController {

    private final String TAG = "UploadShenceNetController";

    public UploadShenceNetController(Context context) {
        super(context);
    }

    @Override
    public String getFunName() {
        return "scenead_shence_service";
    }

    /**
     * 更新用户属性
     * @param jsonObject
     * @param responseListener
     * @param errorListener
     */
    public void uploadUserProperty(JSONObject jsonObject, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getUrl("/api/common/uploadShenceUserProperty");
        try {
            JSONObject requestData = new JSONObject();
            // The caller's object is nested as it is under "params"; unlike doStatistics, it is
            // not encrypted here.
            requestData.put("params", jsonObject);
            requestBuilder()
                    .Url(url)
                    .Json(requestData)
                    .Success(responseListener)
                    .Fail(errorListener)
                    .Method(Request.Method.POST)
                    .build()
                    .request();
        } catch (JSONException e) {
            LogUtils.loge(TAG, e);
            e.printStackTrace();
        }
    }

    /**
     * 上传神策埋点统计
     * @param eventName
     * @param params
     */
    public void doStatistics(String eventName, JSONObject params){
        try {
            JSONObject requestData = new JSONObject();
            requestData.put("eventName", eventName);
            // A null params map is sent as an empty object, so the request always carries either
            // "body" or "params".
            if (params == null) {
                params = new JSONObject();
            }
            try{
                // On success, "body" holds the encrypted JSON text and "flag" is true. If AESUtils
                // throws, the request falls back to the plain params under "params" with no flag.
                String encryptStr = AESUtils.encrypt(params.toString());
                requestData.put("body", encryptStr);
                requestData.put("flag", true);
            }catch (Exception e){
                e.printStackTrace();
                requestData.put("params", params);
            }
            String url = getUrl("/api/common/uploadShenceData");
            // The first timeout is 2500 ms, with 3 retries and a multiplier of 1. Volley adds the
            // timeout times the multiplier on each retry, giving attempts of 2.5 s, 5 s, 10 s and
            // 20 s.
            int timeout = 2500;///超时时间
            RetryPolicy policy = new DefaultRetryPolicy(timeout, 3, 1.0f);
            LogUtils.logd("上传统计", JSONUtils.formatJson(requestData.toString()));
            // Both listeners are empty, so the outcome is not reported to anyone.
            requestBuilder()
                    .Json(requestData)
                    .Url(url)
                    .Method(Request.Method.POST)
                    .Success(new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                        }
                    })
                    .Fail(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    })
                    .build()
                    .request();
        } catch (JSONException e) {
            // A JSONException while building the body drops the event without sending anything.
            e.printStackTrace();
        }
    }

}
