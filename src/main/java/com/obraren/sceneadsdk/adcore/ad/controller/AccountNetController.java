/*
 * Sends the two account API requests: a GET for the current account status and a POST to restore
 * the account. Each server reply or error goes straight to the caller's listeners without being
 * inspected.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;

import org.json.JSONObject;

public class AccountNetController extends BaseNetController {

    private final String TAG = "AccountNetController";

    public AccountNetController(Context context) {
        super(context);
    }

    @Override
    public String getFunName() {
        // This is the service name getFunName reports; both requests below instead pass their
        // service name explicitly to getUrl.
        return "scenead_core_service";
    }

    /**
     * 检查当前场景用户账号状态
     *
     * @param responseListener
     * @param errorListener
     */
    public void requestCheckStatus(Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {

        String url = getUrl("commerce_common_service", "/api/account/checkStatus");

        // The GET carries no body and sets no retry policy; the listeners are passed through
        // exactly as the caller supplied them.
        requestBuilder()
                .Url(url)
                .Success(responseListener)
                .Fail(errorListener)
                .Method(Request.Method.GET)
                .build()
                .request();
    }

    /**
     * 恢复账号
     *
     * @param responseListener
     * @param errorListener
     */
    public void requestRestoreAccount(Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {

        String url = getUrl("commerce_common_service", "/api/account/restoreAccount");

        // Like the status check, this POST sends no JSON body and keeps the builder's default
        // retry settings.
        requestBuilder()
                .Url(url)
                .Success(responseListener)
                .Fail(errorListener)
                .Method(Request.Method.POST)
                .build()
                .request();
    }

}
