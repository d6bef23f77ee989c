/*
 * Process-wide single slot that carries one reward feed event listener from the code that saves it
 * to the activity that takes it with peek.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core.IRewardFeedAd;

public class RewardFeedEventRecord {
    /**
     * volatile, so the double-checked creation in getDefault publishes a fully built instance.
     */
    private static volatile RewardFeedEventRecord instance;

    private IRewardFeedAd.RewardFeedAdEventListener mFeedAdEventListener;

    private RewardFeedEventRecord(){

    }

    public static RewardFeedEventRecord getDefault(){
        if(instance == null){
            synchronized (RewardFeedEventRecord.class){
                if(instance == null){
                    instance = new RewardFeedEventRecord();
                }
            }
        }
        return instance;
    }

    public IRewardFeedAd.RewardFeedAdEventListener peek(){
        IRewardFeedAd.RewardFeedAdEventListener temp = mFeedAdEventListener;
        mFeedAdEventListener = null;
        return temp;
    }

    /**
     * Replaces any listener not yet taken.
     */
    public void save(IRewardFeedAd.RewardFeedAdEventListener listener){
        mFeedAdEventListener = listener;
    }

}
