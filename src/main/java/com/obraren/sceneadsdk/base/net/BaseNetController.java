package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

/**
 * 网络请求基类
 * <p>
 * A subclass names its service through getFunName(), or through getServiceName() in the older
 * form; each falls back to the other. Both context fields hold the application context.
 */
public abstract class BaseNetController {

    protected final Context mContext;
    protected final Context context;

    public BaseNetController(Context context) {
        mContext = context.getApplicationContext();
        this.context = mContext;
    }

    public String getFunName() {
        return getServiceName();
    }

    public String getServiceName() {
        return null;
    }

    public String getUrl(String path) {
        return getUrl(getFunName(), path);
    }

    public String getUrl(String funName, String path) {
        return NetSeverUtils.getUrl(NetSeverUtils.getBaseHost(), funName, path);
    }

    public String getNewUrl(String path) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHost3(), getFunName(), path);
    }

    /**
     * getUrl(path) with the product id as its first query parameter, so callers can append more
     * with "&".
     */
    public String buildUrl(String path) {
        return getUrl(path) + "?prdid=" + SceneAdSdk.getPrdid();
    }

    public NetRequest.Builder requestBuilder() {
        return NetRequest.requestBuilder(mContext);
    }
}
