/*
 * Builds ad loaders and the chain of priority tiers for one ad position. createLoaderStratifyGroup
 * first turns each bid config whose loader supports ECPM into a member of one shared bidding tier.
 * It then groups the normal configs into tiers by priority, links those tiers in order, and gives
 * each one the bidding tier. The useCache flag picks the cache-filling variant of both tier kinds.
 * Each loader comes from makeAdLoader, which looks up the platform's ad source and uses
 * createLoader's fallback order.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigCenter;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.adcore.core.ad.loader.AdLoaderCreateHandle;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;

/**
 * describe： loader的工厂类,基于广告位配置创建 AdLoader 及其相关的分层组
 */

public class AdLoaderFactory {


    /**
     * 创建实际的广告加载器
     *
     * @param context              上下文
     * @param adSource             广告源
     * @param item                 位置配置
     * @param listener             广告回调
     * @param params               广告加载所需参数的实体类
     * @param realAdUuidByOpenHost 实际的openHost对应的广告位id
     * @return loader
     */
    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams params, String realAdUuidByOpenHost) {
        // 优先从外部加载器创建Loader
        AdLoader adLoader = AdLoaderCreateHandle.createLoader(context, adSource, item, listener, params, realAdUuidByOpenHost);
        // createLoader tries the external handler first, then the component factory, and finally
        // falls back to an EmptyComponentLoader, so it does not return null.
        if (adLoader != null) {
            return adLoader;
        }
        adLoader = AdComponentLoaderFactory.createLoader(context,
                adSource, item, listener, params, realAdUuidByOpenHost);
        if (adLoader != null) {
            return adLoader;
        }
        return new EmptyComponentLoader(context,
                adSource, item, listener, params, realAdUuidByOpenHost);
    }

    public static AbstractAdLoaderStratifyGroup createLoaderStratifyGroup(String sessionId, boolean useCache, Context context,
                                                                          AdWorker adWorker, String adPositionId, PositionConfigBean positionConfigBean,
                                                                          IAdListener listener, AdWorkerParams adWorkerParams,
                                                                          SceneAdRequest sceneAdRequest, long requestConfigTimeCost) {
        AdLoaderBiddingStratifyGroup biddingGroup = null;
        AdLoaderBiddingStratifyGroupPushCache pushCacheGroup = null;

        int adPositionType = positionConfigBean.getAdPositionType();
        // From the global config for this ad type, expireTime becomes each loader's cache expiry
        // and overTime becomes each tier's best waiting time.
        GlobalConfigBean.ConfigsBean configsBeans = AdConfigCenter.getInstance().getGlobalConfigByAdType(adPositionType);
        int targetCachePool = configsBeans.expireTime;
        int overTime = configsBeans.overTime;
        //bid标签
        ArrayList<PositionConfigBean.PositionConfigItem> biddingPosition = positionConfigBean.getBidConfigs();
        for (PositionConfigBean.PositionConfigItem item : biddingPosition) {
            AdLoader loader = makeAdLoader(sessionId, context, item, listener, adWorkerParams, sceneAdRequest, requestConfigTimeCost, adPositionId, adWorker, targetCachePool);
            // makeAdLoader returns null only when no ad source is registered for the platform; the
            // config is then skipped.
            if (loader == null) {
                LogUtils.loge(null, "getAdSource return null : " + item.getAdPlatform());
                continue;
            }
            // Bid configs whose loader cannot compute ECPM are dropped without a log.
            if (loader.isSupportCalculateECPM()) {
                // The parameters are rebuilt on every iteration but only read when the single
                // bidding tier is first created; every bidding loader shares priority 0.
                ParameterAdLoaderStratifyGroup BidStratifyGroupParams = new ParameterAdLoaderStratifyGroup();
                BidStratifyGroupParams.setTargetWorker(adWorker);
                BidStratifyGroupParams.setPriorityS(0);
                BidStratifyGroupParams.setAdPositionID(adPositionId);
                BidStratifyGroupParams.setListener(listener);
                BidStratifyGroupParams.setContext(context);
                BidStratifyGroupParams.setAdWorkerParams(adWorkerParams);
                BidStratifyGroupParams.setStgId(positionConfigBean.getStgId());
                BidStratifyGroupParams.setSessionId(sessionId);
                BidStratifyGroupParams.setAdPositionType(positionConfigBean.getAdPositionType());

                // Only one of pushCacheGroup and biddingGroup is ever filled, depending on
                // useCache.
                if (useCache) {

                    //缓存中需要的广告竞价组只用生成一个比较类
                    if (pushCacheGroup == null) {
                        pushCacheGroup = new AdLoaderBiddingStratifyGroupPushCache(BidStratifyGroupParams);
                        pushCacheGroup.setBestWaiting(overTime);
                    }
                    //给竞价组添加相应的加载单位
                    pushCacheGroup.addAdLoader(loader);
                    // Copies the tier's wait time into the loader's statistics.
                    loader.getStatisticsAdBean().setStratifyBestWaiting(pushCacheGroup.getBestWaiting());
                } else {
                    //实时将相应的适配器加入到比较组,获取对应的比较类
                    if (biddingGroup == null) {
                        biddingGroup = new AdLoaderBiddingStratifyGroup(BidStratifyGroupParams);
                        biddingGroup.setBestWaiting(overTime);
                    }
                    //给竞价组添加相应的加载单位
                    biddingGroup.addAdLoader(loader);
                    loader.getStatisticsAdBean().setStratifyBestWaiting(biddingGroup.getBestWaiting());
                }
            }
        }
        ArrayList<PositionConfigBean.PositionConfigItem> configs = positionConfigBean.getAdConfig();// 平台配置列表
        AbstractAdLoaderStratifyGroup loaderGroup = null;                      // 当前待操作分层组
        AbstractAdLoaderStratifyGroup rootGroup = null;                        // 分层组链表头部
        // -1 makes the first config start a new tier whenever its priority is anything else.
        int lastPriority = -1;
        for (PositionConfigBean.PositionConfigItem item : configs) {
            AdLoader loader = makeAdLoader(sessionId, context, item, listener, adWorkerParams, sceneAdRequest, requestConfigTimeCost, adPositionId, adWorker, targetCachePool);
            if (loader == null) {
                LogUtils.loge(null, "getAdSource return null : " + item.getAdPlatform());
                continue;
            }
            int currentPriority = item.getPriorityS();
            // A new tier starts only when the priority differs from the previous item's, so
            // configs have to be ordered by priority to group fully. Example: priorities 1, 1, 2,
            // 1 yield three tiers {1,1}, {2}, {1}, linked in that order.
            if ((lastPriority != currentPriority)) {

                ParameterAdLoaderStratifyGroup StratifyGroupParams = new ParameterAdLoaderStratifyGroup();

                StratifyGroupParams.setTargetWorker(adWorker);
                StratifyGroupParams.setPriorityS(currentPriority);
                StratifyGroupParams.setAdPositionID(adPositionId);
                StratifyGroupParams.setListener(listener);
                StratifyGroupParams.setContext(context);
                StratifyGroupParams.setAdWorkerParams(adWorkerParams);
                StratifyGroupParams.setStgId(positionConfigBean.getStgId());
                StratifyGroupParams.setSessionId(sessionId);
                StratifyGroupParams.setAdPositionType(positionConfigBean.getAdPositionType());

                AbstractAdLoaderCompareBiddingStratifyGroup stratifyGroup = null;

                // Every tier gets the same bidding tier reference, which is null when no bid
                // config produced an ECPM loader for this mode.
                if (useCache) {
                    stratifyGroup = new AdLoaderStratifyGroupPushCache(StratifyGroupParams);
                    stratifyGroup.setAdLoaderBiddingStratifyGroup(pushCacheGroup);
                    stratifyGroup.setBestWaiting(overTime);
                } else {
                    stratifyGroup = new AdLoaderStratifyGroup(StratifyGroupParams);
                    stratifyGroup.setAdLoaderBiddingStratifyGroup(biddingGroup);
                    stratifyGroup.setBestWaiting(overTime);
                }

                if (rootGroup == null) {
                    rootGroup = stratifyGroup;
                } else {
                    // Appends to the previous tier. Both tiers come from the same branch, so they
                    // have the same class, as setNextLoaderGroup requires.
                    loaderGroup.setNextLoaderGroup(stratifyGroup);
                }

                loaderGroup = stratifyGroup;
                lastPriority = currentPriority;
            }
            loaderGroup.addAdLoader(loader);
            loader.getStatisticsAdBean().setStratifyBestWaiting(loaderGroup.getBestWaiting());
        }
        // With bidding loaders but no normal tier, a priority-0 AdLoaderStratifyGroup wrapping the
        // bidding tier is returned, and its best waiting stays at 0. In cache mode with no normal
        // tier, this branch is skipped and null is returned.
        if (rootGroup == null && biddingGroup != null) {

            ParameterAdLoaderStratifyGroup StratifyGroupParams = new ParameterAdLoaderStratifyGroup();
            StratifyGroupParams.setTargetWorker(adWorker);
            StratifyGroupParams.setPriorityS(0);
            StratifyGroupParams.setAdPositionID(adPositionId);
            StratifyGroupParams.setListener(listener);
            StratifyGroupParams.setContext(context);
            StratifyGroupParams.setAdWorkerParams(adWorkerParams);
            StratifyGroupParams.setStgId(positionConfigBean.getStgId());
            StratifyGroupParams.setSessionId(sessionId);
            StratifyGroupParams.setAdPositionType(positionConfigBean.getAdPositionType());
            AbstractAdLoaderCompareBiddingStratifyGroup stratifyGroup = new AdLoaderStratifyGroup(StratifyGroupParams);
            stratifyGroup.setAdLoaderBiddingStratifyGroup(biddingGroup);

            return stratifyGroup;
        }
        return rootGroup;
    }

    private static AdLoader makeAdLoader(String sessionId, Context context,
                                         PositionConfigBean.PositionConfigItem item,
                                         IAdListener listener, AdWorkerParams adWorkerParams,
                                         SceneAdRequest sceneAdRequest,
                                         long requestConfigTimeCost,
                                         String adPositionId,
                                         AdWorker adWorker,
                                         int targetCachePool) {
        // Returns null when the platform has no registered ad source.
        AdSource adSource = SourceManager.getInstance().getAdSource(item.getAdPlatform());
        if (adSource == null) {
            LogUtils.loge(null, "getAdSource return null : " + item.getAdPlatform());
            return null;
        }
        // The ad position id is passed as realAdUuidByOpenHost.
        AdLoader loader = AdLoaderFactory.createLoader(context, adSource, item, listener,
                adWorkerParams, adPositionId);
        loader.setSceneAdRequest(sceneAdRequest);
        loader.setRequestConfigTimeCost(requestConfigTimeCost);
        loader.setTargetWorker(adWorker);
        loader.setSessionId(sessionId);
        // targetCachePool holds the config's expireTime, applied here as the loader's cache
        // expiry.
        loader.setCacheExpireTime(targetCachePool);
        loader.getStatisticsAdBean().setSessionId(sessionId);
        return loader;
    }
}
