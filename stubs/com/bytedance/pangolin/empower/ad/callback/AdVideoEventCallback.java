/** Stand-in for the mini-game host SDK (not served): the host's reward-video ad events. */
package com.bytedance.pangolin.empower.ad.callback;

public interface AdVideoEventCallback {

    void onAdVideoBarClick(String advertId);

    void onAdShow(String advertId);

    void onAdClose(String advertId);

    void onSkippedVideo(String advertId);

    void onVideoComplete(String advertId);

    void onVideoError(String advertId);

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, String advertId);
}
