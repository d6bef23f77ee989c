/*
 * Sets up permission fixing for one scene. init builds an AccessibilityClient from the scene's
 * AccessibilitySetting and picks an auto or manual IPermissionController by fix type. It registers
 * this object as the callback of both. When either reports a result through onFinish, the result
 * goes first to the listener set by setOnAccessibilityClientCallback, and then the controller is
 * marked finished. init must run first, because the controller and the context are only assigned
 * there.
 */
package com.quavafen.wallpaper.autopermission.cmshow;

import android.app.Activity;
import android.content.Context;

import com.quavafen.wallpaper.autopermission.AccessibilityClient;
import com.quavafen.wallpaper.autopermission.accessibility.AccessibilitySetting;
import com.quavafen.wallpaper.autopermission.permissionfix.PermissionHelper;
import com.quavafen.wallpaper.autopermission.ui.IAutoFixView;
import com.quavafen.wallpaper.utils.IMLog;

import java.lang.ref.WeakReference;

/**
 * DESCRIPTION: 权限修复时调用
 */
public class PermissionFixClientImpl implements AccessibilityClient.OnAccessibilityClientCallback {
    /**
     * 场景ID
     */
    private int mSceneId;

    /**
     * 自动修复权限
     */
    public static final int FIX_TYPE_AUTO = 0;

    /**
     * 手动允许权限
     */
    public static final int FIX_TYPE_MANUAL = 1;

    /**
     * 权限修复类型
     */
    private int mFixType = 0;

    /**
     * 权限处理者
     */
    private IPermissionController mPermissionController;

    /**
     * 无障碍客户端
     */
    private AccessibilityClient mAccessibilityClient;

    /**
     * Outside listener that receives every result passed to onFinish; while null, results are only
     * logged.
     */
    private AccessibilityClient.OnAccessibilityClientCallback mOnAccessibilityClientCallback;

    /**
     * Held weakly so this client does not keep the Activity alive; it is assigned only at the end
     * of init.
     */
    private WeakReference<Context> mContext;

    /**
     * 构造函数
     *
     * @param sceneId  场景ID
     * @param fixType  权限修改类型 0-自动修复权限 1-手动允许权限
     */
    public PermissionFixClientImpl(int sceneId, int fixType) {
        mSceneId = sceneId;
        mFixType = fixType;
    }

    /**
     * 释放权限
     */
    public void release() {
        // Releases the controller and then marks it finished; before init there is no controller
        // and nothing happens.
        if (mPermissionController != null) {
            mPermissionController.release();
            mPermissionController.onFinished();
        }
    }


    /**
     * 获取权限状态：2-需要请求权限 1-不需要
     */
    public int getPermissionStatus() {
        // Returns 2 when PermissionHelper says the scene still needs a request, otherwise 1; a
        // context that has already been collected also yields 1. mContext is assigned in init, so
        // this must not be called before it.
        if (mContext.get() != null) {
            if (PermissionHelper.needRequestPermission(mContext.get(), mSceneId)) {
                return 2;
            } else {
                return 1;
            }
        }
        return 1;
    }

    /**
     * 获取权限请求方式
     */
    public int getFixType() {
        return mFixType;
    }

    /**
     * 初始化
     */
    public void init(Context context, IAutoFixView autoFixView) {

        // A failure to load the scene's setting is printed and ignored, and the client is still
        // built with the setting as it stands.
        AccessibilitySetting setting = new AccessibilitySetting();
        try {
            setting.init(mSceneId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mAccessibilityClient = new AccessibilityClient(context, setting);
        mAccessibilityClient.setOnAccessibilityClientCallback(this);

        // fixType picks the controller: 0 gives the auto controller tied to autoFixView, and 1
        // gives the manual one. Callers are expected to pass one of these two values.
        if (mFixType == FIX_TYPE_AUTO) {
            mPermissionController = new PermissionAutoFixController(autoFixView);
        } else if (mFixType == FIX_TYPE_MANUAL) {
            mPermissionController = new PermissionManualFixController();
        }

        mPermissionController.setOnAccessibilityClientCallback(this);
        // The context is cast to Activity, so init needs an Activity.
        mPermissionController.init((Activity) context);

        mContext = new WeakReference<>(context);
    }

    /**
     * 权限修复完成
     *
     * @param nResult 结果
     */
    @Override
    public void onFinish(int nResult) {
        // The outside listener hears the result before the controller is told to finish.
        if (mOnAccessibilityClientCallback != null) {
            mOnAccessibilityClientCallback.onFinish(nResult);
        }

        if (mPermissionController != null) {
            mPermissionController.onFinished();
        }
        IMLog.d("Manual","---- nResult = " + nResult);
        // Prints the current call stack to show which path delivered the result.
        new Throwable().printStackTrace();
    }
    
    public void requestPermission() {
        if (mPermissionController != null) {
            // Starts the chosen controller's request; with the manual controller this arms its
            // two-minute timeout.
            mPermissionController.requestPermission();
        }
    }

    public void setOnAccessibilityClientCallback(AccessibilityClient.OnAccessibilityClientCallback callback) {
        mOnAccessibilityClientCallback = callback;
    }

    /**
     * 停止权限修复倒计时
     */
    public void stopControllerTimerTask() {
        // Only the auto controller has a countdown to stop; with the manual one this does nothing.
        if (mPermissionController != null && mPermissionController instanceof PermissionAutoFixController) {
            ((PermissionAutoFixController)mPermissionController).stopTimerTask();
        }
    }
}
