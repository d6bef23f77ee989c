/*
 * Adapter for a list of themes mixed with ad items. View types 1, 2, 4, 5 and 6 bind a
 * VideoItemView with its cover, texts and set buttons and log a show event, while type 3 binds an
 * ad cell with a random picture and a preloaded ad. Per-position flags from mSetShowAdArray and a
 * stored preference decide the set button text. The item at mFirstPosition triggers
 * OnPositionCoverListener once, and ad callbacks are routed to per-item tracking helpers.
 */
package com.quavafen.wallpaper.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.annimon.stream.Optional;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quavafen.base.channel.ActivityChannelUtil;
import com.quavafen.base.sensors_analytics.SensorsAnalyticsUtil;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.ad.style.CustomInteractionAdStyle;
import com.quavafen.wallpaper.imageloader.ImageLoaderSingleton;
import com.quavafen.wallpaper.net.bean.ThemeData;
import com.quavafen.wallpaper.utils.CoverColorUtil;
import com.quavafen.wallpaper.utils.PreloadAdWorker;
import com.quavafen.wallpaper.utils.RandomUtil;
import com.quavafen.wallpaper.utils.SpUtil;
import com.quavafen.wallpaper.widgets.VideoItemView;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.wallpapersdk.utils.RomUtils;

import java.util.List;

import org.json.JSONObject;

public class ThemeDetailsAdapter extends BaseMultiItemQuickAdapter<ThemeData, BaseViewHolder> {

    /**
     * Overwritten in the constructor, where it is true only when both RomUtils.isEmui() and
     * ActivityChannelUtil.isReview() are true; it hides the set-both and set-lock buttons.
     */
    private boolean isHideLockAndBoth = true;
    /**
     * Adapter position whose bind fires OnPositionCoverListener; it is set to -1 once the listener
     * has fired.
     */
    private int mFirstPosition;
    private OnPositionCoverListener mOnPositionCoverListener;
    private LinearLayoutManager manager;
    /**
     * Keyed by adapter position; a true entry feeds resetSetShowBtnText for that row.
     * updateSetShowAdArray replaces it wholesale.
     */
    private LongSparseArray<Boolean> mSetShowAdArray = new LongSparseArray<>();
    private boolean isRecommendStyle;
    private Activity themeDetailsActivity;

    public ThemeDetailsAdapter(@Nullable List<ThemeData> data, Activity activity, int position) {

        super(data);
        isHideLockAndBoth = RomUtils.isEmui() && ActivityChannelUtil.isReview();
        // Every type except 3 uses the theme item layout, whose root must be a VideoItemView for
        // the cast in convertThemeDetailsView.
        addItemType(6, R.layout.view_theme_item);
        addItemType(1, R.layout.view_theme_item);
        addItemType(2, R.layout.view_theme_item);
        addItemType(3, R.layout.view_theme_item_advertisement);
        addItemType(4, R.layout.view_theme_item);
        addItemType(5, R.layout.view_theme_item);
        this.mFirstPosition = position;
        this.themeDetailsActivity = activity;
    }

    @Override
    public void convert(BaseViewHolder helper, ThemeData item) {

        switch (helper.getItemViewType()) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
                convertThemeDetailsView(helper, item);

                // JSON or tracking failures are caught so that a logging error never stops
                // binding; each bind of a theme item logs one show event, rebinds of recycled rows
                // included.
                try {
                    //埋点：视频动态壁纸
                    JSONObject sensorsObject = new JSONObject();
                    sensorsObject.put("video_name", item.getTemplateName());
                    sensorsObject.put("video_id", item.getId());
                    sensorsObject.put("video_state", "展示");
                    SensorsAnalyticsUtil.trackEvent("wallpager_video", sensorsObject);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 3:
                convertAdView(helper, item);
                break;
            default:
                break;
        }

    }

