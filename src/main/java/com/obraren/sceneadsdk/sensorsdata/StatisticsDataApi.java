package com.obraren.sceneadsdk.sensorsdata;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.PrivacyManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策统计接口：SDK 的统计事件由这里交给神策
 * <p>
 * Events carry the Android ID ("android_id") only while it may be used. The switch starts from
 * PrivacyManager's state when this is first used (the SDK's pre-init has set it by then) and
 * PrivacyManager turns it back on through disableAndroidId(false).
 */
public class StatisticsDataApi {

    private static final String TAG = "xmscenesdk_StatisticsDataApi";

    private static volatile StatisticsDataApi sIns;

    private volatile boolean mDisableAndroidId;

    private StatisticsDataApi() {
        mDisableAndroidId = SceneAdSdk.getApplication() != null && PrivacyManager.getInstance().isDisableAndroidId();
    }

    public static StatisticsDataApi getInstance() {
        if (sIns == null) {
            synchronized (StatisticsDataApi.class) {
                if (sIns == null) {
                    sIns = new StatisticsDataApi();
                }
            }
        }
        return sIns;
    }

    /**
     * 设置是否停用 AndroidId
     */
    public void disableAndroidId(boolean disableAndroidId) {
        mDisableAndroidId = disableAndroidId;
    }

    public void track(String eventName, JSONObject properties) {
        if (!mDisableAndroidId && SceneAdSdk.getApplication() != null) {
            try {
                properties.put("android_id", Machine.getAndroidId(SceneAdSdk.getApplication()));
            } catch (JSONException e) {
                LogUtils.loge(TAG, e);
            }
        }
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }
}
