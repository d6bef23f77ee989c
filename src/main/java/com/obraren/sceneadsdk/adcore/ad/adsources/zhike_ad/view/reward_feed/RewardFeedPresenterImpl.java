/*
 * Drives the reward countdown. setData stores the plan, sets the remaining seconds from its award
 * time and renders the material. startCountDown then ticks once per second on the UI thread,
 * pushing each value to the view until it reaches zero or destroy is called.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

public class RewardFeedPresenterImpl implements IRewardFeedPresenter {

    private AdPlanDto mAdPlanDto;
    private IRewardFeedView mRewardFeedView;

    private int mRemainingTime;
    private boolean mIsDestroy;

    private static final int ONE_SEC = 1000;

    private Runnable mCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            // A tick still queued after destroy returns here without rescheduling or touching the
            // view.
            if(mIsDestroy){
                return;
            }
            mRemainingTime--;
            // With award time 3 the view shows 3, then 2, 1 and 0 a second apart; a start of 0 or
            // less is clamped to 0 on the first tick.
            if(mRemainingTime <= 0){
                mRemainingTime = 0;
            }else{
                ThreadUtils.runInUIThreadDelayed(this, ONE_SEC);
            }
            updateCountdownTimeDisplay(mRemainingTime);
        }
    };

    public RewardFeedPresenterImpl(IRewardFeedView view){
        mRewardFeedView = view;
    }

    @Override
    public void setData(AdPlanDto adPlanDto) {
        this.mAdPlanDto = adPlanDto;
        mRemainingTime = adPlanDto.getAwardTime();
        updateCountdownTimeDisplay(mRemainingTime);
        if(mRewardFeedView != null){
            mRewardFeedView.render(adPlanDto.getMaterialDto());
        }
    }

    @Override
    public void startCountDown() {
        ThreadUtils.runInUIThreadDelayed(mCountdownRunnable, ONE_SEC);
    }

    private void updateCountdownTimeDisplay(int leftTime){
        if(mRewardFeedView != null){
            mRewardFeedView.updateCountdown(leftTime);
        }
    }

    @Override
    public boolean isCountdownEnd() {
        return mRemainingTime <= 0;
    }

    @Override
    public void destroy() {
        mIsDestroy = true;
        if(mRewardFeedView != null){
            mRewardFeedView.destroy();
            mRewardFeedView = null;
        }
    }
}
