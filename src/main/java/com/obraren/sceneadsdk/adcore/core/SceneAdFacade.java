package com.obraren.sceneadsdk.adcore.core;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.core.event.UserIdChangeEvent;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManagement;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * SDK 用户门面，由 SceneAdSdk.registerFacade 取得
 * <p>
 * getUserInfo is the SDK's login: POST {scenead_core_service}/api/user/info asks the server for
 * this device's SDK account (the server creates it on first use) and answers data {userId}. The
 * result opens or fails the login gate of device activation; a user id this process has not seen
 * yet posts UserIdChangeEvent(1), so pages waiting for a login reload. The listener, if any, hears
 * the data or the error.
 */
public class SceneAdFacade {

    private static final String TAG = "xmscenesdk_SceneAdFacade";

    private static volatile String sUserId;

    private final Context mContext;
    private final ICommonRequestListener<JSONObject> mListener;

    SceneAdFacade(Context context, ICommonRequestListener<JSONObject> listener) {
        mContext = context.getApplicationContext();
        mListener = listener;
    }

    public void getUserInfo() {
        NetRequest.requestBuilder(mContext)
                .Url(NetSeverUtils.getUrl(NetSeverUtils.getBaseHost(), "scenead_core_service", "/api/user/info"))
                .Json(new JSONObject())
                .Success(response -> {
                    LogUtils.logi(TAG, "SDK 登录成功 " + response);
                    String userId = response.optString("userId");
                    DeviceActivateManagement.getInstance().hasLogin(true);
                    if (!TextUtils.isEmpty(userId) && !userId.equals(sUserId)) {
                        sUserId = userId;
                        UserIdChangeEvent event = new UserIdChangeEvent(1);
                        event.setData(userId);
                        EventBus.getDefault().post(event);
                    }
                    if (mListener != null) {
                        mListener.onSuccess(response);
                    }
                })
                .Fail(error -> {
                    LogUtils.loge(TAG, "SDK 登录失败 " + error.getMessage());
                    DeviceActivateManagement.getInstance().hasLogin(false);
                    if (mListener != null) {
                        mListener.onFail(error.getMessage());
                    }
                })
                .Method(Request.Method.POST)
                .build()
                .request();
    }
}
