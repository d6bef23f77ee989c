/*
 * Full-screen activity showing one reward feed ad. It takes the ad plan from the intent extra and
 * the event listener from RewardFeedEventRecord, then inflates the feed view into its root. It
 * registers that view for show and click reporting and hands it to a presenter that renders the
 * material and runs the countdown. Back is blocked until the countdown ends, and finish reports
 * close to the listener when one is held.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core.INativeAd;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core.IRewardFeedAd;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core.NativeAdImpl;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.base.views.base.BaseActivity;
import com.obraren.sceneadsdk.adcore.utils.graphics.StatusBarUtil;

/**
 * 激励反馈广告
 */
public class RewardFeedAdActivity extends BaseActivity implements IRootPage {

    public static final String KEY_DATA = "key_data";

    private BaseRewardFeedView rewardFeedView;
    private IRewardFeedPresenter mRewardFeedPresenter;

    //广告事件监听暂存
    private IRewardFeedAd.RewardFeedAdEventListener mFeedAdEventListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslate(this);
        setContentView(R.layout.scenesdk_activity_reward_feed_ad);

        ViewGroup root = (ViewGroup) findViewById(R.id.root);

        Intent intent = getIntent();
        // Returning before peek leaves the saved listener in the record, so no close is reported
        // for a missing plan.
        if(intent == null || intent.getSerializableExtra(KEY_DATA) == null){
            finish();
            return;
        }

        // peek clears the record, so each saved listener is handed to one activity only.
        mFeedAdEventListener = RewardFeedEventRecord.getDefault().peek();

        AdPlanDto data = (AdPlanDto) intent.getSerializableExtra(KEY_DATA);

        BaseRewardFeedView rewardFeedView = new RewardFeedViewImpl(this);
        View rootView = rewardFeedView.getContainer();
        root.addView(rootView);

        NativeAdImpl ad = new NativeAdImpl(data);
        // Events read the listener at the moment they fire, so once onDestroy has cleared it they
        // are dropped.
        ad.registerView(rootView, new INativeAd.AdEventListener() {
            @Override
            public void onShow() {
                IRewardFeedAd.RewardFeedAdEventListener listener = getFeedAdEventListener(RewardFeedAdActivity.this);
                if(listener != null){
                    listener.onShow();
                }
            }

            @Override
            public void onAdClicked() {
                IRewardFeedAd.RewardFeedAdEventListener listener = getFeedAdEventListener(RewardFeedAdActivity.this);
                if(listener != null){
                    listener.onClick();
                }
            }
        });

        mRewardFeedPresenter = new RewardFeedPresenterImpl(rewardFeedView);
        mRewardFeedPresenter.setData(data);
        mRewardFeedPresenter.startCountDown();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mRewardFeedPresenter != null){
            mRewardFeedPresenter.destroy();
            mRewardFeedPresenter = null;
        }
        // Cleared after the presenter, so late ad events find no listener.
        mFeedAdEventListener = null;
    }

    @Override
    public void onBackPressed() {
        // While time remains, back is ignored; isCountdownEnd becomes true once the remaining
        // seconds reach zero.
        if(mRewardFeedPresenter != null && !mRewardFeedPresenter.isCountdownEnd()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public ViewGroup getContainerView() {
        // Used as the inflation parent for the feed view's layout params.
        return (ViewGroup) getWindow().getDecorView();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void finish() {
        // Runs for closePage and for back after the countdown, before onDestroy clears the
        // listener.
        super.finish();
        if(mFeedAdEventListener != null){
            mFeedAdEventListener.onClose();
        }
    }

    public static IRewardFeedAd.RewardFeedAdEventListener getFeedAdEventListener(RewardFeedAdActivity activity) {
        return activity.mFeedAdEventListener;
    }
}
