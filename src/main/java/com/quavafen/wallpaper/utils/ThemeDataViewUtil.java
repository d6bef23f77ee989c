/*
 * Binds one ThemeData to a theme list row held by a BaseViewHolder: title, author, like count and
 * icon, the current tag, and either a cover image or a feed ad. Ad rows keep an
 * OnAttachStateChangeListener in the ad container's tag, so a recycled view reuses one listener;
 * update points it at the newly bound item. The listener loads an ad each time the container
 * attaches to the window and cancels it on detach, and when the same view later shows a normal
 * row, removeAd clears the container and stops further loads. Ad results go to notifyAdResult, and
 * each normal row sends an analytics event every time it is bound.
 */
package com.quavafen.wallpaper.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quavafen.base.sensors_analytics.SensorsAnalyticsUtil;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.ad.style.ThemeListAdStyle;
import com.quavafen.wallpaper.imageloader.ImageLoaderSingleton;
import com.quavafen.wallpaper.imageloader.ImageOptions;
import com.quavafen.wallpaper.net.bean.ThemeData;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import java.util.Objects;

import org.json.JSONObject;

public class ThemeDataViewUtil {

    private static final String TAG = "ThemeDataViewUtil";


    /**
     * The body is empty, so notifyAdResult has no effect.
     */
    private static void setCSAppSceneAdResult(String func, boolean success){
    }
    public static void notifyAdResult(String func, boolean success){
        setCSAppSceneAdResult(func, success);
    }

    public static void convertView(BaseViewHolder helper, ThemeData data, boolean showCurrentTag, @Nullable Activity activity) {
        int position = helper.getAdapterPosition();
        // No adapter position comes back as -1; mapping it to 0 keeps CoverColorUtil.getColor from
        // getting a negative index.
        if (position == -1) {
            position = 0;
        }

        helper.setText(R.id.theme_list_item_title, data.getTemplateName());
        helper.setText(R.id.theme_list_item_author, data.getAuthor());

        TextView countTV = helper.getView(R.id.theme_list_item_like);
        countTV.setText(data.getLikeCountText());
        // The icon follows the like state and is used again when the non-local branch below sets
        // the count view.
        int drawableLeftId = data.isLike() ? R.drawable.ic_theme_list_like : R.drawable.ic_theme_list_unlike;
        countTV.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeftId, 0, 0, 0);

        if (showCurrentTag) {
            boolean isCurrent;
            ThemeData originTheme;
            // Wallpapers are compared with the current wallpaper and all other rows with the
            // current theme; a null current row never matches.
            if (data.isWallpaper()) {
                originTheme = ThemeDataUtil.getCurrentWallpaper();
            } else {
                originTheme = ThemeDataUtil.getCurrentSettingTheme();
            }
            isCurrent = Objects.equals(originTheme, data);
            helper.setVisible(R.id.theme_list_item_current_tag, isCurrent);
        } else {
            helper.setVisible(R.id.theme_list_item_current_tag, false);
        }

