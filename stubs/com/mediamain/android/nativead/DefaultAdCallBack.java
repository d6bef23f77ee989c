/**
 * Stand-in for the TuiA ad SDK's activity-ad callback (not served): every callback does nothing
 * until overridden.
 */
package com.mediamain.android.nativead;

public class DefaultAdCallBack {

    public void onActivityShow() {
    }

    public void onRewardShow() {
    }

    public void onActivityClose() {
    }

    public void onFailedToReceiveAd(int code, String message) {
    }

    public void onReceiveAd() {
    }
}
