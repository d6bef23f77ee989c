package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;

/**
 * SDK 自带的自渲染广告样式，used when the app gives no custom style: a card with the banner,
 * icon, title, description and button; the whole card is the click view, and the close button
 * shares its corner with the countdown.
 */
public class DefaultNativeAdStyle extends BaseFeedRender implements IInteractionAdRender {

    public DefaultNativeAdStyle(Context context, ViewGroup adContainer) {
        super(context, adContainer);
    }

    @Override
    public int getAdContainerLayout() {
        return R.layout.scenesdk_native_ad_style;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return a.findViewById(R.id.scenesdk_native_ad_banner_container);
    }

    @Override
    public ImageView getBannerIV() {
        return a.findViewById(R.id.scenesdk_native_ad_banner_iv);
    }

    @Override
    public ImageView getAdTagIV() {
        return a.findViewById(R.id.scenesdk_native_ad_tag_iv);
    }

    @Override
    public TextView getAdTitleTV() {
        return a.findViewById(R.id.scenesdk_native_ad_title_tv);
    }

    @Override
    public TextView getDesTV() {
        return a.findViewById(R.id.scenesdk_native_ad_des_tv);
    }

    @Override
    public ImageView getIconIV() {
        return a.findViewById(R.id.scenesdk_native_ad_icon_iv);
    }

    @Override
    public View getClickView() {
        return a;
    }

    @Override
    public TextView getBtnTV() {
        return a.findViewById(R.id.scenesdk_native_ad_btn_tv);
    }

    @Override
    public View getCloseBtn() {
        return a.findViewById(R.id.scenesdk_native_ad_close_btn);
    }

    @Override
    public TextView getCountdownTV() {
        return a.findViewById(R.id.scenesdk_native_ad_countdown_tv);
    }

    @Override
    public void renderCountdownTime(int time) {
    }
}
