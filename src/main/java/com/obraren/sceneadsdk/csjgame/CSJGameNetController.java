/*
 * Sends the mini-game login request to the backend. requestLogin posts an empty JSON object to the
 * login path resolved by the inherited getUrl, and hands the JSON response or the error to the
 * given Volley listeners.
 */
package com.obraren.sceneadsdk.csjgame;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;

import org.json.JSONObject;

/**
 * describe: 对接后台login登陆接口
 */
public class CSJGameNetController extends BaseNetController
{

    private static final String GAME_LOGIN_API = "/api/csj/game/login";

    @Override
    public String getFunName()
    {
        return "commerce_open_service";
    }


    public CSJGameNetController(Context context)
    {
        super(context);
    }

    /**
     * 请求验证
     *
     * @param listener      成功监听
     * @param errorListener 失败监听
     */
    public void requestLogin(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
    {
        JSONObject json = new JSONObject();

        requestBuilder().Url(getUrl(GAME_LOGIN_API))
                .Json(json)
                .Success(listener)
                .Fail(errorListener)
                .Method(Request.Method.POST)
                .build().request();
    }

}
