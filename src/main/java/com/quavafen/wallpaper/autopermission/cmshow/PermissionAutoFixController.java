package com.quavafen.wallpaper.autopermission.cmshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.quavafen.wallpaper.autopermission.AccessibilityClient;
import com.quavafen.wallpaper.autopermission.accessibility.AccessibilityDirectorInstance;
import com.quavafen.wallpaper.autopermission.accessibility.handler.SrvMessageHandlerImp;
import com.quavafen.wallpaper.autopermission.activity.PermissionGuideActivity;
import com.quavafen.wallpaper.autopermission.model.AccessibilityInternalSetting;
import com.quavafen.wallpaper.autopermission.model.PermissionRuleBean;
import com.quavafen.wallpaper.autopermission.model.RuleBean;
import com.quavafen.wallpaper.autopermission.permissionfix.PermissionFixMgr;
import com.quavafen.wallpaper.autopermission.ui.IAutoFixView;
import com.quavafen.wallpaper.autopermission.utils.AccessibilityUtil;
import com.quavafen.wallpaper.autopermission.utils.AutoPermissionHelper;

import java.util.List;

/**
 * The one-key fix: once the user has switched the app's accessibility service on (the system's
 * accessibility settings open with a guide, and the controller waits up to two minutes), the
 * service fixes the scene's permissions and the view shows the progress.
 */
public class PermissionAutoFixController implements IPermissionController, PermissionFixMgr.OnPermissionFixMgrCallback {

    private static final long WAIT_STEP_MILLIS = 1000;
    private static final int WAIT_STEPS = 120;

    private final IAutoFixView mAutoFixView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Activity mActivity;
    private AccessibilityClient.OnAccessibilityClientCallback mCallback;
    private boolean mFinished;
    private int mWaitedSteps;
    private int mTotal;
    private int mDone;

    private final Runnable mWaitForServiceTask = new Runnable() {
        @Override
        public void run() {
            if (AccessibilityUtil.isAccessibilityEnabled(mActivity)) {
                startFix();
            } else if (++mWaitedSteps < WAIT_STEPS) {
                mHandler.postDelayed(this, WAIT_STEP_MILLIS);
            } else if (mCallback != null) {
                // the service never came on: nothing was fixed
                mCallback.onFinish(permissionTypes().length);
            }
        }
    };

    public PermissionAutoFixController(IAutoFixView autoFixView) {
        mAutoFixView = autoFixView;
    }

    @Override
    public void init(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void requestPermission() {
        mFinished = false;
        stopTimerTask();
        if (AccessibilityUtil.isAccessibilityEnabled(mActivity)) {
            startFix();
            return;
        }
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
        PermissionGuideActivity.startPermissionGuideActivityWithAccessibility(mActivity,
                "找到【" + AutoPermissionHelper.getAppName() + "】并开启服务");
        mWaitedSteps = 0;
        mHandler.postDelayed(mWaitForServiceTask, WAIT_STEP_MILLIS);
    }

    private int[] permissionTypes() {
        RuleBean ruleBean = AutoPermissionHelper.getInstance().getPermissionRuleBean();
        List<PermissionRuleBean> rules = ruleBean == null ? null : ruleBean.getPermissionRuleBeanList();
        int[] types = new int[rules == null ? 0 : rules.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = rules.get(i).getType();
        }
        return types;
    }

    private void startFix() {
        int[] types = permissionTypes();
        mTotal = types.length;
        mDone = 0;
        AccessibilityDirectorInstance.getInstance(mActivity).addListener(this);
        RuleBean ruleBean = AutoPermissionHelper.getInstance().getPermissionRuleBean();
        SrvMessageHandlerImp.getInstance(mActivity.getApplicationContext())
                .startFixPermission(new AccessibilityInternalSetting(ruleBean == null ? 0 : ruleBean.getSceneId(), types));
    }

    /**
     * Stops waiting for the service to come on.
     */
    public void stopTimerTask() {
        mHandler.removeCallbacks(mWaitForServiceTask);
    }

    private int progress() {
        return mTotal == 0 ? 100 : mDone * 100 / mTotal;
    }

    @Override
    public void onSinglePermissionFixStart(PermissionRuleBean ruleBean) {
        if (mAutoFixView != null) {
            mAutoFixView.onPermissionEvent(ruleBean.getType(), progress());
        }
    }

    @Override
    public void onSinglePermissionFixed(PermissionRuleBean ruleBean, boolean fixResult, int deviceId) {
        mDone++;
        if (mAutoFixView != null) {
            mAutoFixView.onPermissionEvent(ruleBean.getType(), progress());
        }
    }

    @Override
    public void onActionExecute(int nState) {
    }

    /**
     * The client reports the end; this controller only stops listening.
     */
    @Override
    public void onFixFinished(boolean isSemiAutoSetting) {
        mFinished = true;
        AccessibilityDirectorInstance.getInstance(mActivity).removeListener(this);
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public void onFinished() {
        stopTimerTask();
        if (mActivity != null) {
            AccessibilityDirectorInstance.getInstance(mActivity).removeListener(this);
        }
    }

    @Override
    public void release() {
        onFinished();
        if (mActivity != null) {
            AccessibilityDirectorInstance.getInstance(mActivity).stopFix();
        }
    }

    @Override
    public void setOnAccessibilityClientCallback(AccessibilityClient.OnAccessibilityClientCallback listener) {
        mCallback = listener;
    }
}
