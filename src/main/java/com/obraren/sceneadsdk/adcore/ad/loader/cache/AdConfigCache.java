/*
 * Persists ad configuration as fastjson strings in MMKV. Position rules are stored per position
 * id, the product-position to scene-id map in its own store, and the global config bean and
 * decoded ad-source list in a store they share. Readers parse back with fastjson, report parse
 * failures as AdConfigCacheParseError through StatisticsHelp, and return null instead of throwing.
 * The ad-source list is decoded through DynamicAdIdDecoder before storage and read back as a
 * per-platform map.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.mmkv.MMKV;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.dynamic_ad_id.DynamicAdIdDecoder;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.statistics.StatisticsHelp;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.AdConfigCacheParseError;
import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdConfigCache {

    /** 广告规则缓存 */
    private static final String AD_CONFIG_CACHE = "AD_CONFIG_CACHE";

    /** 项目的产品位广告id和场景广告id列表的对应 */
    private static final String AD_PRODUCT_ID_TO_SCENE_AD_IDS_KEY = "AD_PRODUCT_ID_TO_SCENE_AD_IDS_KEY";

    /** 配置的最近的GlobalConfigBean缓存key */
    private static final String CONFIG_GLOBAL_CONFIG = "CONFIG_GLOBAL_CONFIG";

    /** 配置中所有广告源配置*/
    private static final String CONFIG_GLOBAL_CONFIG_APP_SOURCE_CONFIG = "CONFIG_GLOBAL_CONFIG_APP_SOURCE_CONFIG";

    /**
     * 存储广告规则
     *
     * @param adId       广告位ID
     * @param adRuleBean 广告规则
     */
    public static void putAdRule(String adId, PositionConfigBean adRuleBean) {
        // Overwrites any rule saved earlier under the same adId.
        MMKVUtils.mmkvWithID(AD_CONFIG_CACHE).encode(adId, JSON.toJSONString(adRuleBean));
    }

    /**
     * 获取广告规则
     *
     * @param adId 广告位ID
     * @return 返回缓存的广告规则，若没有缓存或解析失败则返回 null
     */
    public static PositionConfigBean getAdRule(String adId) {
        MMKV defaultMmkv = MMKVUtils.mmkvWithID(AD_CONFIG_CACHE);
        String result = defaultMmkv.decodeString(adId, null);
        // A missing entry returns null without any error report.
        if (result == null)
            return null;
        PositionConfigBean positionConfigBean = null;
        try {
            positionConfigBean = JSON.parseObject(result, PositionConfigBean.class);
        }catch (Exception e){
            AdConfigCacheParseError error = new AdConfigCacheParseError();
            error.resultInfo = result;
            error.adposId = adId;
            error.errorType = "根据广告规则获取数据";
            StatisticsHelp.collectError(error);
        }


        // Flags a successfully parsed bean as having come from this cache. A parse failure still
        // returns null.
        if(positionConfigBean != null) {
            positionConfigBean.setCache(true);
        }

        return positionConfigBean;
    }

    public static void putGlobalConfigBean(GlobalConfigBean globalConfigBean) {
        // Null or empty configs are not written, so a previously saved non-empty global config
        // survives.
        if (globalConfigBean == null || globalConfigBean.configs == null || globalConfigBean.configs.isEmpty())
            return;
        MMKV defaultMmkv = MMKVUtils.mmkvWithID(CONFIG_GLOBAL_CONFIG);
        // Shares the CONFIG_GLOBAL_CONFIG store with the app-source config, under a different key.
        defaultMmkv.encode(CONFIG_GLOBAL_CONFIG, JSON.toJSONString(globalConfigBean));
    }

    public static GlobalConfigBean getGlobalConfigBean() {
        MMKV defaultMmkv = MMKVUtils.mmkvWithID(CONFIG_GLOBAL_CONFIG);
        String result = defaultMmkv.decodeString(CONFIG_GLOBAL_CONFIG, null);
        GlobalConfigBean globalConfigBean = null;
        try {
            globalConfigBean = JSON.parseObject(result, GlobalConfigBean.class);
        }catch (Exception e){
            AdConfigCacheParseError error = new AdConfigCacheParseError();
            error.resultInfo = result;
            error.errorType = "获取全局参数";
            StatisticsHelp.collectError(error);
        }

        return globalConfigBean;
    }

    public static void putPositionListConfig(Map<String,String> adProductIdToSceneAdIds) {
        MMKV defaultMmkv = MMKVUtils.mmkvWithID(AD_PRODUCT_ID_TO_SCENE_AD_IDS_KEY);
        // Replaces the whole stored map. Entries are not merged with earlier ones.
        defaultMmkv.encode(AD_PRODUCT_ID_TO_SCENE_AD_IDS_KEY, JSON.toJSONString(adProductIdToSceneAdIds));
    }

    public static Map<String,String> getPositionListConfig() {
        MMKV defaultMmkv = MMKVUtils.mmkvWithID(AD_PRODUCT_ID_TO_SCENE_AD_IDS_KEY);
        String result = defaultMmkv.decodeString(AD_PRODUCT_ID_TO_SCENE_AD_IDS_KEY, null);
        Map<String,String> positionIdToSceneAdIds = null;
        try {
            // TypeReference keeps the generic type, so the JSON parses into a HashMap with String
            // values.
            positionIdToSceneAdIds = JSON.parseObject(result, new TypeReference<HashMap<String,String>>(){});
        }catch (Exception e){
            AdConfigCacheParseError error = new AdConfigCacheParseError();
            error.resultInfo = result;
            error.errorType = "缓存产品位-物理位映射关系";
            StatisticsHelp.collectError(error);
        }

        return positionIdToSceneAdIds;
    }

    /**
     * 填入配置中的广告源配置
     */
    public static void setAppSourceConfigJson(String sourceJson) {
        MMKV defaultMmkv = MMKVUtils.mmkvWithID(CONFIG_GLOBAL_CONFIG);
        // Empty input leaves the stored value untouched. A decode or write failure is swallowed
        // with the same effect.
        if (!TextUtils.isEmpty(sourceJson)) {
            try {
                defaultMmkv.encode(CONFIG_GLOBAL_CONFIG_APP_SOURCE_CONFIG, DynamicAdIdDecoder.decode(sourceJson));
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取配置中的广告源配置
     *
     * @return <广告源，[appId，appKey，appSecret]>
     */
    public static Map<String, List<String>> getAppSourceConfigJson() {
        // The result is never null: it is empty when nothing is stored or parsing fails. An
        // exception partway through keeps the platforms already added.
        Map<String, List<String>> map = new HashMap<>();

        try {
            MMKV defaultMmkv = MMKVUtils.mmkvWithID(CONFIG_GLOBAL_CONFIG);

            String sourceJson = defaultMmkv.decodeString(CONFIG_GLOBAL_CONFIG_APP_SOURCE_CONFIG);
            List<AdSourceIDConfig> list = JSON.parseArray(sourceJson, AdSourceIDConfig.class);

            if (list != null) {
                for (AdSourceIDConfig adSourceIDConfig : list) {

                    List<String> temp = new ArrayList<>();

                    // appId is always added, even when null. appKey is added only when appId and
                    // appKey are both non-null, and appSecret only then and when non-null. For
                    // example, appId "a", appKey null, appSecret "s" yields ["a"].
                    temp.add(adSourceIDConfig.appId);
                    if (adSourceIDConfig.appId != null
                            && adSourceIDConfig.appKey != null) {
                        temp.add(adSourceIDConfig.appKey);
                        if (adSourceIDConfig.appSecret != null) {
                            temp.add(adSourceIDConfig.appSecret);
                        }
                    }

                    // If a platform appears twice, the later entry replaces the earlier one.
                    map.put(adSourceIDConfig.platform, temp);
                }
            }
        } catch (Exception e) {

        }
        return map;
    }

}
