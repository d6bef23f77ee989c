/*
 * Keeps one priority tier of ad loaders as a doubly linked list running from headLoader to
 * tailLoader, linked through each loader's pre/next pointers. Tiers are chained to each other
 * through nextGroup. Loaders report their results through postLoadSucceed or postLoadFailed, which
 * move to the UI thread, mark the loader as handled by its parent, and then call the subclass
 * hooks onLoadSucceed or onLoadFailed. Subclasses decide how to load, how to pick the winning
 * loader and how to show it. This base supplies list editing, status queries over the list and
 * teardown of the whole chain.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

/**
 * describe： 分层Loader基类
 */

public abstract class AbstractAdLoaderStratifyGroup {

    /**
     * 优先级
     */
    public final int priority;

    /**
     * Worker that owns this tier; it supplies the cache key and collects per-session success
     * counts.
     */
    public final AdWorker targetWorker;

    public final int adPositionType;

    public String sessionId;
    /**
     * 广告位ID
     */
    public final String adPositionId;
    /**
     * 广告位缓存key
     */
    public final String cacheKey;
    @Nullable
    public IAdListener listener;
    public final AdWorkerParams adWorkerParams;
    public final Context context;

    /**
     * Wait time for this tier; the factory sets it from the global config's overTime value and
     * copies it into each loader's statistics.
     */
    public long bestWaiting;

    /**
     * Following tier in the chain; setNextLoaderGroup only accepts a group of exactly the same
     * runtime class.
     */
    public AbstractAdLoaderStratifyGroup nextGroup;

    public boolean logEnabled;

    public boolean finished;
    /**
     * Head of this tier's loader list; null means the tier is empty. Loaders link to each other
     * through setNextLoader/setPreLoader rather than through a collection.
     */
    public AdLoader headLoader;
    public AdLoader tailLoader;
    /**
     * Base log tag; the constructor appends the ad position id, so each position logs under its
     * own tag.
     */
    public String AD_LOG_TAG = "xmscenesdk_StratifyGroup_";
    /**
     * Left null here; each concrete subclass builds it in its constructor from position id,
     * strategy id and priority.
     */
    public String AD_STRATIFY_TAG;

    public AbstractAdLoaderStratifyGroup(ParameterAdLoaderStratifyGroup parameterAdLoaderStratifyGroup) {
        this.targetWorker = parameterAdLoaderStratifyGroup.getTargetWorker();
        this.sessionId = parameterAdLoaderStratifyGroup.getSessionId();
        this.priority = parameterAdLoaderStratifyGroup.getPriorityS();
        this.adPositionId = parameterAdLoaderStratifyGroup.getAdPositionID();
        // The cache key is read from the worker, so the parameter object needs a non-null target
        // worker or construction fails here.
        this.cacheKey = targetWorker.getCacheKey();
        this.listener = parameterAdLoaderStratifyGroup.getListener();
        this.adWorkerParams = parameterAdLoaderStratifyGroup.getAdWorkerParams();
        this.context = parameterAdLoaderStratifyGroup.getContext();
        this.adPositionType = parameterAdLoaderStratifyGroup.getAdPositionType();
        this.AD_LOG_TAG = AD_LOG_TAG + adPositionId;
    }

    /**
     * The loader is marked as handled before the hook runs, so allAdLoaderParentHasProcess sees it
     * even if the hook throws.
     */
    private void dispatchLoadFailed(AdLoader adLoader) {
        adLoader.markParentHasProcess();
        onLoadFailed(adLoader);
    }

    private void dispatchLoadSucceed(AdLoader adLoader) {
        adLoader.markParentHasProcess();
        onLoadSucceed(adLoader);
    }

    /**
     * 当前 headLoader 是否为空的
     *
     * @return
     */
    public boolean isAdLoaderEmpty() {
        return headLoader == null;
    }

    /**
     * 新增一个loader，尾部添加(同层级)
     *
     * @param adLoader
     */
    public void addAdLoader(AdLoader adLoader) {

        // An empty list makes the loader both head and tail; otherwise it is linked after the
        // current tail in both directions.
        if (headLoader == null) {
            headLoader = adLoader;
        } else {
            tailLoader.setNextLoader(adLoader);
            adLoader.setPreLoader(tailLoader);
        }
        tailLoader = adLoader;
        adLoader.setParentAdLoaderStratifyGroup(this);
        // The index is computed after linking, so it equals the loader's position; for example,
        // the third appended loader gets 2.
        adLoader.setCurrentIndex(indexOfAdLoader(adLoader));

    }

