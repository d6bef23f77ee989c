/*
 * Loads a TuiaFox streamer (banner) ad and shows it by attaching its view to the host's banner
 * container. loadAfterInit builds a FoxStreamerView at size TMNa_750_200 and loads it for the
 * numeric positionId. Its listener forwards exposure, click and load events to adListener and sets
 * loadSucceed, while every failure path calls loadNext. doShow adds nothing until loadAfterInit
 * has created the view. Once the view is attached, a callback that destroys it is registered
 * against the container.
 */
package com.obraren.sceneadsdk.tuiafoxcore.adloaders;

import android.app.Activity;
import android.view.ViewGroup;

import com.mediamain.android.view.FoxStreamerView;
import com.mediamain.android.view.base.FoxSize;
import com.mediamain.android.view.interfaces.FoxListener;
import com.obraren.sceneadsdk.adcore.ad.controller.AdViewRemoveHandle;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public class TuiaFoxLoader1 extends AdLoader {
    /**
     * Created in loadAfterInit, attached in addToBannerContainer, and destroyed through the
     * callback registered there.
     */
    private FoxStreamerView mFoxStreamerView;

    public TuiaFoxLoader1(Activity activity, AdSource adSource, PositionConfigBean.PositionConfigItem itemConfig, IAdListener adListener, AdWorkerParams params, String logTag) {
        super(activity, adSource, itemConfig, adListener, params, logTag);
    }

    /**
     * The null check covers a removal that happens before any view was created.
     */
    private void destroyStreamerView() {
        if (mFoxStreamerView != null) {
            mFoxStreamerView.destroy();
        }
    }

    @Override
    public void loadAfterInit() {
        try {
            mFoxStreamerView = new FoxStreamerView(application, FoxSize.TMNa_750_200);
            mFoxStreamerView.setAdListener(new FoxListener() {
                @Override
                public void onFailedToReceiveAd(int code, String errorMsg) {
                    LogUtils.loge(AD_LOG_TAG, "TuiaFox 广告 加载失败 " + code + ", " + errorMsg);
                    // Only this failure path records loadFailStat; onLoadFailed and the exception
                    // path go straight to loadNext.
                    loadFailStat("onFailedToReceiveAd");
                    loadNext();
                }

                @Override
                public void onLoadFailed() {
                    LogUtils.loge(AD_LOG_TAG, "TuiaFox 广告 加载失败");
                    loadNext();
                }

                @Override
                public void onAdExposure() {
                    if (adListener != null) {
                        adListener.onAdShowed();
                    }
                }

                @Override
                public void onAdClick() {
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onReceiveAd() {
                    // Set before onAdLoaded fires, so the loaded state is already true when the
                    // listener runs.
                    loadSucceed = true;
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                    LogUtils.logi(AD_LOG_TAG, "TuiaFox 广告 加载成功");
                }

                @Override
                public void onCloseClick() {
                }

                @Override
                public void onAdActivityClose(String s) {

                }
            });
            LogUtils.logi(AD_LOG_TAG, "TuiaFox 广告开始加载");
            // Integer.valueOf throws NumberFormatException for a null or non-numeric positionId
            // such as "abc". The catch below turns that into loadNext.
            mFoxStreamerView.loadAd(Integer.valueOf(positionId));
        } catch (Exception e) {
            // Covers errors from building the view, attaching the listener, parsing the position
            // id or starting the load.
            loadNext();
            LogUtils.loge(AD_LOG_TAG, "TuiaFox 广告加载失败： " + e.getMessage());
        }
    }

    @Override
    public void doShow(Activity activity) {
        addToBannerContainer();
    }

    public void addToBannerContainer() {
        // The getParent() check stops a repeated doShow from adding the same view twice.
        // ViewGroup.addView throws IllegalStateException for a view that already has a parent.
        if (mFoxStreamerView != null && mFoxStreamerView.getParent() == null && params != null && params.getBannerContainer() != null) {
            params.getBannerContainer().addView(mFoxStreamerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Registers destroyStreamerView with AdViewRemoveHandle for this container, so the
            // streamer is torn down along with the container's ad views.
            AdViewRemoveHandle.regAdView(params.getBannerContainer(), () -> destroyStreamerView());
        }
    }
}
