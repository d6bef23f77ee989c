/*
 * Wraps a Baidu NativeResponse as the SDK's NativeAd, passing through its text, images, icon and
 * logo, and choosing a button label from whether the ad downloads an app. The list form of
 * doRegister puts a click listener on each given view. That listener hands the click to the
 * response and to Sensors tracking. It also registers one container with the response, whose
 * callbacks report clicks; on exposure they record the impression on that container and report the
 * show. The single-view doRegister falls through to the list form only when NativeAd does not
 * declare registerView(ViewGroup, List).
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

public class BaiduNativeAd extends NativeAd<NativeResponse> {

    public BaiduNativeAd(NativeResponse nativeResponse, IAdListener adListener) {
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
        // Built on the first call and cached in mImageUrlList; a single image URL wins over the
        // multi-picture list, and with neither the cached list stays empty.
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
        // Download ads get the download label and others the detail label, read from the
        // application's resources.
        if (mNativeAdObj.isDownloadApp()) {
            res = R.string.baidu_ad_btn_ad_download;
        } else {
            res = R.string.baidu_ad_btn_ad_detail;
        }

        return SceneAdSdk.getApplication().getResources().getString(res);
    }

    @Override
    public void doRegister(@NonNull ViewGroup clickView, @NonNull List<View> clickViewList) {
        // Nothing is registered without the response or at least one view.
        if (mNativeAdObj == null || clickViewList == null || clickViewList.size() <= 0) {
            return;
        }

        // Without a container, the first view is used if it is a ViewGroup, otherwise its parent;
        // if it has no parent, clickView stays null.
        if (clickView == null) {
            View tempView = clickViewList.get(0);
            if (tempView instanceof ViewGroup) {
                clickView = (ViewGroup) tempView;
            } else if (tempView.getParent() != null) {
                clickView = (ViewGroup) tempView.getParent();
            }
        }

        // Final copy so the exposure callback records the impression on the same container that
        // was registered.
        final View pairView = clickView;
        // One listener is shared by all the views.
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
                LogUtils.logw(null, "recordImpression");
                // The impression is recorded on the registered container when the SDK reports
                // exposure, and then the show is notified.
                mNativeAdObj.recordImpression(pairView);
                notifyAdShow();
            }

            @Override
            public void onADExposureFailed(int i) {

            }

            @Override
            public void onAdUnionClick() {
                LogUtils.logw(null, "onAdUnionClick");
            }

            @Override
            public void onADStatusChanged() {
                LogUtils.logw(null, "onADStatusChanged");
            }
        });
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
            // Reflection checks whether the base class declares the list-based registerView;
            // getDeclaredMethod finds only methods declared on NativeAd itself, not inherited
            // ones.
            NativeAd.class.getDeclaredMethod("registerView", ViewGroup.class, List.class);
            isOldVersion = false;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // Fallback: wraps the single view in a list and uses the list registration.
        if (isOldVersion) {
            LogUtils.logw(null, "该版本主SDK，不支持仅素材可点击");
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(clickView1);
            doRegister(clickView, clickViewList);
        }
    }

    @Override
    public void unRegisterView() {

    }

    @Override
    public String getAdTagUrl() {
        LogUtils.logi(null, "baidu getAdTagUrl : " + mNativeAdObj.getBaiduLogoUrl());
        return mNativeAdObj.getBaiduLogoUrl();
    }

    @Override
    public int getAdTag() {
        // Bundled Baidu logo resource, returned alongside the remote logo URL from getAdTagUrl.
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
