/*
 * Fills the splash template with a banner image, a countdown text and a skip button, found by id
 * in its layout. The countdown is shown as whole seconds.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.splash;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;

public class SplashContainerImpl extends BaseSplashContainer {
    /**
     * No initializers here, so the values set by initViews during the super constructor are kept.
     */
    private ImageView mBannerV;
    private TextView mCountdownTv;
    private View mSkipBtn;

    public SplashContainerImpl(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.scenesdk_zhike_ad_splsh_layout_1;
    }

    @Override
    public void initViews() {
        mBannerV = findView(R.id.banner);
        mCountdownTv = findView(R.id.countdown_tv);
        mSkipBtn = findView(R.id.skip_btn);
    }

    @Override
    public ImageView getBannerIv() {
        return mBannerV;
    }

    @Override
    public View getSkipBtn() {
        return mSkipBtn;
    }

    @Override
    public void updateCountdown(int remainingTimeSec) {
        if (mCountdownTv != null) {
            // Formats, for example, 3 as "3s"; nothing happens if the layout lacks the text view.
            mCountdownTv.setText(String.format("%ds", remainingTimeSec));
        }
    }
}