    /**
     * 是否所有的 loader 都加载失败
     *
     * @return true:全部加载失败
     */
    public boolean allAdLoaderLoadError() {

        // Returns false as soon as a loader is still waiting for its result or has succeeded, so
        // true means every loader failed. An empty list also yields true.
        AdLoader tempLoader = headLoader;
        // 遍历链表
        while (tempLoader != null) {
            if (!tempLoader.mHasLoadResult) {
                return false;
            } else {
                if (tempLoader.loadSucceed) {
                    return false;
                }
            }
            tempLoader = tempLoader.getNextLoader();
        }
        return true;
    }

    /**
     * 所有的广告加载器的所有父位置的结果都已经处理过了
     *
     * @return true 处理过
     */
    public boolean allAdLoaderParentHasProcess() {
        // True only when every loader has passed through dispatchLoadSucceed or
        // dispatchLoadFailed; an empty list yields true.
        AdLoader tempLoader = headLoader;
        // 遍历链表
        while (tempLoader != null) {
            if (!tempLoader.isParentHasProcess()) {
                return false;
            }
            tempLoader = tempLoader.getNextLoader();
        }
        return true;
    }

    /**
     * 加载成功回调
     *
     * @param adLoader
     */
    public void recordLoadSuccess(AdLoader adLoader) {
        // Counts the success against this tier's session on the owning worker; the loader argument
        // is not read.
        getTargetWorker().addAdLoadedSuccessCount(this.sessionId);
    }

    /**
     * 当前组是否成功了
     *
     * @return true 成功了
     */
    public boolean hasLoadedSucceed() {

        // Only the head's result decides this; a success further down the list does not count.
        if (headLoader == null || !headLoader.mHasLoadResult) {
            return false;
        }

        return headLoader.loadSucceed;
    }

    /**
     * 清空loader
     *
     * @param isDestroy true 清空loader及销毁loader
     */
    public void clearAdLoader(boolean isDestroy) {
        // Only the head is destroyed and detached. tailLoader keeps its reference until the next
        // addAdLoader or insertFirstAdLoader.
        if (headLoader == null) {
            return;
        }
        if (isDestroy) {
            headLoader.destroy();
        }
        headLoader = null;
    }

    /**
     * loader的索引
     *
     * @param adLoader
     * @return loader索引
     */
    public int indexOfAdLoader(AdLoader adLoader) {
        // Returns -1 only for an empty list. If the loader is not in a non-empty list, the loop
        // runs off the end and the list length is returned, for example 3 for a three-loader list.
        AdLoader tempLoader = headLoader;
        int index = 0;
        if (tempLoader == null) {
            return -1;
        }
        while (tempLoader != null) {
            if (tempLoader == adLoader) {
                break;
            }
            tempLoader = tempLoader.getNextLoader();
            index++;
        }
        return index;
    }

    /**
     * 删除对应一条广告加载器
     *
     * @param adLoader 要删除的loader
     * @param isClear  true 清除所有回调
     */
    public void deleteAdLoader(AdLoader adLoader, boolean isClear) {
        // The node is found by identity. If it is absent, the list is left unchanged, but
        // disconnect still runs when isClear is true.
        AdLoader tempLoader = headLoader;
        // 遍历链表，找到需要删除的节点
        while (tempLoader != null) {
            if (tempLoader == adLoader) {
                break;
            }
            tempLoader = tempLoader.getNextLoader();
        }

        if (tempLoader != null) {
            // Head removal: the next loader becomes head, or the tail is cleared too when this was
            // the only loader.
            if (tempLoader == headLoader) {
                headLoader = tempLoader.getNextLoader();
                if (headLoader != null) {
                    headLoader.setPreLoader(null);
                } else {
                    tailLoader = null;
                }
            } else if (tempLoader == tailLoader) {
                tailLoader = tempLoader.getPreLoader();
                tempLoader.getPreLoader().setNextLoader(null);
            } else {
                // Middle removal: the neighbours are joined around the loader in both directions.
                tempLoader.getPreLoader().setNextLoader(tempLoader.getNextLoader());
                tempLoader.getNextLoader().setPreLoader(tempLoader.getPreLoader());
            }
        }
        if (isClear) {
            adLoader.disconnect();
        }
    }

    /**
     * 删除对应一条广告加载器 默认清除所有回调
     *
     * @param adLoader 要删除的loader
     */
    public void deleteAdLoader(AdLoader adLoader) {
        deleteAdLoader(adLoader, true);
    }


