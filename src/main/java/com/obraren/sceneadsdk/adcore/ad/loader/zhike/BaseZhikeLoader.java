/*
 * Holds the shared state and event routing used by each direct-customer ad loader subclass; it
 * loads no ad itself. A subclass gets a request from createRequest and, on success, calls
 * onNativeLoaded or fillStatistics with the returned plan. fillStatistics stores the plan and
 * builds the extra statistics map that getExtraStatistics returns. Ad events pass through the
 * inner AdListenerProxy, which forwards each one to the wrapped listener and, on the first click
 * only, reports the plan's click URL. The loader and the proxy share the clicked flag and
 * mAdPlanDto.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.zhike;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core.INativeAd;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core.IZhikeAdRequest;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core.ZhikeAdManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdResourceDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.MaterialDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.OriginAdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.ZhikeNativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.zhike.utils.ReportUtils;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListenerProxy;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseZhikeLoader extends AdLoader {

    /**
     * Set by the proxy on the first click and never reset here, so the click URL is reported at
     * most once per loader instance.
     */
    public boolean clicked;
    public AdPlanDto mAdPlanDto;
    private Map<String,Object> mExtraStatistics;

    /**
     * Field initializers run after the superclass constructor returns, so the proxy captures
     * whatever adListener holds at that moment; if adListener is reassigned later, the proxy does
     * not see the change.
     */
    public AdListenerProxy listenerProxy = new AdListenerProxy(adListener);

    public BaseZhikeLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                           IAdListener adListener, AdWorkerParams params, String realSlotId) {
        super(context, adSource, positionConfigItem, adListener, params, realSlotId);
    }


    /**
     * Asks the manager obtained for the application context for a request object; each subclass
     * calls this at the start of loadAfterInit.
     */
    public IZhikeAdRequest createRequest() {
        return ZhikeAdManager.getInstance(application).createAdRequest();
    }


    /**
     * This is the shared success path for the native and interstitial loaders. Statistics are
     * filled before onAdLoaded fires, so the plan is already stored when listeners react. The
     * wrapped ad receives the proxy, so its later events reach the outer listener through it,
     * while the loaded event goes to adListener directly.
     */
    public void onNativeLoaded(INativeAd nativeAd, AdPlanDto adPlanDto) {
        fillStatistics(adPlanDto);
        //填充监听 实例
        nativeAdData = new ZhikeNativeAd(nativeAd, listenerProxy);

        //加载成功的赋值修改
        loadSucceed = true;
        if (adListener != null) {
            //加载成功
            adListener.onAdLoaded();
        }
    }

    /**
     * With a null plan nothing changes: mAdPlanDto and the map keep their earlier values, which
     * are null until a plan has been filled. Material fields are added only when the plan carries
     * material; the resource id and plan id are always added.
     */
    public void fillStatistics(AdPlanDto adPlanDto) {
        if (adPlanDto != null) {
            mAdPlanDto = adPlanDto;
            mExtraStatistics = new HashMap<>();
            mExtraStatistics.put("commonAdResourceId", adPlanDto.getResourceId());
            MaterialDto materialDto = adPlanDto.getMaterialDto();
            if (materialDto != null) {
                mExtraStatistics.put("materialButton", materialDto.getButton());
                mExtraStatistics.put("materialDetail", materialDto.getDetail());
                mExtraStatistics.put("materialIcon", materialDto.getIcons());
                mExtraStatistics.put("materialId", materialDto.getId());
                mExtraStatistics.put("materialImage", materialDto.getImage());
                mExtraStatistics.put("materialLabel", materialDto.getLabel());
            }
            mExtraStatistics.put("ad_source_id", adPlanDto.getId());
            //直客广告对自己平台的统计
            //广告放置位置
            OriginAdInfo originAdInfo = new OriginAdInfo();
            // Integer.parseInt throws NumberFormatException unless sceneAdId is a decimal integer
            // ("1024" gives 1024). If it throws, the map and mAdPlanDto are already replaced, but
            // no OriginAdInfo is attached.
            originAdInfo.setAdPlacement(Integer.parseInt(sceneAdId));
            // A missing source leaves the source type null instead of throwing.
            originAdInfo.setAdSource(getSource() == null ? null : getSource().getSourceType());
            originAdInfo.setAd_source_id(positionId);
            originAdInfo.setAd_style(adStyle);
            originAdInfo.setAdType(String.valueOf(adType));
            adPlanDto.setOriginAdInfo(originAdInfo);
        }
    }

    @Override
    public Map<String, Object> getExtraStatistics() {
        return mExtraStatistics;
    }

    /**
     * This is an inner, non-static class, so it reads and writes the loader's clicked and
     * mAdPlanDto fields. Every callback except onAdClicked is a null-guarded pass-through to
     * listener.
     */
    public class AdListenerProxy implements IAdListenerProxy {

        public IAdListener listener;

        public AdListenerProxy(IAdListener listener){
            this.listener = listener;
        }

        @Override
        public void onStimulateSuccess() {
            if (listener != null) {
                listener.onStimulateSuccess();
            }
        }

        @Override
        public void onRewardFinish() {
            if (listener != null){
                listener.onRewardFinish();
            }
        }

        @Override
        public void onAdLoaded() {
            if (listener != null) {
                listener.onAdLoaded();
            }
        }

        @Override
        public void onAdShowed() {
            if (listener != null) {
                listener.onAdShowed();
            }
        }

        @Override
        public void onAdFailed(String s) {
            if (listener != null) {
                listener.onAdFailed(s);
            }
        }

        @Override
        public void onAdClosed() {
            if (listener != null) {
                listener.onAdClosed();
            }
        }

        @Override
        public void onAdClicked() {
            if (listener != null) {
                listener.onAdClicked();
            }
            // Example: two clicks both reach listener.onAdClicked, but only the first posts the
            // click URL. The flag is set even when there is no plan, resource or URL, so a plan
            // filled after the first click is never reported.
            if (!clicked){
                if (mAdPlanDto != null){
                    AdResourceDto dto = mAdPlanDto.getResourceDto();
                    if (dto != null){
                        String url = dto.getClickUrl();
                        if (!TextUtils.isEmpty(url)){
                            ReportUtils.reportAdClick(url);
                        }
                    }
                }
            }
            clicked = true;
        }

        @Override
        public void onSkippedVideo() {
            if (listener != null) {
                listener.onSkippedVideo();
            }
        }

        @Override
        public void onVideoFinish() {
            if (listener != null) {
                listener.onVideoFinish();
            }
        }

        @Override
        public void onAdShowFailed() {
            if (listener != null) {
                listener.onAdShowFailed();
            }
        }

        /**
         * Gives callers the listener that sits behind the proxy.
         */
        @Override
        public IAdListener getSourceListener() {
            return listener;
        }
    }
}
