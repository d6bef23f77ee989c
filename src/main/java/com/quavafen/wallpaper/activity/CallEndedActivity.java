/*
 * Shows a post-call screen with the number, the call length, call and SMS actions and an ad,
 * launched through start with a CallEndedData under "data1". A static flag lets one instance show
 * at a time. A new instance finishes in onCreate if another is showing or if a LockScreenActivity
 * is in the activity list, and only the instance that set the flag clears it. Tapping the root,
 * the close action or the ad finishes the screen. canShow reports whether the screen may be shown
 * on the current ROM.
 */
package com.quavafen.wallpaper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.ui.BaseActivity;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.autopermission.permissionfix.PermissionHelper;
import com.quavafen.wallpaper.call.IdleView;
import com.quavafen.wallpaper.model.bean.CallEndedData;
import com.quavafen.wallpaper.utils.SystemUtil;
import com.quavafen.wallpaper.widgets.AdView;
import com.obraren.xmoss.utils.RomUtils;
import com.obraren.xmoss.utils.statusbar.StatusBar;

import java.util.Objects;

public class CallEndedActivity extends BaseActivity {

    /**
     * Shared by all instances; true while an accepted instance is alive.
     */
    private static boolean isShow;
    /**
     * Marks the instance that set isShow, so a rejected duplicate does not clear the flag when it
     * is destroyed.
     */
    private boolean ownsShow;

    private CallEndedData data;
    public IdleView idleView;
    public AdView adView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_ended;
    }

    @Override
    public void initView() {
        StatusBar.translucentStatusBar(this);
        // A transparent background lets whatever is behind show around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        idleView = findViewById(R.id.activity_call_ended_idleview);
        adView = findViewById(R.id.fry_ad_AdView);
        findViewById(R.id.activity_call_ended).setOnClickListener(this::onRootClick);
        data = getIntent().getParcelableExtra("data1");
        // Without data the screen finishes before any listener can read the number.
        if (data == null) {
            finish();
            return;
        }
        idleView.setOnUserActionListener(getOnUserActionListener());
        idleView.setCallTime(data.getPhoneNumber(), data.getCallTime());
        adView.showAd(this);
    }

    @Override
    public void initData() {

    }

    public static void start(Context context, CallEndedData data) {
        Intent intent = new Intent(context, CallEndedActivity.class);
        // NEW_TASK lets callers start it from a non-activity context, such as the application that
        // CallActivity passes.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("data1", data);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A duplicate or a visible lock screen makes this instance finish at once, without setting
        // ownsShow.
        if (isShow || isShowLockScreen()) {
            finish();
            return;
        }
        isShow = true;
        ownsShow = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ownsShow) {
            isShow = false;
        }
    }

    private IdleView.OnUserActionListener getOnUserActionListener() {
        return new IdleView.OnUserActionListener() {
            @Override
            public void actionCall() {
                SystemUtil.call(CallEndedActivity.this, data.getPhoneNumber());
            }

            @Override
            public void actionSms() {
                SystemUtil.sms(CallEndedActivity.this, data.getPhoneNumber());
            }

            @Override
            public void actionClose() {
                dismiss();
            }

            @Override
            public void onAdClick() {
                dismiss();
            }
        };
    }

    private void dismiss() {
        finish();
    }

    private static boolean isShowLockScreen() {
        String name = LockScreenActivity.class.getSimpleName();
        // Matches by simple class name against every activity in ActivityUtils' list, whether or
        // not it is on top.
        for (Activity activity : ActivityUtils.getActivityList()) {
            if (Objects.equals(name, activity.getClass().getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean canShow() {
        boolean isRestrict = false;
        // On EMUI, Oppo and MIUI ROMs, showing requires the permission check for type 100 to
        // return 3; on other ROMs it is always allowed.
        if (RomUtils.isEmui() || RomUtils.isOppo() || RomUtils.isMiui()) {
            isRestrict = true;
        }
        if (!isRestrict) {
            return true;
        }
        int state = PermissionHelper.checkPermissionByType(Utils.getApp(), 100, 1);
        return state == 3;
    }

    @SensorsDataInstrumented
    private void onRootClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
