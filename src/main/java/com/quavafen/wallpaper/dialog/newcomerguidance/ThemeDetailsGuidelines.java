/*
 * Shows a one-time guide on a theme details screen: a looping Lottie image plus a second view,
 * either of which closes it when tapped. canShow() reports whether the stored flag is still unset.
 * show() sets that flag before deciding anything, so the guide is offered at most once even when
 * it ends up not displayed. The popup wraps its content and is anchored at the given view, and
 * every dismissDialog() also sends a "video_guide" analytics event.
 */
package com.quavafen.wallpaper.dialog.newcomerguidance;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.sensors_analytics.SensorsAnalyticsUtil;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.utils.PopupWindowUtils;
import com.quavafen.wallpaper.utils.SpUtil;
import com.quavafen.wallpaper.utils.ThemeDataUtil;

import org.json.JSONObject;

public class ThemeDetailsGuidelines extends BaseGuidelinesDialog {

    private static final String THEME_DETAILS_GUIDELINES = "key_ThemeDetailsGuidelines";

    /**
     * Private, so instances come only from show(), which runs the activity and theme checks first.
     */
    private ThemeDetailsGuidelines(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_themedetailsguidelines, null);
        View detailsSetShow = contentView.findViewById(R.id.dialog_themedetailsguidelines_set_show);
        LottieAnimationView imgView = contentView.findViewById(R.id.ic_dialog_themedetailsguidelines_image);
        imgView.setImageAssetsFolder("lottie/detail_guide/images");
        imgView.setAnimation("lottie/detail_guide/data.json");
        imgView.setRepeatMode(ValueAnimator.RESTART);
        imgView.setRepeatCount(ValueAnimator.INFINITE);
        imgView.playAnimation();
        imgView.setOnClickListener(v -> onImageClick(v));
        detailsSetShow.setOnClickListener(v -> onSetShowClick(v));
        int screenWidth = ScreenUtils.getAppScreenWidth();
        ConstraintLayout.LayoutParams detailsSetShowlayoutParams = (ConstraintLayout.LayoutParams)detailsSetShow.getLayoutParams();
        detailsSetShow.setLayoutParams(detailsSetShowlayoutParams);
        this.setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @SensorsDataInstrumented
    private void onImageClick(View v) {

        dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSetShowClick(View v) {

        dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * True until show() has been called once; the default false means a never-written flag still
     * allows showing.
     */
    public static boolean canShow() {
        return !SpUtil.readBoolean(THEME_DETAILS_GUIDELINES, false);
    }

    @Nullable
    public static ThemeDetailsGuidelines show(final Activity activity, final View view) {

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        // Written before the theme check, so a user who already has a theme set never sees this
        // guide, and canShow() turns false anyway.
        SpUtil.writeBoolean(THEME_DETAILS_GUIDELINES, true);
        if (ThemeDataUtil.getCurrentSettingTheme() != null) {
            return null;
        }
        PopupWindowUtils.setViewMistiness(activity, 0.4f);
        ThemeDetailsGuidelines instance = new ThemeDetailsGuidelines(activity);
        instance.setActivity(activity);
        // Checked again just before showing, since a popup cannot be shown through a finishing or
        // destroyed activity's window.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        // Position codes 3 and 3, with offsets of dp2px(0), which is 0 pixels on both axes.
        instance.showOnAnchor(view, 3, 3, SizeUtils.dp2px(0), -SizeUtils.dp2px(0));
        return instance;
    }

    @Override
    public void dismissDialog() {
        // The popup closes first. The analytics part below is wrapped so that a failed JSON put or
        // tracking call is only printed and never stops the dismissal.
        super.dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("video_guide_state", "设置桌面");
            SensorsAnalyticsUtil.trackEvent("video_guide", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
