/**
 * Stand-in for the Baidu ad SDK's native ad response (not served). Only its shape: the project
 * holds no Baidu loader, so no response is ever made.
 */
package com.baidu.mobad.feeds;

import android.view.View;

import java.util.List;

public interface NativeResponse {

    interface AdInteractionListener {
        void onAdClick();

        void onADExposed();

        void onADExposureFailed(int reason);

        void onAdUnionClick();

        void onADStatusChanged();
    }

    String getTitle();

    String getDesc();

    String getBrandName();

    String getImageUrl();

    String getIconUrl();

    String getBaiduLogoUrl();

    List<String> getMultiPicUrls();

    boolean isDownloadApp();

    void registerViewForInteraction(View view, AdInteractionListener listener);

    void recordImpression(View view);

    void handleClick(View view);
}
