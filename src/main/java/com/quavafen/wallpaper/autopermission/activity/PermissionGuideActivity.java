/*
 * Shows a guide telling the user which system setting to find and switch on, with a looping
 * animation of a finger scrolling a mock settings list and flipping a switch. A static launcher
 * maps a permission type code to tip text, or routes to PermissionVivoGuideActivity when
 * PermissionUtil asks for it. The tip travels in the "tips" intent extra and is highlighted
 * between its brackets. A static flag set at launch decides whether the accessibility section is
 * shown and which toast appears on close.
 */
package com.quavafen.wallpaper.autopermission.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.AppUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.autopermission.ui.Switch;
import com.quavafen.wallpaper.autopermission.utils.PermissionUtil;
import com.quavafen.wallpaper.utils.ToastUtils;
import com.tools.base.util.DisplayUtil;
import com.obraren.wallpapersdk.utils.RomUtils;
import com.obraren.xmoss.utils.AppUtil;

public class PermissionGuideActivity extends AppCompatActivity {
    private NestedScrollView mScrollView;
    private Switch mSwitch;
    private Handler mHandler = new Handler();
    private AnimatorSet mAnimatorSet;
    private ValueAnimator mValueAnimator;
    private ImageView mGuideFinger;
    private Group mGroup;
    private TextView tipsTv1;
    /**
     * Static so the launch methods can set it before the activity exists; it reflects the most
     * recent launch, not each instance.
     */
    private static boolean isAccessbility = false;

    /**
     * 开始权限引导界面
     */
    public static void startPermissionGuideActivity(int type, Context context) {
        String tips = "";
        // Each recognized type yields a tip naming the setting to open; types 2 and 3 give
        // identical text built from the app name placed inside the brackets.
        switch (type) {
            case 1:
                if (RomUtils.isEmui()) {
                    tips = "找到【允许显示在其他应用上层或悬浮窗】并打开";
                } else {
                    tips = "找到【悬浮窗】并打开";
                }
                break;
            case 2:
                tips = String.format("找到【%s】并打开", AppUtils.getAppName());
                break;
            case 3:
                tips = String.format("找到【%s】并打开", AppUtils.getAppName());
                break;
            case 31:
                tips = "找到【修改系统设置】并打开";
                break;
            case 32:
                tips = "找到【锁屏显示】并打开";
                break;
            case 100:
                tips = "找到【后台弹出界面】并打开";
                break;
            // Unknown types leave tips empty, so the method returns below without launching
            // anything.
            default:
                break;
        }

        if (TextUtils.isEmpty(tips))
            return;
        if(PermissionUtil.needShowVivoGuide(type)){
            startVivoPermissionGuideActivity(context,type);
        }else{
            startPermissionGuideActivity(context, tips);
        }
    }

