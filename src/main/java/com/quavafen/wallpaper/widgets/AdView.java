/*
 * Loads a banner ad into the dialog_ad container and hides nothing itself; it only becomes visible
 * once the ad loads. showAd(Activity) must be called to store the activity the AdWorker needs. The
 * static helpers route listener callbacks back into this view's private methods, so a click runs
 * the caller's optional Runnable.
 */
package com.quavafen.wallpaper.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.quavafen.wallpaper.R;
import com.tools.base.widget.BaseView;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

public class AdView extends BaseView {
    private static final String TAG = AdView.class.getSimpleName();

    /**
     * Optional; it is null-checked before running, so no click handler is required.
     */
    private Runnable onClick;
    private FrameLayout mAd;
    private AdWorker mAdWorker;
    private Activity mActivity;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_callended_ad;
    }

    @Override
    public void init() {
        // This runs as part of BaseView setup, before showAd can use mAd as the banner container.
        mAd = findViewById(R.id.dialog_ad);
    }

    public void setOnClick(Runnable onClick) {
        this.onClick = onClick;
    }

    private void onClickAd() {
        if (this.onClick != null) {
            this.onClick.run();
        }
    }

    private void setCSAppSceneAdResult(boolean result) {
    }

    private void trackCSAppExposure() {
    }

    /**
     * Requires mActivity to be set already, which is why only showAd(Activity) calls this. Each
     * call builds and loads a new AdWorker, replacing the previous reference.
     */
    private void showAd() {
        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer(mAd);
        SceneAdRequest sceneAdRequest = new SceneAdRequest("191");
        mAdWorker = new AdWorker(mActivity, sceneAdRequest, adWorkerParams, new SimpleAdListener() {

            @Override
            public void onAdClicked() {
                handleAdClick(AdView.this);
            }

            @Override
            public void onAdFailed(String msg) {
                super.onAdFailed(msg);
                Log.i("SuccessfulSetupDialog", "onAdFailed");
                reportAdResult(AdView.this, false);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("SuccessfulSetupDialog", "onAdLoaded");
                // The worker is shown only after a successful load, and the view is made visible
                // at the same time.
                getAdWorker(AdView.this).show();
                AdView.this.setVisibility(VISIBLE);
                reportAdResult(AdView.this, true);
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                Log.i("SuccessfulSetupDialog", "onAdShowed");
                reportExposure(AdView.this);
            }

        });
        mAdWorker.load();
    }

    public void showAd(Activity activity) {
        mActivity = activity;
        showAd();
    }

    public static AdWorker getAdWorker(AdView adView) {
        return adView.mAdWorker;
    }

    public static void reportAdResult(AdView adView, boolean result) {
        adView.setCSAppSceneAdResult(result);
    }

    public static void reportExposure(AdView adView) {
        adView.trackCSAppExposure();
    }

    public static void handleAdClick(AdView adView) {
        adView.onClickAd();
    }
}
