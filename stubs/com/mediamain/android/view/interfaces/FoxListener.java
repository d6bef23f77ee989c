/**
 * Stand-in for the TuiA ad SDK's banner listener (not served).
 */
package com.mediamain.android.view.interfaces;

public interface FoxListener {
    void onFailedToReceiveAd(int code, String errorMsg);

    void onLoadFailed();

    void onAdExposure();

    void onAdClick();

    void onReceiveAd();

    void onCloseClick();

    void onAdActivityClose(String data);
}
