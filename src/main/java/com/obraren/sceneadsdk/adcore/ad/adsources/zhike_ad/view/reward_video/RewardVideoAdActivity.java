/*
 * Full-screen page that hosts a reward video ad. It takes the AdPlanDto from the intent extra and
 * the listener stored in RewardVideoEventRecord. It then builds a RewardVideoAdView inside the
 * layout root. The back button does nothing, so the page closes only through closePage or finish,
 * and each finish reports onAdClose to the listener it holds.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core.IRewardVideoAd;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed.IRootPage;
import com.obraren.sceneadsdk.adcore.base.views.base.BaseActivity;
import com.obraren.sceneadsdk.adcore.utils.graphics.StatusBarUtil;

public class RewardVideoAdActivity extends BaseActivity implements IRootPage {

    public static final String KEY_DATA = "key_data";

    private RewardVideoAdView mRewardVideoAdView;
    private IRewardVideoAd.RewardVideoAdEventListener rewardVideoAdEventListener;
    private AdPlanDto mAdPlanDto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslate(this);
        setContentView(R.layout.scenesdk_activity_reward_video_ad);
        ViewGroup root = findViewById(R.id.root);
        Intent intent = getIntent();
        // Without plan data the page closes at once; the listener has not been taken yet, so no
        // close is reported.
        if (intent == null || intent.getSerializableExtra(KEY_DATA) == null) {
            finish();
            return;
        }
        // peek clears the record, so the listener saved before launch reaches only this activity.
        rewardVideoAdEventListener = RewardVideoEventRecord.getDefault().peek();
        mAdPlanDto = (AdPlanDto) intent.getSerializableExtra(KEY_DATA);
        mRewardVideoAdView = new RewardVideoAdView(RewardVideoAdActivity.this);
        mRewardVideoAdView.setAdData(mAdPlanDto, rewardVideoAdEventListener);
        root.addView(mRewardVideoAdView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, a later finish call reports no close.
        rewardVideoAdEventListener = null;
        if (mRewardVideoAdView != null) {
            mRewardVideoAdView.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        //禁止返回
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void finish() {
        // Every close path, including closePage, goes through here, so onAdClose is reported
        // whenever a listener is held.
        super.finish();
        if (rewardVideoAdEventListener != null) {
            rewardVideoAdEventListener.onAdClose();
        }
    }

    @Override
    public ViewGroup getContainerView() {
        // Returns the window's decor view, so views added to it can cover the whole window.
        return (ViewGroup) getWindow().getDecorView();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
