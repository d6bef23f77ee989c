/*
 * Shows a one-time guide over a topic list that repeats a list item for the given ThemeData
 * (image, name, author and like count) next to a looping Lottie hint. Tapping either the item or
 * the hint closes the guide, runs the caller's Runnable and reports the click to Sensors
 * analytics. show() sets the flag read by canShowGuideLines() before checking the current theme,
 * dims the activity at 0.2, and anchors the popup with -8dp offsets. Each dismissDialog() also
 * sends a "video_guide" event.
 */
package com.quavafen.wallpaper.dialog.newcomerguidance;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.sensors_analytics.SensorsAnalyticsUtil;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.imageloader.ImageLoaderSingleton;
import com.quavafen.wallpaper.imageloader.ImageOptions;
import com.quavafen.wallpaper.net.bean.ThemeData;
import com.quavafen.wallpaper.utils.PopupWindowUtils;
import com.quavafen.wallpaper.utils.SpUtil;
import com.quavafen.wallpaper.utils.ThemeDataUtil;

import org.json.JSONObject;

public class TopicListGuidelines extends BaseGuidelinesDialog {

    private ThemeData data;
    /**
     * Action for the caller after a tap. Both click handlers call run() on it without a null
     * check, so instances built outside show() need setRunnable() first.
     */
    private Runnable runnable;
    public static final  String TOPIC_LIST_GUIDELINES = "key_TopicListGuidelines";

    public TopicListGuidelines(Context context, ThemeData data) {
        super(context);
        this.data = data;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_topiclistguidelines, null);
        View detailsSetShow = contentView.findViewById(R.id.dialog_topiclistguidelines_item);
        LottieAnimationView topView = contentView.findViewById(R.id.dialog_topiclistguidelines_second_image);
        topView.setImageAssetsFolder("lottie/list_guide_anim/images");
        topView.setAnimation("lottie/list_guide_anim/data.json");
        topView.setRepeatMode(ValueAnimator.RESTART);
        topView.setRepeatCount(ValueAnimator.INFINITE);
        topView.playAnimation();
        // The cast requires the item view's parent in the layout to be a ConstraintLayout; the
        // width is changed on these params below.
        ConstraintLayout.LayoutParams detailsSetShowlayoutParams = (ConstraintLayout.LayoutParams)detailsSetShow.getLayoutParams();
        topView.setOnClickListener(v -> onImageClick(v));
        detailsSetShow.setOnClickListener(v -> onItemClick(v));
        showItem(contentView);
        // Half the screen width after removing two cpt_16dp margins, plus one cpt_8dp. For
        // example, with a 1080 px screen, 48 px and 24 px: (1080 - 96) / 2 + 24 = 516 px.
        int width = (ScreenUtils.getAppScreenWidth() - Utils.getApp().getResources().getDimensionPixelOffset(R.dimen.cpt_16dp) * 2) / 2;
        detailsSetShowlayoutParams.width = width + Utils.getApp().getResources().getDimensionPixelOffset(R.dimen.cpt_8dp);
        detailsSetShow.setLayoutParams(detailsSetShowlayoutParams);
        this.setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static boolean canShowGuideLines(){
        return !SpUtil.readBoolean(TOPIC_LIST_GUIDELINES, false);
    }

    @SensorsDataInstrumented
    private void onImageClick(View v) {

        dismissDialog();
        // Runs after dismissDialog(), so the guide is already closed and its analytics event sent
        // when the caller's action starts.
        runnable.run();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onItemClick(View v) {

        dismissDialog();
        runnable.run();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static void show(final Activity activity, final View view, ThemeData data, Runnable runnable) {
        // Set before the theme check, so the guide is not offered again even when this call
        // returns without showing it.
        SpUtil.writeBoolean(TOPIC_LIST_GUIDELINES, true);
        if (ThemeDataUtil.getCurrentSettingTheme() != null) {
            return;
        }
        PopupWindowUtils.setViewMistiness(activity,0.2f);
        TopicListGuidelines instance = new TopicListGuidelines(activity, data);
        instance.setActivity(activity);
        instance.setRunnable(runnable);
        // Offsets of minus 8dp on both axes, converted to pixels, shift the popup from the
        // position chosen by codes 3 and 3.
        instance.showOnAnchor(view, 3, 3, -SizeUtils.dp2px(8), -SizeUtils.dp2px(8));
    }

    private void showItem(View itemView) {
        //展示壁纸图片
        ImageView imageView = itemView.findViewById(R.id.theme_list_item_image);
        // data must be non-null here; its template source is loaded with memory caching enabled.
        ImageOptions options = new ImageOptions.Builder().source(data.getTemplateSource())
                .memoryCache(true)
                .build();
        ImageLoaderSingleton.getInstance().getImageLoader().loadImage(imageView, options, imageView.getContext());
        TextView tvTitle = itemView.findViewById(R.id.theme_list_item_title);
        tvTitle.setText(data.getTemplateName());
        TextView tvAuthor = itemView.findViewById(R.id.theme_list_item_author);
        tvAuthor.setText(data.getAuthor());
        TextView tvLikeCount = itemView.findViewById(R.id.theme_list_item_like);
        tvLikeCount.setText(data.getLikeCountText());
        // The relative variant places the like icon on the start side, which is the right side in
        // right-to-left layouts.
        tvLikeCount.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_theme_list_like, 0, 0, 0);
    }


    @Override
    public void dismissDialog() {
        super.dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("video_guide_state", "壁纸点击引导");
            SensorsAnalyticsUtil.trackEvent("video_guide", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;

    }
}