    private void convertAdView(BaseViewHolder helper, ThemeData item) {
        // In recommend style the bottom line gets an 80 dp bottom margin.
        if (isRecommendStyle) {
            View line = helper.getView(R.id.item_advertisement_bottom_line);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) line.getLayoutParams();
            layoutParams.bottomMargin = SizeUtils.dp2px(80);
            line.setLayoutParams(layoutParams);
        }
        String[] picUrlList = item.getPicUrlList();
        String imgUrl = "";
        // A random picture is picked on every bind, so a rebound ad cell may show a different
        // image; with no pictures the URL stays empty and only the random color is passed along.
        if (picUrlList != null && picUrlList.length != 0) {
            imgUrl = picUrlList[RandomUtil.nextInt(picUrlList.length)];
        }
        int defaultDrawable = CoverColorUtil.getRandomColor();
        ImageLoaderSingleton.loadImage(helper.itemView.getContext(), (ImageView) helper.getView(R.id.item_advertisement_image), imgUrl, defaultDrawable);


        helper.setVisible(R.id.item_advertisement_tag, item.isShowLabel());

        setAdView(helper, item);
    }


    private void setAdView(BaseViewHolder helper, ThemeData item) {
        View adContainer = helper.getView(R.id.item_advertisement_container);
        if (adContainer == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) adContainer;
        AdWorkerParams adParam = new AdWorkerParams();
        // Cleared on every bind because view holders are recycled and may still hold a previous
        // item's ad.
        parent.removeAllViews();
        adParam.setBannerContainer(parent);

        // Every native ad type is rendered with CustomInteractionAdStyle.
        adParam.setCusStyleRenderFactory((type, context, container, nativeAd) -> {
            // 设置自定义banner样式
            return new CustomInteractionAdStyle(context, container);
        });

        String adId = item.getAdId();
        // An empty ad id leaves the container empty and skips both loading and the attach
        // listener.
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        helper.setText(R.id.item_advertisement_title, "");
        // A new worker is created on every bind; load starts fetching now, and the listener below
        // shows the ad when the row is attached to a window.
        PreloadAdWorker adWorker = new PreloadAdWorker(themeDetailsActivity, adId, adParam, helper, getIAdListener(helper, item));
        adWorker.load();

        // The listener from an earlier bind is kept in a view tag and removed here, so a recycled
        // row shows only its current worker instead of piling up listeners.
        View.OnAttachStateChangeListener listener = helper.itemView.getTag(R.id.OnAttachStateChangeListener) instanceof View.OnAttachStateChangeListener ? (View.OnAttachStateChangeListener) helper.itemView.getTag(R.id.OnAttachStateChangeListener) : null;
        if (listener != null) {
            helper.itemView.removeOnAttachStateChangeListener(listener);
        }
        listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Fires on every attach, so scrolling the row back into view calls show again on
                // the same worker.
                adWorker.show(themeDetailsActivity);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        };
        helper.itemView.setTag(R.id.OnAttachStateChangeListener, listener);
        helper.itemView.addOnAttachStateChangeListener(listener);
    }

    /**
     * 回调事件监听
     */
    private IAdListener getIAdListener(BaseViewHolder helper, ThemeData themeData) {
        // Load success and failure go to the result tracker with a flag; show and click go to the
        // exposure trackers together with the holder.
        IAdListener iAdListener = new SimpleAdListener() {           //广告回调
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                trackCSAppSceneAdResult(themeData, true);
            }

            @Override
            public void onAdFailed(String errorMsg) {
                super.onAdFailed(errorMsg);
                trackCSAppSceneAdResult(themeData, false);
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                trackCSAppExposure(helper, themeData);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                trackCSAppExposureClick(helper, themeData);
            }
        };

        return iAdListener;
    }

    public void setOnPositionCoverListener(OnPositionCoverListener onPositionCoverListener) {
        this.mOnPositionCoverListener = onPositionCoverListener;
    }

    private void convertThemeDetailsView(BaseViewHolder helper, ThemeData item) {

        VideoItemView itemView = (VideoItemView) helper.itemView;
        if (isRecommendStyle) {
            itemView.setRecommendStyle();
        }
        itemView.setVideoAdapter(this);
        int adapterPosition = helper.getAdapterPosition();
        itemView.setData(item, adapterPosition);
        int color = item.getCoverColor();
        // 0 means no color yet: one is derived from the position and stored on the item, so later
        // binds reuse it.
        if (color == 0) {
            color = CoverColorUtil.getColor(adapterPosition);
            item.setCoverColor(color);
        }
        String coverUrl = item.getCoverUrl();
        // Pictures, and videos without a cover URL, use the template source as the image.
        if (TextUtils.isEmpty(coverUrl) || item.isPicture()) {
            coverUrl = item.getTemplateSource();
        }
        ImageLoaderSingleton.loadImage(helper.itemView.getContext(), (ImageView) helper.getView(R.id.view_video_item_cover), coverUrl, color);
        // The voice icon is read through the static VideoItemView.isMute() call, not from the
        // item.
        helper.setImageResource(R.id.view_video_item_voice_switch, VideoItemView.isMute() ? R.drawable.ic_view_video_item_voice_close : R.drawable.ic_view_video_item_voice_open)
                .setText(R.id.view_video_item_author, item.getTemplateName())
                .setText(R.id.view_video_item_origin, "来自 " + item.getAuthor())
        ;

        helper.setGone(R.id.view_video_item_set_both, isHideLockAndBoth)
                .setGone(R.id.view_video_item_set_lock, isHideLockAndBoth);


        itemView.setPreviewState(false);
        // The flag is true when this position is marked in the array, or when the isFirstSetShow
        // preference is unset or true; for example, a stored false with no array entry gives
        // false.
        boolean isShowSetShowAd = mSetShowAdArray.get(adapterPosition, false);
        boolean isFirstSetShow = SpUtil.readBoolean("isFirstSetShow", true);
        itemView.resetSetShowBtnText(isShowSetShowAd || isFirstSetShow);

        // One-shot: mFirstPosition is reset only when a listener exists, so if none is set yet, a
        // later bind of that position can still fire it.
        if (mFirstPosition == adapterPosition) {
            if (mOnPositionCoverListener != null) {
                mOnPositionCoverListener.onCover(itemView, adapterPosition);
                mFirstPosition = -1;
            }
        }

    }


    /**
     * Clears the set-show flag on every item without notifying, so bound rows change only when
     * they are rebound.
     */
    public void refreshData() {
        List<ThemeData> data = getData();
        for (ThemeData entity : data) {
            entity.setShowSetShowBtn(false);
        }
    }

    public void setManager(LinearLayoutManager manager) {
        this.manager = manager;
    }

    /**
     * Keeps the caller's array itself, so the caller's later changes take effect at the next bind.
     */
    public void updateSetShowAdArray(LongSparseArray<Boolean> array) {
        mSetShowAdArray = array;
    }

    public void setRecommendStyle(boolean recommendStyle) {
        isRecommendStyle = recommendStyle;
    }

    public interface OnPositionCoverListener {
        void onCover(VideoItemView videoItemView, int position);
    }

    /**
     * Each tracker returns at once on null data, then hands the item's advertisement, if present,
     * to its consumer.
     */
    private void trackCSAppExposure(BaseViewHolder helper, ThemeData themeData) {
        if (null == themeData) return;
        Optional.ofNullable(themeData)
                .map(ThemeData::getAdvertisement)
                .executeIfPresent(advertisement -> {
                });
    }

    private void trackCSAppExposureClick(BaseViewHolder helper, ThemeData themeData) {
        if (null == themeData) return;
        Optional
                .ofNullable(themeData)
                .map(ThemeData::getAdvertisement)
                .executeIfPresent(advertisement -> {
                });
    }

    private void trackCSAppSceneAdResult(ThemeData themeData, boolean isSuccess) {
        if (null == themeData) return;
        Optional
                .ofNullable(themeData)
                .map(ThemeData::getAdvertisement)
                .executeIfPresent(advertisement -> {
                });
    }
}
