/*
 * Adapts a Baidu NativeResponse for the express native ad type, exposing the same fields as the
 * plain Baidu adapter: title, description, brand, images, icon and logo. It also picks a download
 * or detail button label from the response. Registration gives every listed view a shared listener
 * that forwards clicks to the response and to Sensors tracking. It then registers one container
 * with the response; the SDK's click callback notifies the click, and its exposure callback
 * records the impression on that container before notifying the show. The single-view doRegister
 * only falls back to the list form when NativeAd does not declare registerView(ViewGroup, List).
 */
package com.obraren.sceneadsdk.ad.data.result;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobad.feeds.NativeResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.baiducore.R;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeExpressAd extends NativeAd<NativeResponse> {

    public BaiduNativeExpressAd(NativeResponse nativeResponse, IAdListener adListener) {
        super(nativeResponse, adListener);
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getSourceType() {
        return "baidu";
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDesc();
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getBrandName();
    }

    @Override
    public List<String> getImageUrlList() {
        // Lazily filled and cached; the single image URL takes precedence, the multi-picture list
        // is used only when it is missing, and the list stays empty if both are absent.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            if (!TextUtils.isEmpty(mNativeAdObj.getImageUrl())) {
                mImageUrlList.add(mNativeAdObj.getImageUrl());
            } else if (mNativeAdObj.getMultiPicUrls() != null && mNativeAdObj.getMultiPicUrls().size() > 0) {
                mImageUrlList.addAll(mNativeAdObj.getMultiPicUrls());
            }
        }

        return mImageUrlList;
    }

    @Override
    public boolean isIsApp() {
        return mNativeAdObj.isDownloadApp();
    }

    @Override
    public String getBtnText() {
        int res;
        // The label depends only on whether the ad downloads an app.
        if (mNativeAdObj.isDownloadApp()) {
            res = R.string.baidu_ad_btn_ad_download;
        } else {
            res = R.string.baidu_ad_btn_ad_detail;
        }

        return SceneAdSdk.getApplication().getResources().getString(res);
    }

    @SensorsDataInstrumented
    private void onViewClick(View view) {
        LogUtils.logw(null, "clickView click");
        mNativeAdObj.handleClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void doRegister(@NonNull ViewGroup clickView, @NonNull View clickView1) {
        boolean isOldVersion = true;
        try {
            // Looks only at methods declared directly on NativeAd, so an inherited registerView
            // would still count as missing.
            NativeAd.class.getDeclaredMethod("registerView", ViewGroup.class, List.class);
            isOldVersion = false;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // Without the list-based registerView, the one view is registered through the list form.
        if (isOldVersion) {
            LogUtils.logw(null, "该版本主SDK，不支持仅素材可点击");
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(clickView1);
            doRegister(clickView, clickViewList);
        }
    }

    @Override
    public void doRegister(@NonNull ViewGroup clickView, @NonNull List<View> clickViewList) {
        // An absent response or an empty or null view list leaves everything unregistered.
        if (mNativeAdObj == null || clickViewList == null || clickViewList.size() <= 0) {
            return;
        }

        // Falls back to the first view when it is a ViewGroup, else to its parent; with no parent,
        // the container stays null.
        if (clickView == null) {
            View tempView = clickViewList.get(0);
            if (tempView instanceof ViewGroup) {
                clickView = (ViewGroup) tempView;
            } else if (tempView.getParent() != null) {
                clickView = (ViewGroup) tempView.getParent();
            }
        }

        // Captured for the exposure callback so the impression is tied to the registered
        // container.
        final View pairView = clickView;
        final View.OnClickListener listener = view -> onViewClick(view);
        for (View view : clickViewList) {
            view.setOnClickListener(listener);
        }

        mNativeAdObj.registerViewForInteraction(clickView, new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdClick() {
                LogUtils.logw(null, "handleClick");
                notifyAdClick();
            }

            @Override
            public void onADExposed() {
                LogUtils.logw(null, "onADExposed");
                // Exposure records the impression on the container first, then notifies listeners
                // that the ad was shown.
                mNativeAdObj.recordImpression(pairView);
                notifyAdShow();
            }

            @Override
            public void onADExposureFailed(int i) {

            }

            @Override
            public void onAdUnionClick() {

            }

            @Override
            public void onADStatusChanged() {

            }
        });
    }

    @Override
    public void unRegisterView() {

    }

    @Override
    public String getAdTagUrl() {
        return mNativeAdObj.getBaiduLogoUrl();
    }

    @Override
    public int getAdTag() {
        return R.mipmap.sceneadsdk_module_baidu_ad_logo;
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    /**
     * 获得自定义广告View
     *
     * @return 如果对应平台有自定义广告view 则返回对应view，否则返回null
     */
    @Override
    public View getAdvancedView() {
        return null;
    }
}
