/*
 * Decides which of several ad loaders supplies the ad shown for one scene by comparing eCPM
 * prices. One loader is the comparison target, started by load(); the other loaders form a chain
 * driven through onAdFailed and loadNext, and they report back through onAdLoaded and onAdFailed.
 * Whichever side reports first is parked in a field (a loaded chain loader, or the chain loader at
 * which the chain ran out) until the target has a result. compareECPM or comparedAdLoadersNoNext
 * then picks the winner, stores it as finalLoadAdLoader and calls its source listener, and doShow
 * and destroy act on that stored loader.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.List;

/**
 * 按ECPM对比决定最终展示广告源的加载入口
 */
public class ECPMEntryLoader {
    /**
     * 日志过滤字符
     */
    public String logTag = "xmscenesdk";
    //需要对比的广告加载器
    private final AdLoader comparedTargetGdLoader;
    // 需要和对比目标广告源对比的广告源加载器
    private AdLoader adLoadedNeedCompareAdLoader;
    // 广告加载链表的最后一个广告源
    private AdLoader lastAdFailedAdLoader;
    // 最终要显示的广告源AdLoader，当前的广告源可能就是对比ECPM的目标广告源，也可能是对比ECPM的广告加载成功的广告源
    private AdLoader finalLoadAdLoader;


    /**
     * Links the target back to this entry and suffixes the log tag with the target's sceneAdId, so
     * each scene's logs can be filtered apart.
     */
    private ECPMEntryLoader(AdLoader comparedTargetGdLoader) {
        this.comparedTargetGdLoader = comparedTargetGdLoader;
        this.comparedTargetGdLoader.setEcpmEntryLoader(this);
        logTag = logTag + "_" + this.comparedTargetGdLoader.sceneAdId;
    }


    /**
     * 通知广告加载失败
     * @param finalAdLoader 最终的广告源AdLoader
     */
    private void notifyAdFailed(AdLoader finalAdLoader){
        LogUtils.logi(logTag, "对比ecpm后加载的adLoader：" + finalAdLoader.toString() + ",sceneAdId:" + finalAdLoader.sceneAdId + ",positionId:" + finalAdLoader.positionId);
        // The chosen loader is stored even on failure, so destroy still releases it.
        finalLoadAdLoader = finalAdLoader;
        if (finalAdLoader.getSourceListener() != null) {
            finalAdLoader.getSourceListener().onAdFailed("all ad load failed");
        }
    }