        // Local rows show their name in the count view without an icon and hide the title.
        if (data.isLocal()) {
            countTV.setText(data.getTemplateName());
            countTV.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            helper.setVisible(R.id.theme_list_item_title, false);
        } else {
            countTV.setText(data.getLikeCountText());
            countTV.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeftId, 0, 0, 0);
            helper.setVisible(R.id.theme_list_item_title, true);
        }

        int defaultBackgroundColor = data.getCoverColor();
        // A cover color of 0 counts as unset and falls back to a color chosen by position; it is
        // stored on data below so later binds keep the same color.
        if (defaultBackgroundColor == 0) {
            defaultBackgroundColor = CoverColorUtil.getColor(position);
        }

        ViewGroup adContainer = helper.getView(R.id.theme_list_item_ad_container);
        // A recycled view may still hold the previous row's ad, so it is cleared before this row
        // decides what to show.
        if (adContainer != null && adContainer.getChildCount()>0){
            adContainer.removeAllViews();
        }
        helper.setVisible(R.id.theme_list_item_ad_container, data.isFlowAd());

        if (data.isFlowAd()) {
            helper.setBackgroundResource(R.id.theme_list_item_ad_container, R.drawable.bg_default_cover);
                helper.setVisible(R.id.theme_list_item_like, data.isShowLikeCount());
                helper.setVisible(R.id.theme_list_item_ad_tag, data.isShowLabel());
                helper.setImageResource(R.id.theme_list_item_image, R.drawable.bg_default_cover);
                String AdId = data.getAdId();
                if (activity != null) {
                if (!TextUtils.isEmpty(AdId)) {
                    ThemeDataViewUtil.OnAttachStateChangeListener attachListener;
                    // On the first bind the listener is created and kept in the container's tag;
                    // later binds of the same view reuse it instead of adding another.
                    if (adContainer != null && adContainer.getTag() == null){
                        attachListener = new ThemeDataViewUtil.OnAttachStateChangeListener(activity);
                        adContainer.addOnAttachStateChangeListener(attachListener);
                        adContainer.setTag(attachListener);
                    }else {
                        attachListener = (ThemeDataViewUtil.OnAttachStateChangeListener)adContainer.getTag();
                    }
                    // update also clears the removed flag, so a container earlier cleared by
                    // removeAd loads ads again on its next attach.
                    attachListener.update(helper, adContainer, data, AdId);
                } else {
                    // Without an ad id the cover URL is used, or the first picture URL when the
                    // cover URL is empty.
                    String url = data.getCoverUrl();
                    if (TextUtils.isEmpty(url) && data.getPicUrlList() != null && data.getPicUrlList().length > 0) {
                        url = data.getPicUrlList()[0];
                    }
                    if (!TextUtils.isEmpty(url)) {
                        ImageView coverView = helper.getView(R.id.theme_list_item_image);
                        ImageLoaderSingleton.getInstance().getImageLoader().loadImage(coverView, url, activity);
                    }
                    }
                }
        } else {
            // The gradient stays hidden until the cover image is ready, when the request listener
            // shows it.
            helper.setVisible(R.id.hollowGradientView, false);
            helper.setVisible(R.id.theme_list_item_like, true);
            helper.setVisible(R.id.theme_list_item_ad_tag, false);
            // The view was used for an ad row before, so its ad is stopped and no more ads load on
            // attach.
            if (adContainer != null && adContainer.getTag() != null){
                ThemeDataViewUtil.OnAttachStateChangeListener attachListener = (ThemeDataViewUtil.OnAttachStateChangeListener)adContainer.getTag();
                attachListener.removeAd();
            }

            data.setCoverColor(defaultBackgroundColor);

            ImageOptions imageOptions = new ImageOptions.Builder()
                    .placeHolder(R.drawable.bg_default_cover)
                    .errorHolder(R.drawable.bg_default_cover)
                    .source(data.isLocal() ? ThemeDataUtil.getOriginLocalSettingThemeVideoPath() : data.getCoverUrl())
                    .memoryCache(!data.isLocal())
                    .diskCache(!data.isLocal())
                    .requestListener(new ImageOptions.RequestListener() {
                        @Override
                        public void onLoadFailed() {

                        }

                        @Override
                        public void onResourceReady() {
                            helper.setVisible(R.id.hollowGradientView, true);
                        }
                    })
                    .build();
            ImageView imageView = helper.getView(R.id.theme_list_item_image);
            ImageLoaderSingleton.getInstance().getImageLoader().loadImage(imageView, imageOptions, imageView.getContext());

            // Sent on every bind of a normal row, so a row scrolled back into view reports again;
            // any failure is only printed.
            JSONObject object = new JSONObject();
            try {
                object.put("wallpager_view_name", data.getTemplateName());
                object.put("wallpager_view_id", data.getId());
                object.put("wallpager_view_state", "展示");
                SensorsAnalyticsUtil.trackEvent("wallpager_view", object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs last so it decides the count view's visibility over the earlier branches: hidden
        // for ads, shown otherwise.
        if (data != null)
            countTV.setVisibility(data.isAd() ? View.GONE : View.VISIBLE);
    }


    //监听
    public static class OnAttachStateChangeListener implements View.OnAttachStateChangeListener{
        /**
         * Set by update on each bind of a recycled view, so the callbacks always act on the latest
         * row.
         */
        private BaseViewHolder helper;
        private ViewGroup container;
        private ThemeData item;
        private String adId;

        /**
         * Set by removeAd and cleared by update; while set, attaching shows nothing and loads no
         * ad.
         */
        private boolean isRemoveAd;
        /**
         * Holds the worker of the latest load; the ad listener reads slot 0 once the ad has
         * loaded, which is after the assignment below.
         */
        private AdWorker[] adWorkers = new AdWorker[1];
        private Activity activity;

        public OnAttachStateChangeListener(Activity activity){
            this.activity = activity;
        }

        public void update(BaseViewHolder helper, ViewGroup container, ThemeData item, String adId){
            this.helper = helper;
            this.container = container;
            this.item = item;
            this.adId = adId;
            this.isRemoveAd = false;
        }

        /**
         * Each attach empties the container and, unless the ad was removed, builds and loads a new
         * worker for the current ad id.
         */
        @Override
        public void onViewAttachedToWindow(View v) {
            Log.i("OnAttachState", "onViewAttachedToWindow");
            if (container.getChildCount()>0) {
                container.removeAllViews();
            }
            if (isRemoveAd){
                return;
            }
            AdWorkerParams params = new AdWorkerParams();
            params.setBannerContainer(container);
            // Every style type is drawn with ThemeListAdStyle inside the given container.
            params.setCusStyleRenderFactory((styleType, context, container1, data) -> {
                    ThemeListAdStyle adStyle = new ThemeListAdStyle(context, container1);
                    return adStyle;
                });
            adWorkers[0] = new AdWorker(activity, new SceneAdRequest(adId), params, new SimpleAdListener() {
                @Override
                public void onAdFailed(String reason) {
                    notifyAdResult(adId, false);
                }

                @Override
                public void onAdLoaded() {
                    // The container is shown only once an ad has loaded, and the ad is then shown
                    // in the activity.
                    container.setVisibility(View.VISIBLE);
                    adWorkers[0].show(activity);
                    notifyAdResult(adId, true);
                }
            });
            adWorkers[0].load();
            // The item keeps the worker so that detaching can cancel it through the item.
            item.setAdWorker(adWorkers[0]);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            Log.i("OnAttachState", "onViewDetachedFromWindow");
            if (container.getChildCount()>0) {
                container.removeAllViews();
            }

            // Cancels through the item last given to update, which holds the worker from the
            // latest attach.
            item.cancelAdWorker();
        }

        /**
         * Called when the view is rebound to a normal row: clears the container, blocks loads on
         * later attaches and destroys the last worker if there is one.
         */
        public void removeAd(){
            if (container.getChildCount()>0) {
                container.removeAllViews();
            }
            isRemoveAd = true;
            if (adWorkers[0] != null){
                adWorkers[0].destroy();
            }
        }
    }
}
