/*
 * Transparent activity that shows the permission guide steps as a numbered list. show stores the
 * rule bean in the static sPermissionRuleBean and starts the activity with no transition. onCreate
 * reads that static field, so it must be set before launch, and the activity finishes at once if
 * it is null. When the need-switch extra is set, the tips are added after 900 ms, once the task
 * has been moved to the front; otherwise they are added immediately. The close button, or any
 * touch that no view consumes, finishes the activity.
 */
package com.quavafen.wallpaper.autopermission.guide;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.autopermission.model.PermissionRuleBean;
import com.obraren.xmoss.utils.DisplayUtils;

import java.util.List;

public class TipsTransparentActivity extends Activity {

    /**
     * This is the Intent extra key, and a true value selects the delayed path in init.
     */
    public static final String EXTRA_NEED_SWITCH = "need_switch";
    public static final String EXTRA_FLOAT_TYPE = "float_type";

    private View mFloatingView;
    /**
     * This static field is shared between show and the new instance. It is not cleared on finish,
     * so a later launch that skips show reuses the last bean.
     */
    public static PermissionRuleBean sPermissionRuleBean;
    private boolean mNeedSwitch;
    private int mFloatType;

    public static void show(Activity context,PermissionRuleBean permissionRuleBean, boolean needSwitch) {
        // A null activity or null bean does nothing, so the activity is never started without a
        // bean.
        if (context == null || permissionRuleBean == null) {
            return;
        }
        sPermissionRuleBean = permissionRuleBean;
        Intent intent = new Intent(context, TipsTransparentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_NEED_SWITCH,needSwitch);
        context.startActivity(intent);
        // Passing 0, 0 suppresses the opening transition animation.
        context.overridePendingTransition(0, 0);
    }

    /**
     * The delayed Runnable uses this static entry point to call the private addView on the given
     * instance.
     */
    public static void addTipsView(TipsTransparentActivity context) {
        context.addView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_transparent);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void init() {
        Intent intent = getIntent();
        mNeedSwitch = intent.getBooleanExtra(EXTRA_NEED_SWITCH,false);
        // With no bean there is nothing to show, so the activity closes.
        if (sPermissionRuleBean == null) {
            finish();
            return;
        }
        if (!mNeedSwitch) {
            addView();
        } else{
            addViewDelay();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish so that every way of closing, including a touch or the
        // close button, also skips the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity, meaning no view consumed it, closes the activity.
        finish();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each event goes to the analytics tracker before normal dispatch, and returning the super
        // result keeps the default touch handling.
        Tracker.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    private void addView() {
        PermissionGuideController controller = new PermissionGuideController();
        // These are the same type and text steps as PermissionGuideController.displayGuideView,
        // but the result is drawn here.
        int guideType = controller.findGuideType(sPermissionRuleBean);
        List<Spanned> tipsList = controller.getTextListByGuideTypeAndRuleBean(this, guideType, sPermissionRuleBean);
        if (tipsList == null) {
            return;
        }
        //点击事件关闭view
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        LinearLayout layout = findViewById(R.id.floating_guide_tips_container_view);
        // The container is cleared first, so calling addView again rebuilds the rows instead of
        // appending to them.
        layout.removeAllViews();
        if (tipsList != null && tipsList.size() > 0) {
            int tipsSize = tipsList.size();

            // Each tip gets a row made of a white numbered circle (i + 1, so the first tip shows
            // 1) and the message indented 6 dp.
            for (int i = 0; i < tipsSize; i++) {
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout
                        .setPadding(DisplayUtils.dp2px(this, 10), DisplayUtils.dp2px(this, 10), 0, 0);
                TextView circleTextView = new TextView(this);
                circleTextView.setBackgroundResource(R.drawable.tips_item_circle_bg);
                circleTextView.setGravity(Gravity.CENTER);
                circleTextView.setTextColor(getResources().getColor(android.R.color.white));
                circleTextView.setText("" + (i + 1));
                circleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                linearLayout.addView(circleTextView);
                TextView messageTextView = new TextView(this);
                // setTextSize with no unit uses scaled pixels, while the circle text above uses
                // dp.
                messageTextView.setTextSize(14);
                messageTextView.setPadding(DisplayUtils.dp2px(this, 6), 0, 0, 0);
                // toString turns the Spanned back into plain text and drops its styling. The
                // bracket markers are then swapped by highLight and the result is parsed as HTML
                // again.
                messageTextView.setText(Html.fromHtml(highLight(tipsList.get(i).toString())));
                linearLayout.addView(messageTextView);
                layout.addView(linearLayout);
            }
        }
        // The content view is made visible only after all rows are built.
        findViewById(R.id.floating_guide_tips_content_view).setVisibility(View.VISIBLE);
    }

    /**
     * 延迟添加：先把任务移到前台，再添加提示
     */
    private void addViewDelay() {
        // The Handler is bound to the looper of the calling thread, which is the UI thread when
        // called from onCreate, so run executes there after 900 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityManager mActivityManager = (ActivityManager) getSystemService(
                            ACTIVITY_SERVICE);
                    // The task is brought forward before the tips are added. If anything throws,
                    // the exception is printed and the tips are not added.
                    mActivityManager.moveTaskToFront(getTaskId(), 0);
                    addTipsView(TipsTransparentActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 900);
    };


    /**
     * Each 【 and 】 is replaced with the accessibility_super_red_left/right strings. For example,
     * "Open 【Settings】" becomes left + "Settings" + right. The caller parses the result as HTML,
     * so any markup in those strings takes effect.
     */
    private String highLight(String input) {
        return input.replace("【", getResources().getString(R.string.accessibility_super_red_left))
                .replace("】", getResources().getString(R.string.accessibility_super_red_right));
    }
}
