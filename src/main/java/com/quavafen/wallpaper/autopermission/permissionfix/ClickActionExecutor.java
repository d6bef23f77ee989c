package com.quavafen.wallpaper.autopermission.permissionfix;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.quavafen.wallpaper.autopermission.accessibility.AccessibilityBridge;

import java.util.List;

/**
 * One fix step on the settings screen in front: finds the first node showing one of the texts and
 * taps it, or its nearest tappable parent.
 */
public class ClickActionExecutor implements IActionExecutor {

    private final List<String> mTexts;
    private AccessibilityService mService;
    private IExecuteCallback mCallback;
    private boolean mFinished;
    private int mResultCode = -1;

    public ClickActionExecutor(List<String> texts) {
        mTexts = texts;
    }

    @Override
    public void prepare() {
        mService = AccessibilityBridge.getInstance().getAccessibilityService();
    }

    @Override
    public void execute(int code, IExecuteCallback callback) {
        mCallback = callback;
        if (mFinished) {
            return;
        }
        if (mService == null) {
            onFinish(IConstantCode.EXECUTE_CODE_NO_SERVICE);
            return;
        }
        AccessibilityNodeInfo root = mService.getRootInActiveWindow();
        if (root == null) {
            onFinish(IConstantCode.EXECUTE_CODE_ROOT_NODE_IS_NULL);
            return;
        }
        for (String text : mTexts) {
            if (text == null || text.isEmpty()) {
                continue;
            }
            for (AccessibilityNodeInfo node : root.findAccessibilityNodeInfosByText(text)) {
                AccessibilityNodeInfo target = node;
                while (target != null && !target.isClickable()) {
                    target = target.getParent();
                }
                if (target != null) {
                    boolean clicked = target.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                    callback.onActionChecked(true);
                    callback.onActionExecute(code);
                    onFinish(clicked ? IConstantCode.EXECUTE_CODE_PERMISSION_GRANT : IConstantCode.EXECUTE_CODE_OPERATION_NODE_CLICK_FAILED);
                    return;
                }
            }
        }
        callback.onActionChecked(false);
        onFinish(IConstantCode.EXECUTE_CODE_LOCATE_NODE_IS_NULL);
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public void onFinish(int code) {
        if (mFinished) {
            return;
        }
        mFinished = true;
        mResultCode = code;
        if (mCallback != null) {
            mCallback.onFinish(code);
        }
    }

    @Override
    public void interrupt(int code) {
        onFinish(code);
    }

    @Override
    public void performBack(int code) {
        if (mService != null) {
            mService.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
        }
    }

    @Override
    public int getResultCode() {
        return mResultCode;
    }

    /**
     * The tap runs once the screen had time to come up, so events are not needed.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }
}
