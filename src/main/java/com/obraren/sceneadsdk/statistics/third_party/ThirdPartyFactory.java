package com.obraren.sceneadsdk.statistics.third_party;

import android.content.Context;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

/**
 * The third-party statistics the SDK's events also go to: ByteDance's AppLog.
 */
public class ThirdPartyFactory {

    public interface IThirdPartyStatistics {
        void execUpload(Context context, String eventName, JSONObject properties);
    }

    private static final IThirdPartyStatistics STATISTICS = (context, eventName, properties) -> AppLog.onEventV3(eventName, properties);

    public static IThirdPartyStatistics getStatistics() {
        return STATISTICS;
    }
}
