/**
 * Stand-in for the CSJ (Pangle) ad SDK's reward video ad (not served): showRewardVideoAd opens the
 * SDK's full-screen video page (TTRewardVideoActivity) over the given activity; the page reports
 * the ad's events through the listener set here. No video plays.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Intent;

public class TTRewardVideoAd {

    /** The ad whose page is opening, taken by the page when it is created. */
    static TTRewardVideoAd sOpening;

    final String codeId;
    RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** An ad is shown once; a second call does nothing, as with the real SDK. */
    public void showRewardVideoAd(Activity activity) {
        if (shown || activity == null || activity.isFinishing()) {
            return;
        }
        shown = true;
        sOpening = this;
        activity.startActivity(new Intent(activity, TTRewardVideoActivity.class));
    }
}