    /**
     * 全部加载失败
     *
     * @param finalLoadAdLoader 最终加载的adLoader
     */
    private void adLoaderCallOnAdFailed(final AdLoader finalLoadAdLoader) {
        // The failure callback is posted to the UI thread, while the log and error statistic below
        // run at once on the calling thread, so they can come before the callback.
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                notifyAdFailed(finalLoadAdLoader);
            }
        });
        LogUtils.logi(logTag, toString() + " all ad load failed sceneAdId:" + finalLoadAdLoader.sceneAdId + ",positionId:" + finalLoadAdLoader.positionId);
        // The error statistic needs the loader's source type, so it is skipped when no source is
        // set.
        if (finalLoadAdLoader.getSource() != null) {
            //统计所有广告源加载失败
            StatisticsManager
                .getIns(finalLoadAdLoader.application).doAdLoadErrorStatistic(
                finalLoadAdLoader.adType,
                finalLoadAdLoader.sceneAdId,
                finalLoadAdLoader.getSource().getSourceType(),
                finalLoadAdLoader.positionId);
        }
    }


    /**
     * 加载完成，无需再加载
     *
     * @param finalLoadAdLoader 最终加载的adLoader
     */
    private void adLoaderCallOnAdLoaded(final AdLoader finalLoadAdLoader) {
        try {
            LogUtils.logi(logTag, "对比ecpm后加载的adLoader：" + finalLoadAdLoader.toString() + ",sceneAdId:" + finalLoadAdLoader.sceneAdId + ",positionId:" + finalLoadAdLoader.positionId);
            // Stored before the listener runs, so doShow and destroy reach it even if the listener
            // throws.
            this.finalLoadAdLoader = finalLoadAdLoader;
            if (finalLoadAdLoader.getSourceListener() != null) {
                finalLoadAdLoader.getSourceListener().onAdLoaded();
            }
        } catch (final Exception e) {
            // If the listener throws, a report holding the exception class, message and every
            // stack frame is sent through loadFailStat on a worker thread after 6000 ms, and the
            // exception is still rethrown to the caller.
            ThreadUtils.runInGlobalWorkThreadDelay(new Runnable() {
                @Override
                public void run() {
                    try {
                        StringBuilder msg = new StringBuilder();
                        msg.append("广告加载成功后报错了;");
                        msg.append(e.getClass().getName());
                        msg.append(e.getMessage());
                        for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                            msg.append(";");
                            msg.append(stackTraceElement.toString());
                        }
                        finalLoadAdLoader.loadFailStat(msg.toString());
                    } catch (Exception ignored) {
                    }
                }
            }, 6000);
            throw e;
        }
    }


    /**
     * 对比ECPM，决定最终的显示的广告源AdLoader
     * 返回最后展示的广告源
     *
     * @param needCompareAdLoader 当前加载的广告源，和对比的广告源做对比，获取最后广告源
     */
    private void compareECPM(AdLoader needCompareAdLoader) {
        // Decides only once the target has a result; otherwise the chain loader is parked, and the
        // target's own callback later re-enters here.
        if (comparedTargetGdLoader.mHasLoadResult) {
            //需要对比的广告源已经返回了结果
            if (comparedTargetGdLoader.loadSucceed && comparedTargetGdLoader.curADSourceEcpmPrice != null) {
                LogUtils.logi(logTag, this.toString() + " 开始对比ECPM->，目标ecmp" + comparedTargetGdLoader.curADSourceEcpmPrice + ",对比ECPM:" + needCompareAdLoader.thirdEcpm);
                //加载成功，且ecpm价格不为空,对比
                if (comparedTargetGdLoader.curADSourceEcpmPrice > needCompareAdLoader.thirdEcpm) {
                    LogUtils.logi(logTag, "对比广告源ECPM价值小于目标广告源");
                    //最后广告源的ecmp小于当前加载广告源的ecmp
                    adLoaderCallOnAdLoaded(comparedTargetGdLoader);
                } else {
                    //最后广告源的ecmp大于当前广告源的ecmp
                    LogUtils.logi(logTag, "对比广告源ECPM价值大于目标广告源");
                    adLoaderCallOnAdLoaded(needCompareAdLoader);
                }
            } else {
                //需要最后对比的广告源加载失败，返回当前加载的广告源
                LogUtils.logi(logTag, "需要对比目标广告源加载失败");
                // A failed target, or one that loaded without a price, yields the chain loader
                // that already loaded.
                adLoaderCallOnAdLoaded(needCompareAdLoader);
            }
            return;
        }
        //需要对比的目标广告源还未加载，存下当前广告源AdLoader
        LogUtils.logi(logTag, this.toString() + "需要对比目标广告源还未加载，等待");
        // Only one chain loader is kept; a second loaded report that arrives before the target
        // answers replaces the first.
        adLoadedNeedCompareAdLoader = needCompareAdLoader;
    }


    /**
     * The passed loader becomes the comparison target; no loading starts here.
     */
    public static ECPMEntryLoader newECPMEntryLoader(final AdLoader needCompareAdLoader, final List<AdLoader> adLoaderList) {
        return new ECPMEntryLoader(needCompareAdLoader);
    }


    /**
     * 对比ECPM时，所有广告源都加载完了，但仍无法获取最终的广告展示源
     * 则返回当前需要对比的广告加载器
     */
    public void comparedAdLoadersNoNext(AdLoader needCompareAdLoader) {
        // Used once the chain has no further loader: a successful target wins, a failed target
        // reports failure through the given chain loader, and a pending target makes the loader
        // wait in lastAdFailedAdLoader.
        if (comparedTargetGdLoader.mHasLoadResult) {
            //最后一个广告源已经返回结果
            if (comparedTargetGdLoader.loadSucceed) {
                //最后一个广告源加载成功，返回最后广告源
                adLoaderCallOnAdLoaded(comparedTargetGdLoader);
            } else {
                //最后一个广告源加载失败，返回当前广告加载器的失败状态
                adLoaderCallOnAdFailed(needCompareAdLoader);
            }
        } else {
            //最后对比的广告源未加载，先存下等待
            lastAdFailedAdLoader = needCompareAdLoader;
        }
    }

    /**
     * finalLoadAdLoader is cleared so a later doShow does nothing; the target field stays set.
     */
    public void destroy() {
        if (comparedTargetGdLoader != null) {
            comparedTargetGdLoader.destroy();
        }

        if (finalLoadAdLoader != null) {
            finalLoadAdLoader.destroy();
            finalLoadAdLoader = null;
        }
    }

    /**
     * Nothing is shown until a winner has been chosen; the style is set on that loader just before
     * its doShow.
     */
    public void doShow(int adStyle) {
        if (finalLoadAdLoader != null) {
            LogUtils.logi(logTag, this.toString() + " doShow sceneAdId:" + finalLoadAdLoader.sceneAdId + ",positionId:" + finalLoadAdLoader.positionId);
            finalLoadAdLoader.adStyle = adStyle;
            finalLoadAdLoader.doShow();
        }
    }

    /**
     * Starts only the target; chain loaders start through loadNext or onAdFailed.
     */
    public void load() {
        if (comparedTargetGdLoader == null) {
            return;
        }
        comparedTargetGdLoader.preLoadByECMP();
    }

    /**
     * 广告加载链表中的广告源加载失败，加载广告加载链表的下一个广告源
     */
    public void loadNext(AdLoader currentAdLoader, AdLoader nextAdLoader) {
        LogUtils.logi(logTag, this.toString() + "loadNext");
        if (nextAdLoader != null) {
            nextAdLoader.load();
        } else {
            // Chain exhausted; decide now if the target has reported, else wait for it.
            comparedAdLoadersNoNext(currentAdLoader);
        }
    }

    /**
     * 广告加载失败，对比其他广告加载器的状态做处理
     */
    public void onAdFailed(AdLoader currentAdLoader, AdLoader nextAdLoader) {
        LogUtils.logi(logTag, this.toString() + "onAdFailed");
        // Identity check: the target's failure resolves whatever the chain has parked, while a
        // chain loader's failure decides whether the chain goes on.
        if (comparedTargetGdLoader == currentAdLoader) {
            LogUtils.logi(logTag, this.toString() + "当前广告源为判断ECMP目标广告源");
            //广告失败的是需要比较的广告加载器，如果已经有需要比较的广告加载器存在返回了失败状态则，对比返回该广告加载器
            if (adLoadedNeedCompareAdLoader != null) {
                //需要对比的广告源加载失败，选择加载成功的广告源
                compareECPM(adLoadedNeedCompareAdLoader);
                // Cleared after use so a later callback does not resolve the same parked loader
                // twice.
                adLoadedNeedCompareAdLoader = null;
            } else {
                if (lastAdFailedAdLoader != null) {
                    //加载完最后一个广告源后，对比所有需要对比的广告加载器没有返回判断广告源的状态
                    comparedAdLoadersNoNext(lastAdFailedAdLoader);
                    lastAdFailedAdLoader = null;
                }
                //除了目标广告源，失败的广告源都不用做其他处理，忽略掉这些非目标广告源的加载
            }
        } else {
            //失败的是需要对比的广告源
            LogUtils.logi(logTag, this.toString() + "当前广告源为判断ECMP对比广告源");
            if (nextAdLoader != null) {
                //如果对比的目标广告源已经返回加载成功,，开始对比ECPM
                if (comparedTargetGdLoader.mHasLoadResult && comparedTargetGdLoader.loadSucceed) {
                    LogUtils.logi(logTag, this.toString() + " 开始对比ECPM->，目标广告源ECPM" + comparedTargetGdLoader.curADSourceEcpmPrice + ",对比ECPM:" + nextAdLoader.thirdEcpm);
                    Double goalCurAdEcpm = comparedTargetGdLoader.curADSourceEcpmPrice;
                    if (goalCurAdEcpm != null && goalCurAdEcpm >= nextAdLoader.thirdEcpm) {
                        LogUtils.logi(logTag, "目标广告源ECPM价值大于下一个要加载的对比广告源");
                        //目标广告源返回加载成功，且ecpm比当前需要加载的广告源高，不需要加载当前要加载的广告源
                        adLoaderCallOnAdLoaded(comparedTargetGdLoader);
                        return;
                    }
                }
                //否则加载下一个广告源
                LogUtils.logi(logTag, this.toString() + "加载下一个广告源");
                LogUtils.logi(logTag, this.toString() + " loadNext sceneAdId:" + currentAdLoader.sceneAdId + ",positionId:" + currentAdLoader.positionId);
                nextAdLoader.load();
            } else {
                //没有下一个广告源了，走ECMP判定结果
                LogUtils.logi(logTag, this.toString() + "下一个广告源广告源为空，判断是否展示ECMP目标广告源");
                comparedAdLoadersNoNext(currentAdLoader);
            }
        }
    }

    public void onAdLoaded(AdLoader currentAdLoader) {
        LogUtils.logi(logTag, this.toString() + "onAdLoaded");
        // The target's success resolves a parked chain loader, either one that loaded (compared by
        // price) or the one at which the chain ran out. With neither parked, nothing happens here
        // and later chain reports decide. A chain loader's success goes straight to compareECPM,
        // which either decides now or parks it.
        if (comparedTargetGdLoader == currentAdLoader) {
            //成功的是需要比较加载的广告源
            LogUtils.logi(logTag, this.toString() + "当前广告源为判断ecmp目标广告源");
            if(adLoadedNeedCompareAdLoader != null){
                LogUtils.logi(logTag, this.toString() + "有需要对比的广告源");
                compareECPM(adLoadedNeedCompareAdLoader);
                adLoadedNeedCompareAdLoader = null;
            } else {
                if (lastAdFailedAdLoader != null) {
                    LogUtils.logi(logTag, this.toString() + "有需要对比的广告源，广告源位加载链表最后一个广告源");
                    //加载完最后一个广告源后，对比所有需要对比的广告加载器没有返回判断广告源的状态
                    comparedAdLoadersNoNext(lastAdFailedAdLoader);
                    lastAdFailedAdLoader = null;
                }
                //除了目标广告源，成功的广告源都不用做其他处理，忽略掉这些非目标广告源的加载
            }
        } else {
            //成功的是需要对比的广告源
            LogUtils.logi(logTag, this.toString() + "当前广告源为判断ecmp对比广告源");
            //如果目标广告源已经加载成功,或者返回失败则，对比当前广告源
            compareECPM(currentAdLoader);
        }
    }
}
