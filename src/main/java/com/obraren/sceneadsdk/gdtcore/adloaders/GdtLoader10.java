/*
 * Loads and shows a GDT unified banner. loadAfterInit refuses to run without an activity, then
 * builds a UnifiedBannerView whose listener forwards load, exposure, close and click events to
 * adListener and reports failure once. doShow adds the loaded view to the banner container a
 * single time and destroys the loader when the view leaves the window. A positive real-time ECPM
 * from the SDK replaces the configured price.
 */
package com.obraren.sceneadsdk.gdtcore.adloaders;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public class GdtLoader10 extends BaseGdtLoader {

    private UnifiedBannerView unifiedBannerView;
    /**
     * Guards loadNext and loadFailStat so repeated onNoAD calls move to the next source and log
     * failure once.
     */
    private boolean hasFailStatCallBack;

    public GdtLoader10(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    public void doShow(Activity activity) {
        // Does nothing until the view was created and a banner container was supplied in params.
        if (unifiedBannerView != null && params != null && params.getBannerContainer() != null) {
            // The parent check keeps the view from being added twice; addView throws
            // IllegalStateException for a child that already has a parent.
            if (unifiedBannerView.getParent() == null) {
                params.getBannerContainer().addView(unifiedBannerView);
                unifiedBannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        // The listener is removed first so destroy runs once for this attachment.
                        unifiedBannerView.removeOnAttachStateChangeListener(this);
                        destroy();
                    }
                });
            }
        }
    }

    @Override
    public void loadAfterInit() {
        // Failure path: moves to the next source and records the failure; the toast appears only
        // in debug builds.
        if (activity == null) {
            String msg = "GDT Banner 不支持使用非Activity类型的context！";
            LogUtils.logi(AD_LOG_TAG, msg);
            loadNext();
            loadFailStat(msg);
            if (SceneAdSdk.getParams().isDebug()) {
                Toast.makeText(context, "广告位 " + sceneAdId + " GDT Banner 不支持使用非Activity类型的context！", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        unifiedBannerView = new UnifiedBannerView(activity, positionId, new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                // 广点通实时价格，没有时（-1）用配置的 ECPM
                if (unifiedBannerView.getECPM() > 0) {
                    // Example: getECPM() returns 350, so curADSourceEcpmPrice becomes 350.0; -1
                    // leaves the configured ECPM unchanged.
                    curADSourceEcpmPrice = (double) unifiedBannerView.getECPM();
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtils.logi(AD_LOG_TAG, "GDTLoader onNoAD: " + error.getErrorCode());
                if (!hasFailStatCallBack) {
                    loadNext();
                    loadFailStat(error.getErrorCode() + "-" + error.getErrorMsg());
                    hasFailStatCallBack = true;
                }
            }

            @Override
            public void onADExposure() {
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADClosed() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADClicked() {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        });
        // Set before loadAD so the value applies to this load.
        unifiedBannerView.setRefresh(0);
        unifiedBannerView.loadAD();
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Reports true because onADReceive may supply a real-time price.
        return true;
    }

    @Override
    public void destroy() {
        // The base cleanup runs first; the null check covers loaders whose load never created a
        // view.
        super.destroy();
        LogUtils.logi(null, "GDTLoader10 destroy");
        if (unifiedBannerView != null) {
            unifiedBannerView.destroy();
        }
    }
}
