package com.obraren.sceneadsdk.deviceActivate.controller;

import android.content.Context;

import com.android.volley.Request;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户行为上报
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
