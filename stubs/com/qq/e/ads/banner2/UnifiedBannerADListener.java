/**
 * Stand-in for the GDT (Tencent ads) SDK's banner listener (not served).
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onADExposure();

    void onADOpenOverlay();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADCloseOverlay();
}
