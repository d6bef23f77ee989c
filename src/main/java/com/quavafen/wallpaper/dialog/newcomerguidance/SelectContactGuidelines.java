/*
 * Shows a full-screen tip with partly colored text, closes it when tapped anywhere, and reports
 * that tap to Sensors analytics. show() builds it, stores the activity for the later setViewFocus
 * call, and anchors it with position codes 4 and 0.
 */
package com.quavafen.wallpaper.dialog.newcomerguidance;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.wallpaper.R;
import com.tools.base.util.DisplayUtil;

public class SelectContactGuidelines extends BaseGuidelinesDialog {

    public SelectContactGuidelines(Context context){
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_contact_guide, null);
        TextView tipsView = contentView.findViewById(R.id.tv_guide_tips);
        // Html.fromHtml turns the font tag into a colored span and the br tag into a line break.
        // The two &nbsp; entities become spaces that indent the second line.
        Spanned spanned = Html.fromHtml("可以为<font color=\"#EE4368\">特定联系人</font><br>&nbsp;&nbsp;设置来电秀哦！");
        tipsView.setText(spanned);
        contentView.setOnClickListener(v -> {
            onTipClick(v);
        });
        this.setContentView(contentView);
        setWidth(DisplayUtil.getScreenWidth(context ));
        setHeight(DisplayUtil.getScreenHeight(context ));
    }

    /**
     * The annotation together with trackViewOnClick reports this tap to Sensors analytics as a
     * view click, after the guide is already closed.
     */
    @SensorsDataInstrumented
    private void onTipClick(View v) {

        dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static void show(final Activity activity, final View view){

        SelectContactGuidelines fingerGuidelines = new SelectContactGuidelines(activity);
        fingerGuidelines.setActivity(activity);
        fingerGuidelines.showOnAnchor(view, 4, 0);
    }
}
