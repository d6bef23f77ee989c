/*
 * Loads a TuiaFox custom-render ad whose payload arrives as a JSON string, wraps it as native ad
 * data and renders it through the inherited native-view path on show. A new FoxCustomerTm is
 * created on each load. The listener captures it and passes it to TuiaFoxCusNativeAd together with
 * the parsed JSON and adListener. A failure callback or an unparsable response goes to loadNext. A
 * good parse sets nativeAdData and loadSucceed before onAdLoaded fires.
 */
package com.obraren.sceneadsdk.tuiafoxcore.adloaders;

import android.app.Activity;

import com.mediamain.android.view.FoxCustomerTm;
import com.mediamain.android.view.interfaces.FoxNsTmListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.tuia2core.result.TuiaFoxCusNativeAd;

import org.json.JSONException;
import org.json.JSONObject;

public class TuiaFoxLoader2 extends AdLoader {

    public TuiaFoxLoader2(Activity activity, AdSource adSource, PositionConfigBean.PositionConfigItem itemConfig, IAdListener adListener, AdWorkerParams params, String logTag) {
        super(activity, adSource, itemConfig, adListener, params, logTag);
    }

    @Override
    public void loadAfterInit() {
        FoxCustomerTm foxCustomerTm = new FoxCustomerTm(application);
        foxCustomerTm.setAdListener(new FoxNsTmListener() {
            @Override
            public void onFailedToReceiveAd(int i, String s) {
                LogUtils.loge(AD_LOG_TAG, "TuiaFox 广告 加载失败 " + i + ", " + s);
                loadNext();
            }

            @Override
            public void onAdActivityClose(String s) {

            }

            @Override
            public void onReceiveAd(String response) {
                LogUtils.logi(AD_LOG_TAG, "onReceiveAd : " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Assigned only after the JSON parses, so a malformed response leaves
                    // nativeAdData untouched.
                    nativeAdData = new TuiaFoxCusNativeAd(json, foxCustomerTm, adListener);
                    loadSucceed = true;
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } catch (JSONException e) {
                    // Malformed JSON, such as an empty response string, is treated as a load
                    // failure.
                    loadNext();
                }

            }
        });
        // The Android ID goes along as the device identifier. A null or non-numeric positionId
        // throws NumberFormatException; nothing here catches it, so it leaves loadAfterInit.
        foxCustomerTm.loadAd(Integer.valueOf(positionId), Machine.getAndroidId(application));
    }

    @Override
    public void doShow(Activity activity) {
        renderAd();
    }

    /**
     * Defers to the inherited renderNativeView, which has the nativeAdData set on load to work
     * with.
     */
    public void renderAd() {
        renderNativeView();
    }
}