    /**
     * 开始权限引导界面
     */
    private static void startPermissionGuideActivity(Context context, String tips) {
        // Reset here so a plain launch never inherits accessibility mode from an earlier launch.
        isAccessbility = false;
        Intent intent = new Intent(context, PermissionGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tips", tips);
        context.startActivity(intent);
    }

    public static void startPermissionGuideActivityWithAccessibility(Context context, String tips){
        startPermissionGuideActivity(context, tips);
        // Set after the launch call returns; the new activity's onCreate runs later on the main
        // thread, so it sees true even though the called method reset the flag to false.
        isAccessbility = true;
    }


    private static void startVivoPermissionGuideActivity(Context context, int type){
        isAccessbility = false;
        PermissionVivoGuideActivity.startPermissionVivoGuideActivity(type,context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_open_guide);

        // On Oppo ROMs the task is pushed to the front again after 500 ms; onDestroy removes the
        // posted callback if the activity goes away first.
        if (RomUtils.isOppo()) {
            int taskId = getTaskId();
            mHandler.postDelayed(() -> bringTaskToFront(taskId), 500);
        }

        String appName = AppUtil.getAppName(getApplicationContext(), getPackageName());
        Drawable appDrawable = AppUtil.getAppIcon(getApplicationContext(), getPackageName());
        mGroup = findViewById(R.id.group);
        tipsTv1 = findViewById(R.id.tips_tv1);
        TextView appNameTv = findViewById(R.id.app_name_tv);
        ImageView appDrawableIv = findViewById(R.id.app_icon_iv);
        // Default accessibility instructions naming the app; handleIntent replaces this text
        // whenever the intent carries a non-empty tips extra.
        tipsTv1.setText("进入【更多已下载的服务】-【" + appName + "】，开启服务");
        appNameTv.setText(appName);
        appDrawableIv.setImageDrawable(appDrawable);

        mScrollView = findViewById(R.id.scroll_view);
        mGuideFinger = findViewById(R.id.guide_finger);
        mSwitch = findViewById(R.id.switch_btn);
        mSwitch.setColor(Color.parseColor("#4597F7"), Color.parseColor("#4597F7"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));

        handleIntent(getIntent());
        startAnimation();

        if(isAccessbility){
            mGroup.setVisibility(View.VISIBLE);
        }else{
            mGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing callbacks drops a pending restart or task move. Listeners are removed before
        // cancel because AnimatorSet.cancel also fires onAnimationEnd, which would otherwise check
        // the switch and post a new restart after the handler was cleared.
        mHandler.removeCallbacksAndMessages(null);
        if (mAnimatorSet != null) {
            mAnimatorSet.removeAllListeners();
            mAnimatorSet.cancel();
        }
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
    }

    @Override
    public void finish() {
        // Picks the closing toast from the static flag: the accessibility reminder, or
        // ToastUtils.toastPermission with the tip text tipsTv1 currently shows.
        if(isAccessbility){
            ToastUtils.toastAccessibility(true);
        }else{
            ToastUtils.toastPermission(tipsTv1.getText());
        }
        super.finish();
    }

    /**
     * moveTaskToFront needs the reorder-tasks permission and can throw; any exception is swallowed
     * and task order stays unchanged.
     */
    private void bringTaskToFront(int taskId) {
        try {
            ActivityManager manager = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
            manager.moveTaskToFront(taskId, 0);
        } catch (Exception ignored) {

        }
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            String tips = intent.getStringExtra("tips");
            if (!TextUtils.isEmpty(tips)) {
                // Only the text between the first opening and the first closing bracket is
                // colored. For "找到【悬浮窗】并打开" the brackets sit at 2 and 6, so the span covers
                // indices 3 to 5. A tip without both brackets is shown uncolored.
                int index1 = tips.indexOf("【");
                int index2 = tips.indexOf("】");
                if (index1 >= 0 && index2 >= 0 ) {
                    SpannableString spannableStr = new SpannableString(tips);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#4597F7"));
                    spannableStr.setSpan(foregroundColorSpan, index1 + 1, index2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tipsTv1.setText(spannableStr);
                } else {
                    tipsTv1.setText(tips);
                }
            }
        }
    }

    /**
     * Each cycle starts from a reset state, with the finger at its origin, the list at the top and
     * the switch off. The animators are built once and reused, so repeated calls only restart
     * them.
     */
    private void startAnimation() {
        mGuideFinger.setTranslationX(0f);
        mGuideFinger.setTranslationY(0f);
        mScrollView.scrollTo(0, 0);
        mSwitch.setChecked(false);
        if (mValueAnimator == null) {
            // Scrolls the list 54 dp over 700 ms, matching the finger's first upward move in
            // distance and time, so the finger appears to drag the list.
            mValueAnimator = ValueAnimator.ofInt(0, DisplayUtil.dp2px(getApplicationContext(), 54));
            mValueAnimator.setInterpolator(new LinearInterpolator());
            mValueAnimator.setDuration(700);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int distance = (int) animation.getAnimatedValue();
                    mScrollView.smoothScrollTo(0, distance);
                }
            });
        }

        if (mAnimatorSet == null) {
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.setInterpolator(new LinearInterpolator());
            ObjectAnimator verObjectAnimator1 = ObjectAnimator.ofFloat(mGuideFinger, "translationY", 0f, -DisplayUtil.dp2px(getApplicationContext(), 54));
            verObjectAnimator1.setDuration(700);
            ObjectAnimator horObjectAnimator = ObjectAnimator.ofFloat(mGuideFinger, "translationX", 0f, DisplayUtil.dp2px(getApplicationContext(), 100));
            horObjectAnimator.setDuration(800);
            ObjectAnimator verObjectAnimator2 = ObjectAnimator.ofFloat(mGuideFinger, "translationY", -DisplayUtil.dp2px(getApplicationContext(), 54), DisplayUtil.dp2px(getApplicationContext(), 27));
            verObjectAnimator2.setDuration(800);
            // The finger rises 54 dp in 700 ms, then moves 100 dp right while dropping from -54 dp
            // to +27 dp over 800 ms, for 1500 ms in total.
            mAnimatorSet.play(horObjectAnimator).with(verObjectAnimator2).after(verObjectAnimator1);

            mAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The switch turns on when the finger lands on it. After a 1000 ms pause the
                    // cycle repeats, about 2.5 s per loop, until onDestroy stops it.
                    mSwitch.setChecked(true);
                    mHandler.postDelayed(()->restartAnimation(), 1000);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        mAnimatorSet.start();
        mValueAnimator.start();
    }

    private void restartAnimation() {
        startAnimation();
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
