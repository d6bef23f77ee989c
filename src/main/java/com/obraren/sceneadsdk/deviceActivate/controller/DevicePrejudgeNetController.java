package com.obraren.sceneadsdk.deviceActivate.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 纯预判归因（oaid+ip+ua）与用户行为上报
 */
public class DevicePrejudgeNetController extends BaseNetController {

    private static final String TAG = "xmscenesdk_DevicePrejudge";

    public DevicePrejudgeNetController(Context context) {
        super(context);
    }

    @Override
    public String getFunName() {
        return "scenead_core_service";
    }

    /**
     * 纯预判归因：只带 phead（OAID），服务器再以请求的 IP 与 UA 判断；不需要登录，也不用 AndroidId。
     * 回复的 data 同 PrejudgeNatureBean
     */
    public void prejudgeByOaid(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        requestBuilder()
                .Url(getUrl("/api/device/prejudgeByOaid"))
                .Json(new JSONObject())
                .Success(listener)
                .Fail(errorListener)
                .Method(Request.Method.POST)
                .build()
                .request();
    }

    /**
     * 行为上报：POST {type}
     */
    public void requestBehavior(int type) {
        try {
            JSONObject body = new JSONObject();
            body.put("type", type);
            requestBuilder()
                    .Url(getUrl("/api/common/behavior"))
                    .Json(body)
                    .Success(response -> LogUtils.logi(TAG, "行为上报成功 " + type))
                    .Fail(error -> LogUtils.loge(TAG, "行为上报失败 " + type + " " + error.getMessage()))
                    .Method(Request.Method.POST)
                    .build()
                    .request();
        } catch (JSONException e) {
            LogUtils.loge(TAG, e);
        }
    }

    /**
     * 通用行为上报：POST {type, actType}，结果只记日志
     */
    public void requestCommonBehavior(int type, String actType) {
        try {
            JSONObject body = new JSONObject();
            body.put("type", type);
            body.put("actType", actType);
            requestBuilder()
                    .Url(getUrl("/api/common/behavior"))
                    .Json(body)
                    .Success(response -> LogUtils.logi(TAG, "行为上报成功 " + type + " " + actType))
                    .Fail(error -> LogUtils.loge(TAG, "行为上报失败 " + type + " " + error.getMessage()))
                    .Method(Request.Method.POST)
                    .build()
                    .request();
        } catch (JSONException e) {
            LogUtils.loge(TAG, e);
        }
    }
}
