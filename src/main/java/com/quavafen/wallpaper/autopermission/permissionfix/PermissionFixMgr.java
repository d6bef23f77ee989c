package com.quavafen.wallpaper.autopermission.permissionfix;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavafen.wallpaper.autopermission.accessibility.AccessibilityBridge;
import com.quavafen.wallpaper.autopermission.model.PermissionRuleBean;
import com.quavafen.wallpaper.autopermission.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fixes the rules' permissions one after another through the accessibility service: opens each
 * settings screen, taps the switch, goes back, and reports each result and the end.
 */
public class PermissionFixMgr implements IExecuteCallback {

    /**
     * Time for a settings screen to come up before its switch is looked for.
     */
    private static final long SCREEN_OPEN_DELAY = 1000;

    /**
     * The flags that stand for the permissions the system does not report, as the fixer's
     * confirm dialogs store them.
     */
    static final Map<Integer, String> CONFIRMED_FLAGS = new HashMap<>();

    static {
        CONFIRMED_FLAGS.put(1, "float_window_permission");
        CONFIRMED_FLAGS.put(3, "cm_permission_auto_start");
        CONFIRMED_FLAGS.put(31, "write_system_setting");
        CONFIRMED_FLAGS.put(32, "screen_lock_display");
        CONFIRMED_FLAGS.put(100, "start_bg_activity");
    }

    public interface OnPermissionFixMgrCallback {
        void onActionExecute(int nState);

        void onSinglePermissionFixed(PermissionRuleBean ruleBean, boolean fixResult, int deviceId);

        void onFixFinished(boolean isSemiAutoSetting);

        void onSinglePermissionFixStart(PermissionRuleBean ruleBean);
    }

    private final Context mContext;
    private final List<PermissionRuleBean> mRules;
    private final OnPermissionFixMgrCallback mCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mIndex;
    private PermissionRuleBean mCurrentRule;
    private IActionExecutor mExecutor;
    private boolean mStopped;

    public PermissionFixMgr(Context context, List<PermissionRuleBean> rules, OnPermissionFixMgrCallback callback) {
        mContext = context.getApplicationContext();
        mRules = rules;
        mCallback = callback;
    }

    public void start() {
        mHandler.post(this::next);
    }

    public void stop() {
        mStopped = true;
        mHandler.removeCallbacksAndMessages(null);
        if (mExecutor != null && !mExecutor.isFinished()) {
            mExecutor.interrupt(IConstantCode.EXECUTE_CODE_INTERRUPT);
        }
    }

    private void next() {
        if (mStopped) {
            return;
        }
        if (mIndex >= mRules.size()) {
            mStopped = true;
            mCallback.onFixFinished(false);
            return;
        }
        mCurrentRule = mRules.get(mIndex++);
        mCallback.onSinglePermissionFixStart(mCurrentRule);
        if (PermissionHelper.checkPermissionByType(mContext, mCurrentRule.getType(), 3) == IConstantCode.PERMISSION_STATU_GRANT) {
            mCallback.onSinglePermissionFixed(mCurrentRule, true, 0);
            mHandler.post(this::next);
            return;
        }
        mCurrentRule.startActivityByIntentBean(mContext);
        mExecutor = new ClickActionExecutor(mCurrentRule.getActionTexts());
        AccessibilityBridge.getInstance().setActionExecutor(mExecutor);
        mHandler.postDelayed(() -> {
            mExecutor.prepare();
            mExecutor.execute(IConstantCode.CODE_ACTION_CLICK, this);
        }, SCREEN_OPEN_DELAY);
    }

    @Override
    public void onActionExecute(int code) {
        mCallback.onActionExecute(code);
    }

    @Override
    public void onActionChecked(boolean found) {
    }

    /**
     * A tapped switch of a permission the system does not report is stored as confirmed.
     */
    @Override
    public void onFinish(int code) {
        if (mStopped) {
            return;
        }
        mExecutor.performBack(code);
        String flag = CONFIRMED_FLAGS.get(mCurrentRule.getType());
        if (code == IConstantCode.EXECUTE_CODE_PERMISSION_GRANT && flag != null) {
            PreferencesUtils.getInstance(mContext).putBoolean(flag, true);
        }
        boolean fixed = PermissionHelper.checkPermissionByType(mContext, mCurrentRule.getType(), 3) == IConstantCode.PERMISSION_STATU_GRANT;
        mCallback.onSinglePermissionFixed(mCurrentRule, fixed, 0);
        mHandler.post(this::next);
    }
}
