package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.ZhikeSource;
import com.obraren.sceneadsdk.adcore.ad.dynamic_ad_id.DynamicIdCache;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 广告源管理
 * <p>
 * The source of platform X is the class com.obraren.sceneadsdk.&lt;x&gt;core.XSource (x is X in lower
 * case), e.g. csjcore.CSJSource, made once through its no-argument constructor; the self-run
 * platform "zhike" is built into the SDK (ZhikeSource). A platform whose
 * component is not in the app has no source, and getAdSource returns null for it.
 */
public class SourceManager {

    private static final String TAG = "xmscenesdk_SourceManager";

    private static volatile SourceManager sIns;

    private final Map<String, AdSource> mSources = new HashMap<>();

    private SourceManager() {
    }

    public static SourceManager getInstance() {
        if (sIns == null) {
            synchronized (SourceManager.class) {
                if (sIns == null) {
                    sIns = new SourceManager();
                }
            }
        }
        return sIns;
    }

    public synchronized AdSource getAdSource(String platform) {
        if (platform == null) {
            return null;
        }
        if (mSources.containsKey(platform)) {
            return mSources.get(platform);
        }
        AdSource source = null;
        if (ZhikeSource.SOURCE_TYPE.equals(platform)) {
            source = new ZhikeSource();
            mSources.put(platform, source);
            return source;
        }
        String className = "com.obraren.sceneadsdk." + platform.toLowerCase(Locale.ROOT) + "core." + platform + "Source";
        try {
            source = (AdSource) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            LogUtils.logw(TAG, "没有广告源组件：" + platform);
        } catch (Exception e) {
            LogUtils.loge(TAG, e);
        }
        mSources.put(platform, source);
        return source;
    }

    /**
     * 资源位校验：动态 ID 配置更新后调用。Its ids are not readable here (DynamicIdCache), so each
     * source keeps the ids the position config gives.
     */
    public synchronized void checkDynamicIds() {
        if (!DynamicIdCache.hasConfig()) {
            return;
        }
        for (String platform : mSources.keySet()) {
            LogUtils.logi(TAG, "动态ID不可读，" + platform + " 沿用广告配置中的ID");
        }
    }
}
