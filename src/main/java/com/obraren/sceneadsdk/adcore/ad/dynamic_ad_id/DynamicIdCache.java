package com.obraren.sceneadsdk.adcore.ad.dynamic_ad_id;

import android.content.Context;
import android.text.TextUtils;

/**
 * 动态ID缓存
 * <p>
 * Holds in memory the dynamic id config that DynamicIdNetController stored (DynamicAppIdSp), as it
 * came from the server. Its ids are encoded and this program does not read them, so the ad
 * sources keep the ids the position config gives (see SourceManager.checkDynamicIds).
 */
public class DynamicIdCache {

    private static volatile String sDynamicJson;

    public static void refresh(Context context) {
        sDynamicJson = DynamicAppIdSp.getInstance(context).getDynamicJson();
    }

    public static boolean hasConfig() {
        return !TextUtils.isEmpty(sDynamicJson);
    }
}
