/*
 * Single-slot, process-wide holder that passes a reward video listener to RewardVideoAdActivity.
 * save overwrites the slot and peek takes the listener out and clears it.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_video;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core.IRewardVideoAd;

public class RewardVideoEventRecord {

    private IRewardVideoAd.RewardVideoAdEventListener mRewardVideoEventListener;
    private static volatile RewardVideoEventRecord sIns;

    private RewardVideoEventRecord() {

    }

    /**
     * Double-checked lazy creation; volatile makes the published instance visible to other
     * threads.
     */
    public static RewardVideoEventRecord getDefault() {
        if (sIns == null) {
            synchronized (RewardVideoEventRecord.class) {
                if (sIns == null) {
                    sIns = new RewardVideoEventRecord();
                }
            }
        }

        return sIns;
    }

    /**
     * Hands the listener out once: a second call without a new save returns null.
     */
    public IRewardVideoAd.RewardVideoAdEventListener peek() {
        IRewardVideoAd.RewardVideoAdEventListener rewardVideoAdEventListener = mRewardVideoEventListener;
        mRewardVideoEventListener = null;
        return rewardVideoAdEventListener;
    }

    public void save(IRewardVideoAd.RewardVideoAdEventListener rewardVideoAdEventListener) {
        mRewardVideoEventListener = rewardVideoAdEventListener;
    }
}
