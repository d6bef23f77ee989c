/*
 * Runs the cold-start screen. onCreate shows the layout, tracks launch events, calls startLaunch
 * and registers setWallpaper as the StartupView finish callback. When onReviewChecked is called,
 * the storage permission is checked or requested. Whatever the answer, afterPermission then either
 * opens the main screen directly in the audit environment or shows the splash ad through
 * startupView. When startupView finishes, setWallpaper either starts the wallpaper guide or opens
 * the main screen. onActivityResult handles request code 100 by tracking whether the wallpaper is
 * running and then opening the main screen.
 */
package com.quavafen.colorfulcamera.module.launch;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.quavafen.base.permission.PermissionGuideActivity;
import com.quavafen.base.test.TestUtils;
import com.quavafen.base.utils.StatusBarUtil;
import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.module.main.view.StartupView;
import com.quavafen.colorfulcamera.utils.SensorDataUtils;
import com.quavafen.colorfulcamera.utils.SpUtil;
import com.quavafen.colorfulcamera.utils.WallpaperUtil;
import com.quavafen.launch.BaseLaunchActivity;

import java.util.List;

/**
 * 类描述: APP加载界面
 **/
public class LaunchActivity extends BaseLaunchActivity {

    private StartupView startupView;


    @Override
    public void finish() {
        super.finish();
        // Zero enter and exit animations, so closing the launch screen shows no transition.
        overridePendingTransition(0, 0);
    }


    @Override
    public void onReviewChecked(boolean isAuditEnv) {
        requestPermissionPage(isAuditEnv);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // The label depends on SpUtil's first-start flag and is passed with the wallpaper
            // event.
            String enterTime = SpUtil.INSTANCE.getFirstStartApp() ? "新手流程" : "二次进入App";
            // Only the tracked events differ between branches; both fall through to
            // goMainActivity.
            if (WallpaperUtil.INSTANCE.isRunning()) {
                SensorDataUtils.INSTANCE.trackWallpaper("设置成功",enterTime);
                SensorDataUtils.INSTANCE.trackFirstStart("壁纸设置成功");
                SensorDataUtils.INSTANCE.trackCommonProcess("设置壁纸",true);
            } else {
                SensorDataUtils.INSTANCE.trackFirstStart("返回app");
                SensorDataUtils.INSTANCE.trackCommonProcess("设置壁纸",false);
                SensorDataUtils.INSTANCE.trackWallpaper("返回app",enterTime);
            }
            // The main screen opens whether or not the wallpaper was set.
            goMainActivity();
        }
    }

    /**
     * 引导完成 设置静态壁纸
     */
    private void setWallpaper() {
        // The same first-start check as in onActivityResult decides the label.
        String enterTime = SpUtil.INSTANCE.getFirstStartApp() ? "新手流程" : "二次进入APP";
        // 判断是否已经设置过壁纸 已经设置过就跳出设置壁纸的引导
        if (WallpaperUtil.INSTANCE.setWallpaperIfNeed()) {
            // The activity stays open here, so the main screen opens later from onActivityResult.
            WallpaperUtil.INSTANCE.setStaticWallpaper(this);
            SensorDataUtils.INSTANCE.trackWallpaper("引导页展示",enterTime);
        }else{
            // The guide is skipped and the app goes straight to the main screen.
            goMainActivity();
            SensorDataUtils.INSTANCE.trackWallpaper("打开(存活)",enterTime);
        }
    }

    private void goMainActivity() {
        // Opens the route "/main/MainActivity". finish then removes the launch screen, using the
        // no-animation override above.
        ARouter.getInstance().build("/main/" + "MainActivity").navigation();
        finish();
    }

    /**
     * 开始冷启动 操作
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslate(this, false);
        setContentView(R.layout.activity_launch);
        startupView = findViewById(R.id.launch_layout_start_up);
        SensorDataUtils.INSTANCE.trackFirstStart("启动页展示");
        SensorDataUtils.INSTANCE.trackCommonProcess("app启动页",false);

        // startupView is already assigned, so preloadSplashAd can use it if startLaunch triggers
        // it.
        startLaunch();
        // setWallpaper runs when startupView reports it has finished.
        startupView.setFinishCallback(this::setWallpaper);
    }

    @Override
    public void preloadSplashAd() {
        Log.d("广告加载", "提前开始加载广告¬");
        // Only delegates to startupView.initData, which needs startupView assigned first.
        startupView.initData();
    }

    private void requestPermissionPage(boolean isAuditEnv) {
            SensorDataUtils.INSTANCE.trackCommonProcess("开始新手流程",false);
        // Already granted goes straight on. Otherwise the guide requests read and write external
        // storage, and the callback forwards isAuditEnv.
        if (PermissionUtils.isGranted("STORAGE")) {
            afterPermission(isAuditEnv);
        } else {
            SensorDataUtils.INSTANCE.trackFirstStart("设备权限弹窗展示");
            PermissionGuideActivity.requestPermissionAndToast(this,
                    getString(R.string.request_storage_permission_tip),
                    (isAllGranted, granted, deniedForever) -> onPermissionResult(isAuditEnv, isAllGranted, granted, deniedForever),
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }


    private void afterPermission(boolean isAuditEnv) {
        // The audit environment skips the splash ad entirely.
        if(isAuditEnv){
            goMainActivity();
            Log.d("广告加载", "doSomethingAfterAuditRequest goMainActivity");
        }else{
            Log.d("广告加载", "doSomethingAfterAuditRequest 非审核状态，展示开屏广告");
            startupView.showAd();
        }
    }

    /**
     * 存储权限 授权结果
     *
     * @param granted
     * @param deniedForever
     */
    private void onPermissionResult(boolean isAuditEnv, boolean isAllGranted, List<String> granted,
                                            List<String> deniedForever) {
        // Both branches end in afterPermission, so a denial never stops startup. Only the tracked
        // events and the debug toast differ.
        if (isAllGranted) {
            trackPermission();
            SensorDataUtils.INSTANCE.trackFirstStart("设备权限授权成功");
            SensorDataUtils.INSTANCE.trackCommonProcess("授权业务权限",true);
            afterPermission(isAuditEnv);
        } else {
            trackPermission();
            SensorDataUtils.INSTANCE.trackCommonProcess("授权业务权限",false);
            SensorDataUtils.INSTANCE.trackFirstStart("设备权限授权失败");
            if (TestUtils.isDebug()) {
                Toast.makeText(this, "没有存储权限将无法获取测试环境修改的设备ID", Toast.LENGTH_SHORT).show();
            }
            afterPermission(isAuditEnv);

        }
    }

    /**
     * 权限
     */
    private void trackPermission() {
        // Re-checks the actual permission state instead of trusting isAllGranted.
        String result = PermissionUtils.isGranted("STORAGE") ? "授权成功" : "授权失败";
        SensorDataUtils.INSTANCE.trackPermissionAuthority("存储", result);
    }


}
