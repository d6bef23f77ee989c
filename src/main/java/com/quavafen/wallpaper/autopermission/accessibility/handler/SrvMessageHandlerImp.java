/*
 * A process-wide singleton turns start, stop and flag requests into messages on its own Handler,
 * so the work runs on the thread whose Looper built the first instance rather than on the caller's
 * thread. Start carries an AccessibilityInternalSetting in a Bundle and hands it to
 * AccessibilityDirectorInstance.startFix, stop calls stopFix, and the flag message only updates
 * isFixing.
 */
package com.quavafen.wallpaper.autopermission.accessibility.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quavafen.wallpaper.autopermission.accessibility.AccessibilityDirectorInstance;
import com.quavafen.wallpaper.autopermission.model.AccessibilityInternalSetting;

public class SrvMessageHandlerImp extends MessageHandlerImp {
    public static final int MSG_WHAT_START = 1;
    public static final int MSG_WHAT_SET_FLAG = 2;
    public static final int MSG_WHAT_STOP = 3;
    private static final String ACTION_START_PERMISSION_LIST = "action_start_permission_list";
    private static final String ACTION_START_INTERNAL_SETTING = "action_start_internal_setting";

    private static SrvMessageHandlerImp sInstance;
    private boolean isFixing = false;
    private Context mContext = null;

    private SrvMessageHandlerImp(Context context) {
        mContext = context;
        // The no-argument Handler binds to the Looper of the constructing thread, so the first
        // getInstance call must come from a thread that has one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_WHAT_START) {
                    Bundle bundle = msg.getData();
                    AccessibilityInternalSetting setting = bundle.getParcelable(ACTION_START_INTERNAL_SETTING);
                    AccessibilityDirectorInstance.getInstance(mContext).startFix(mContext, setting);
                } else if (msg.what == MSG_WHAT_STOP) {
                    AccessibilityDirectorInstance.getInstance(mContext).stopFix();
                } else if (msg.what == MSG_WHAT_SET_FLAG) {
                    // An arg1 of 1 sets the flag; any other value, including the 0 that
                    // sendFixFlag(false) sends, clears it.
                    isFixing = msg.arg1 == 1;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Lazily creates the instance without synchronization; the Context from the first call is
     * kept, and later Context arguments are ignored.
     */
    public static SrvMessageHandlerImp getInstance(Context context) {
        if (sInstance == null)
            sInstance = new SrvMessageHandlerImp(context);
        return sInstance;
    }

    public void stopFixPermission() {
        sendMessage(MSG_WHAT_STOP, 0);
    }

    public void startFixPermission(AccessibilityInternalSetting accessibilityInternalSetting) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ACTION_START_INTERNAL_SETTING, accessibilityInternalSetting);
        sendMessageWithBundle(MSG_WHAT_START, bundle);
    }

    public void sendFixFlag(boolean isFix) {
        if (isFix)
            sendMessage(MSG_WHAT_SET_FLAG, 1);
        else
            sendMessage(MSG_WHAT_SET_FLAG, 0);
    }

}
