/*
 * Receives video ad events from the CSJ game SDK and records clicks and impressions in the app's
 * statistics. Click and show events look up the current ad config from CSJGameSDK to get a
 * position id. They wrap that id in a SceneAdRequest and send a "CSJ" statistic along with a
 * version map. Close, skip, complete, error and reward events are only logged. The version map
 * uses the CSJ AdSource captured in the constructor and falls back to reflected version info,
 * which is cached in mVersionInfo and shared by both version getters.
 */
package com.obraren.sceneadsdk.csjgame;

import android.text.TextUtils;

import com.bytedance.pangolin.empower.ad.callback.AdVideoEventCallback;
import com.obraren.sceneadsdk.adcore.ad.loader.AdReflectVersionUtils;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.HashMap;
import java.util.Map;

public class AdVideoEventCallbackImpl implements AdVideoEventCallback
{

    public static final String TAG = "CSJGameSDK_ad";
    /**
     * Filled lazily by whichever version getter first needs the reflective fallback. If reflection
     * returns null, it stays null and the lookup is retried on later calls.
     */
    private AdReflectVersionUtils.VersionInfo mVersionInfo;

    private final AdSource mCSJSource;

    public AdVideoEventCallbackImpl() {
        // Looked up once, so this instance reports the versions of the source registered when it
        // was constructed.
        mCSJSource = SourceManager.getInstance().getAdSource("CSJ");
    }

    /**
     * 点击
     * @param advertId
     */
    @Override
    public void onAdVideoBarClick(String advertId) {
        AdConfigBean adConfig = CSJGameSDK.getCurrentAdConfig();

        // -1 is the position used when no config is current, so the request is built with the
        // string "-1".
        int adPosition = -1;

        if (adConfig != null)
        {
            // The stored position id must be a decimal int string, or parseInt throws
            // NumberFormatException. Parsing and then re-stringifying also normalizes it; for
            // example, "007" is reported as "7".
            adPosition = Integer.parseInt(adConfig.getPositionId());
        }
        LogUtils.logi(TAG, "AdVideoEventCallbackImpl#onAdVideoBarClick adId:" + advertId);

        SceneAdRequest sceneAdRequest = new SceneAdRequest(String.valueOf(adPosition));

        // A fresh version map is built for each event; onAdShow below passes the same literal 1
        // and null in the same argument slots.
        StatisticsManager
                .getIns(SceneAdSdk.getApplication())
                .doAdClickStatistics(sceneAdRequest, "CSJ", advertId, 1, null, getAdVersionMap());
    }

    @Override
    public void onAdShow(String adId) {
        AdConfigBean adConfig = CSJGameSDK.getCurrentAdConfig();

        int adPosition = -1;

        if (adConfig != null)
        {
            adPosition = Integer.parseInt(adConfig.getPositionId());
        }
        LogUtils.logi(TAG, "AdVideoEventCallbackImpl#onAdShow adId:" + adId);

        SceneAdRequest sceneAdRequest = new SceneAdRequest(String.valueOf(adPosition));

        StatisticsManager
                .getIns(SceneAdSdk.getApplication())
                .doAdShowStatistics(sceneAdRequest, "CSJ", adId, 1, null, getAdVersionMap());
    }

    /**
     * 关闭
     * @param advertId
     */
    @Override
    public void onAdClose(String advertId) {
        LogUtils.logi(TAG, "AdVideoEventCallbackImpl#onAdClose");
    }

    /**
     * 跳过
     * @param advertId
     */
    @Override
    public void onSkippedVideo(String advertId) {
        LogUtils.logi(TAG, "AdVideoEventCallbackImpl#onSkippedVideo");
    }

    /**
     * 播放完毕
     * @param advertId
     */
    @Override
    public void onVideoComplete(String advertId) {
        LogUtils.logi(TAG, "AdVideoEventCallbackImpl#onVideoComplete");
    }

    /**
     * 视频开启失败
     * @param advertId
     */
    @Override
    public void onVideoError(String advertId) {
        LogUtils.logi(TAG, "AdVideoEventCallbackImpl#onVideoError");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, String advertId) {
        LogUtils.logi(TAG, "AdVideoEventCallbackImpl#Override");
    }

    /**
     * 创建一个默认版本信息Map对象，避免在创建时出现问题后影响广告流程
     * @return
     */
    public Map<String, Object> getAdVersionMap()
    {
        // A new map is built on every call, so callers may change it freely. ad_loader_index_int
        // is always 1 here.
        Map<String, Object> params = new HashMap<>();
        params.put("ad_sdk_version_name", getVersionName());
        params.put("ad_sdk_version_code", getVersionCode());
        params.put("ad_loader_index_int", 1);
        return params;
    }

    /**
     * 获取资源的版本号
     * @return int
     */
    public int getVersionCode()
    {
        // A positive version from the source wins. Zero or a negative value falls through to the
        // reflective lookup, and if that gives nothing the result is 0.
        int versionCode = mCSJSource.getVersionCode();
        if (versionCode > 0)
        {
            return versionCode;
        }

        if (mVersionInfo == null)
        {
            mVersionInfo = AdReflectVersionUtils.reflectVersionInfoByAdSource(mCSJSource.getSourceType());
        }

        return mVersionInfo != null ? mVersionInfo.getVersionCode() : 0;
    }

    /**
     * 获取资源的版本名称
     * @return String
     */
    public String getVersionName()
    {
        // Uses the same order as getVersionCode: a null or empty name triggers the fallback, and
        // "0" is the last resort.
        String versionName = mCSJSource.getVersionName();
        if (!TextUtils.isEmpty(versionName))
        {
            return versionName;
        }

        if (mVersionInfo == null)
        {
            mVersionInfo = AdReflectVersionUtils.reflectVersionInfoByAdSource(mCSJSource.getSourceType());
        }

        return mVersionInfo != null ? mVersionInfo.getVersionName() : "0";
    }
}
