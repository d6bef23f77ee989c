/*
 * Shows a full-screen guide popup pointing at an anchor view, telling the user they can use their
 * own video as the call show. Showing it dims the activity and clears the stored show-guide flag.
 * A tap anywhere on the popup dismisses it.
 */
package com.quavafen.wallpaper.dialog.newcomerguidance;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.utils.PopupWindowUtils;
import com.quavafen.wallpaper.utils.SpUtil;
import com.tools.base.util.DisplayUtil;

/**
 * 本地视频新人引导
 */
public class LocalVideoGuidelines extends BaseGuidelinesDialog {

    /**
     * Private, so instances come only from show(). The popup is sized to the whole screen, which
     * lets a tap anywhere reach the click handler.
     */
    private LocalVideoGuidelines(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_localvideo_guidelines, null);
        view.setOnClickListener(this::onGuidelinesClicked);
        TextView guidelinesTips = view.findViewById(R.id.localvideo_guidelines_tips);
        // The HTML gives a line break and colours the key phrase in the tip text.
        guidelinesTips.setText(Html.fromHtml("可以用自己的视频<br>做<font color=\"#EE4368\">来电秀</font>哦！"));
        setContentView(view);
        setWidth(DisplayUtil.getScreenWidth(context));
        setHeight(DisplayUtil.getScreenHeight(context));
    }

    @SensorsDataInstrumented
    private void onGuidelinesClicked(View view) {
        dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Nullable
    public static LocalVideoGuidelines show(Activity activity , View anchorView) {
        // A finishing or destroyed activity returns null before the flag is written, so the guide
        // stays pending for a later attempt.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        // The flag is cleared before the popup is shown.
        SpUtil.setKeyShowLocalVideoGuide(false);
        PopupWindowUtils.setViewMistiness(activity, 0.4f);
        LocalVideoGuidelines dialog = new LocalVideoGuidelines(activity);
        dialog.setActivity(activity);
        // The last two offsets are 7dp, converted to pixels.
        dialog.showOnAnchor(anchorView, 4, 4, SizeUtils.dp2px(7), SizeUtils.dp2px(7));
        return dialog;
    }
}