    /**
     * Destroys this tier's head loader, then recursively destroys the rest of the chain. The
     * listener is cleared only when a following tier exists, before that tier is destroyed.
     */
    public void destroy() {
        clearAdLoader(true);
        if (nextGroup != null) {
            listener = null;
            nextGroup.destroy();
            nextGroup = null;
        }
    }

    /**
     * 当前组下加载器的数量
     *
     * @return
     */
    public int getAdLoadersSize() {
        int count = 0;
        AdLoader tempLoader = headLoader;
        // 遍历链表计数
        while (tempLoader != null) {
            count++;
            tempLoader = tempLoader.getNextLoader();
        }
        return count;
    }

    public String getAdPositionID() {
        return adPositionId;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    /**
     * 当前分层组的最佳等待时间
     *
     * @return 等待时间
     */
    public long getBestWaiting() {
        return bestWaiting;
    }

    /**
     * 获取下一个分层组的对象
     */
    public AbstractAdLoaderStratifyGroup getNextAdLoaderStratifyGroup() {
        return nextGroup;
    }

    public AdWorker getTargetWorker() {
        return targetWorker;
    }

    /**
     * 将一个适配器放入链表的头部，如果链表为空，则成为第一个适配器，如果不为空则替换掉原头部
     *
     * @param adLoader 待插入适配器
     */
    public void insertFirstAdLoader(AdLoader adLoader) {
        // Re-inserting the current head does nothing. Otherwise the loader is linked before the
        // old head, or on an empty list it also becomes the tail; its index is then 0.
        if (adLoader == headLoader) {
            return;
        }
        if (headLoader != null) {
            headLoader.setPreLoader(adLoader);
            adLoader.setNextLoader(headLoader);
        } else {
            tailLoader = adLoader;
        }
        headLoader = adLoader;
        adLoader.setParentAdLoaderStratifyGroup(this);
        adLoader.setCurrentIndex(indexOfAdLoader(adLoader));
    }

    /**
     * 加载失败
     */
    public void postLoadFailed(AdLoader adLoader) {
        // Results are delivered on the UI thread, so the hooks and the listener calls they make
        // run there whatever thread the loader finished on.
        ThreadUtils.runInUIThread(() -> {
            dispatchLoadFailed(adLoader);
        });
    }

    /**
     * 加载成功
     */
    public void postLoadSucceed(AdLoader adLoader) {
        ThreadUtils.runInUIThread(() -> {
            dispatchLoadSucceed(adLoader);
        });
    }

    public abstract AdLoader getSucceedLoader();

    /**
     * 分层组加载失败回调
     */
    public abstract void onLoadFailed(AdLoader adLoader);

    /**
     * 在链表中所有需要优先加载的Loader是否加载完成，所有层级高的是否已经结束
     *
     * @param loader
     * @return false 还在加载中
     */
    public boolean isPriorLoadersFinished(AdLoader loader) {

        // Walks from the head toward the given loader. Any earlier loader that is still loading,
        // or that has succeeded, gives false. The walk ends with true at the end of the list, or
        // as soon as the next loader's weight is greater than the given loader's. Example: A
        // (weight 2, failed), B (weight 7, loading), C (weight 4); for C, A passes, then B's 7
        // exceeds 4, so true is returned without waiting for B.
        AdLoader tempLoader = headLoader;

        // 遍历链表
        while (tempLoader != loader) {

            if (!tempLoader.mHasLoadResult) {
                return false;
            } else {
                if (tempLoader.loadSucceed) {
                    return false;
                }
            }
            tempLoader = tempLoader.getNextLoader();
            if (tempLoader == null) {
                return true;
            }
            if (tempLoader.getWeightL() > loader.getWeightL()) {
                return true;
            }
        }
        return true;
    }

    public abstract void load();

    public abstract void onStart();

    public abstract void onLoadSucceed(AdLoader loader);

    /**
     * 当前分组出现停止信号，这时候调整该分组后续操作
     */
    public abstract void onStop();

    public void setBestWaiting(long bestWaiting) {
        this.bestWaiting = bestWaiting;
    }

    /**
     * 设置下一个LoaderGroup
     *
     * @param nextLoaderGroup
     */
    public void setNextLoaderGroup(AbstractAdLoaderStratifyGroup nextLoaderGroup) {
        // The classes are compared exactly, so a different subclass is rejected; for example, an
        // AdLoaderStratifyGroupPushCache cannot follow an AdLoaderStratifyGroup.
        if (nextLoaderGroup.getClass() != this.getClass()) {
            throw new IllegalArgumentException("传入的nextLoaderGroup必须跟当前类同一类型");
        }
        this.nextGroup = nextLoaderGroup;
    }

    public abstract void show(Activity activity, int times);
}
