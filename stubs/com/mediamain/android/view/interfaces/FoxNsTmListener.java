/**
 * Stand-in for the TuiA ad SDK's custom (self-rendered) ad listener (not served).
 */
package com.mediamain.android.view.interfaces;

public interface FoxNsTmListener {
    void onFailedToReceiveAd(int code, String errorMsg);

    void onAdActivityClose(String data);

    void onReceiveAd(String json);
}
