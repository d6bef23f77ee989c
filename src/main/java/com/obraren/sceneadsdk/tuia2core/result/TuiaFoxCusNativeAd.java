/*
 * Wraps a tuia Fox ad, given as a JSON object plus a FoxCustomerTm tracker, as a NativeAd. Image
 * fields come from the JSON's "imageUrl" key. Title, description and button text are always null,
 * and the ad never counts as an app download. Registering a view reports an exposure and makes
 * clicks open the JSON's "activityUrl" in FoxActivity and report the click. unRegisterView
 * destroys the tracker.
 */
package com.obraren.sceneadsdk.tuia2core.result;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mediamain.android.view.FoxActivity;
import com.mediamain.android.view.FoxCustomerTm;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 原生广告封装类
 */
public class TuiaFoxCusNativeAd extends NativeAd<JSONObject> {

    private FoxCustomerTm mFoxCustomerTm;

    /**
     * @param object  ad element data
     * @param listener      广告监听器
     */
    public TuiaFoxCusNativeAd(JSONObject object, FoxCustomerTm foxCustomerTm, @Nullable IAdListener listener) {
        super(object, listener);
        this.mFoxCustomerTm = foxCustomerTm;
    }

    @Nullable
    @Override
    public View getAdvancedView() {
        return null;
    }

    @Override
    public void doRegister(@NonNull ViewGroup adContainer, @NonNull View clickView) {
        // Each call to doRegister reports a fresh exposure, so registering the same ad twice
        // counts it twice.
        clickView.setOnClickListener(v -> onAdClicked(clickView, v));
        if (mFoxCustomerTm != null) {
            mFoxCustomerTm.adExposed();
        }
    }

    @SensorsDataInstrumented
    private void onAdClicked(@NonNull View clickView, View v) {
        // optString gives an empty string when "activityUrl" is absent, and the page still opens.
        // After unRegisterView the page still opens, but the click is no longer reported.
        FoxActivity.starActivity(clickView.getContext(), mNativeAdObj.optString("activityUrl"), 7);

        if (mFoxCustomerTm != null) {
            mFoxCustomerTm.adClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public String getSourceType() {
        return "TuiaFox";
    }

    /**
     * 广告标题
     *
     * @return null
     */
    @Override
    public String getTitle() {
        return null;
    }

    /**
     * 广告描述
     *
     * @return null
     */
    @Override
    public String getDescription() {
        return null;
    }

    /**
     * 广告图标url
     */
    @Override
    public String getIconUrl() {
        return mNativeAdObj.optString("imageUrl");
    }

    /**
     * 广告图片列表
     */
    @Override
    public List<String> getImageUrlList() {
        // A one-element list holding the same URL as the icon; the list is immutable.
        return Collections.singletonList(mNativeAdObj.optString("imageUrl"));
    }

    /**
     * 按钮文案
     *
     * @return null
     */
    @Nullable
    @Override
    public String getBtnText() {
        return null;
    }

    /**
     * 是否是应用推广（下载类）广告
     * @return  false
     */
    @Override
    public boolean isIsApp() {
        return false;
    }

    @Override
    public void unRegisterView() {
        if (mFoxCustomerTm != null) {
            // Nulling the field makes later clicks skip click reporting instead of calling a
            // destroyed tracker.
            mFoxCustomerTm.destroy();
            mFoxCustomerTm = null;
        }
    }

    /**
     * 广告标示
     *
     * @return 0
     */
    @Override
    public int getAdTag() {
        return 0;
    }
}
