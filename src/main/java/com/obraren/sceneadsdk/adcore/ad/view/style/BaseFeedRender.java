package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流（自渲染）广告样式基类
 * <p>
 * The constructor inflates getAdContainerLayout() into {@link #a}, the style's root, with the
 * container's layout params. setNativeDate fills title, description, button, icon, ad tag and
 * banner image; an ad with its own view (getAdvancedView) is put first into the banner container
 * instead of the banner image. The click view and the button are registered with the ad. A getter
 * may return null when the layout has no such view.
 */
public abstract class BaseFeedRender implements INativeAdRender {

    /**
     * 样式的根 view
     */
    protected ViewGroup a;

    public BaseFeedRender(Context context, ViewGroup adContainer) {
        a = (ViewGroup) LayoutInflater.from(context).inflate(getAdContainerLayout(), adContainer, false);
    }

    public abstract int getAdContainerLayout();

    public abstract ViewGroup getBannerContainer();

    public abstract ImageView getBannerIV();

    public abstract ImageView getAdTagIV();

    public abstract TextView getAdTitleTV();

    public abstract TextView getDesTV();

    public abstract ImageView getIconIV();

    public abstract View getClickView();

    public abstract TextView getBtnTV();

    @Override
    public abstract View getCloseBtn();

    @Override
    public ViewGroup getAdContainer() {
        return a;
    }

    @Override
    public void setNativeDate(NativeAd<?> nativeAd) {
        TextView titleTV = getAdTitleTV();
        if (titleTV != null) {
            titleTV.setText(nativeAd.getTitle());
        }
        TextView desTV = getDesTV();
        if (desTV != null) {
            desTV.setText(nativeAd.getDescription());
        }
        TextView btnTV = getBtnTV();
        if (btnTV != null) {
            String btnText = nativeAd.getBtnText();
            btnTV.setText(TextUtils.isEmpty(btnText) ? "查看详情" : btnText);
        }
        loadImage(getIconIV(), nativeAd.getIconUrl());

        ImageView adTagIV = getAdTagIV();
        if (adTagIV != null && nativeAd.getAdTag() != 0) {
            adTagIV.setVisibility(View.VISIBLE);
            adTagIV.setImageResource(nativeAd.getAdTag());
        } else {
            loadImage(adTagIV, nativeAd.getAdTagUrl());
        }

        ViewGroup bannerContainer = getBannerContainer();
        ImageView bannerIV = getBannerIV();
        View advancedView = nativeAd.getAdvancedView();
        if (advancedView != null && bannerContainer != null) {
            if (advancedView.getParent() != bannerContainer) {
                if (advancedView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) advancedView.getParent()).removeView(advancedView);
                }
                bannerContainer.addView(advancedView, 0, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (bannerIV != null) {
                bannerIV.setVisibility(View.GONE);
            }
        } else {
            List<String> imageUrls = nativeAd.getImageUrlList();
            loadImage(bannerIV, imageUrls != null && !imageUrls.isEmpty() ? imageUrls.get(0) : null);
        }

        List<View> clickViews = new ArrayList<>();
        View clickView = getClickView();
        if (clickView != null) {
            clickViews.add(clickView);
        }
        if (btnTV != null && btnTV != clickView) {
            clickViews.add(btnTV);
        }
        nativeAd.registerView(a, clickViews);
    }

    /**
     * Shows the image at url, or hides the view when the ad has none.
     */
    private static void loadImage(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        Glide.with(imageView).load(url).into(imageView);
    }
}
