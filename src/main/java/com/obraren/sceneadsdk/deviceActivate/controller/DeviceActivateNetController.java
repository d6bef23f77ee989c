package com.obraren.sceneadsdk.deviceActivate.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.PrivacyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备激活（归因）接口
 * <p>
 * POST {activate, imei, androidId} (with the common phead, which carries the OAID; androidId is ""
 * while PrivacyManager disables it); activate false
 * only asks for the attribution (the prejudge) without recording an activation. The reply's data
 * is a DeviceActivateBean.
 */
public class DeviceActivateNetController extends BaseNetController {

    private static final String TAG = "xmscenesdk_DeviceActivate";

    public DeviceActivateNetController(Context context) {
        super(context);
    }

    @Override
    public String getFunName() {
        return "scenead_core_service";
    }

    public void requestDeviceActivate(boolean activate, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("activate", activate);
            body.put("imei", Machine.getIMEI(mContext));
            body.put("androidId", PrivacyManager.getInstance().isDisableAndroidId() ? "" : Machine.getAndroidId(mContext));
        } catch (JSONException e) {
            LogUtils.loge(TAG, e);
        }
        requestBuilder()
                .Url(getUrl("/api/device/activate"))
                .Json(body)
                .Success(listener)
                .Fail(errorListener)
                .Method(Request.Method.POST)
                .build()
                .request();
    }
}
