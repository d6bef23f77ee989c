/*
 * Fetches the dynamic ad-id configuration for a given SDK version and, when the response is not
 * empty, saves its JSON, refreshes the id cache and rechecks ad source positions before decoding
 * it. init builds a controller and fires the request once; the result arrives asynchronously in
 * onResponse, which the class registers as its own success listener.
 */
package com.obraren.sceneadsdk.adcore.ad.dynamic_ad_id;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

/**
 * @Description: 动态ID网络访问
 */
public class DynamicIdNetController extends BaseNetController implements Response.Listener<JSONObject> {
    private final String TAG = getClass().getSimpleName();
    private static final String KEY_VERSION = "sdkVersion";

    public DynamicIdNetController(Context context) {
        super(context);
    }

    public static void init(Context context, int versionCode) {
        new DynamicIdNetController(context).getDynamicIds(versionCode);
    }

    public void getDynamicIds(int versionCode) {
        // The version is appended as a query parameter, so versionCode 120 gives a URL ending in
        // &sdkVersion=120.
        String url = buildUrl("/api/adPlugin/config/sdk") + "&sdkVersion=" + versionCode;
        JSONObject obj = new JSONObject();
        try {
            // Method 0 is Volley's GET; no failure listener is given, so a failed request produces
            // no callback here.
            requestBuilder().Url(url)
                    .Json(obj)
                    .Success(this)
                    .Fail(null)
                    .Method(0)
                    .build()
                    .request();
        } catch (Exception e) {
            LogUtils.loge(TAG, e);
            e.printStackTrace();
        }
    }

    @Override
    public String getServiceName() {
        return "scenead_core_service";
    }

    @Override
    public void onResponse(JSONObject response) {
        // A null response leaves json empty, which skips saving and checking but still reaches
        // decode.
        String json = "";
        if (response != null) {
            json = response.toString();
        }

        if (!TextUtils.isEmpty(json)) {
            DynamicAppIdSp.getInstance(context).updateDynamicJson(json);
            DynamicIdCache.refresh(context);
            // 资源位校验
            try {
                // A failure in the position check is caught, so decoding still runs.
                SourceManager.getInstance().checkDynamicIds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 解析动态id
        DynamicAdIdDecoder.decode(json);
    }
}
