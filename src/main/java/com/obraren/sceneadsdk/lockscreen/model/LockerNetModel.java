/*
 * Lock-screen network calls built on BaseNetController's request builder, both answered through
 * Volley listeners passed in by the caller. requestSdkConfig sends a GET with an empty JSON body
 * to fetch the SDK config. updateLockerStateToNet POSTs {"openAd": true or false} to change the
 * lock-screen ad status. An exception thrown while building or sending is caught inside each
 * method, and its stack trace is printed only in debug mode.
 */
package com.obraren.sceneadsdk.lockscreen.model;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.BaseNetController;

import org.json.JSONObject;

public class LockerNetModel extends BaseNetController {

    /**
     * Read once when the class initializes, so a later change to the SDK debug flag does not
     * affect it.
     */
    private static final boolean DEBUG = SceneAdSdk.isDebug();

    public LockerNetModel(Context context) {
        super(context);
    }

    @Override
    public String getFunName() {
        return "scenead_core_service";
    }

    /**
     * 获得锁屏配置
     *
     * @param responseListener
     * @param errorListener
     */
    public void requestSdkConfig(Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        try {
            // Empty body; Method(0) below makes this a Volley GET.
            JSONObject jsonObject = new JSONObject();
            requestBuilder()
                    .Url(getUrl("/api/sdkConfig/"))
                    .Json(jsonObject)
                    .Success(responseListener)
                    .Fail(errorListener)
                    .Method(0)
                    .build()
                    .request();
        } catch (Exception e) {
            // When the catch runs, neither listener is called by this code, so the caller gets no
            // callback.
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新接口
     *
     * true为打开
     * false为关闭
     * @param isOpen             true为打开  false为关闭
     * @param responseListener
     * @param errorListener
     */
    public void updateLockerStateToNet(boolean isOpen,final Response.Listener<JSONObject> responseListener, final Response.ErrorListener errorListener) {
        try {
            JSONObject jsonObject = new JSONObject();
            // For example, isOpen true produces the body {"openAd":true}.
            jsonObject.put("openAd",isOpen);

            // Method(1) is Volley's Request.Method.POST.
            requestBuilder()
                    .Url(getUrl("/api/lockScreenAd/modifyStatus"))
                    .Json(jsonObject)
                    .Success(responseListener)
                    .Fail(errorListener)
                    .Method(1)
                    .build()
                    .request();
        } catch (Exception e) {
            // As above, a caught exception results in no callback to either listener from this
            // method.
            if (DEBUG) {
                e.printStackTrace();
            }

        }
    }

}
