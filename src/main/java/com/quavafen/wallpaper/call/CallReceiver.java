/*
 * Tracks the phone's call state to drive a call window over incoming calls. Broadcasts mostly just
 * capture the caller's number. On the first one they also fetch the window and register one static
 * PhoneStateListener with the TelephonyManager, and that listener does the real work. Ringing
 * shows the window, and going off-hook records the answer time and hides it. A return to idle
 * shows a summary with the talk duration. The static fields carry state between broadcasts and
 * listener callbacks.
 */
package com.quavafen.wallpaper.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telecom.Call;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.quavafen.wallpaper.utils.ThemeDataUtil;

public class CallReceiver extends BroadcastReceiver {
    /** 启动action */
    public static final String ACTION_LAUNCH_RECEIVER = "com.quavafen.weather.intent.action.LAUNCH";
    /** 来电action */
    public static final String ACTION_CALL_IN = "com.quavafen.weather.intent.action.CALL_IN";

    private static final String TAG = CallReceiver.class.getSimpleName();

    private static TelephonyManager mTelePhonyManager;
    private static CallFloatWindow mCallFloatWindow;
    /** 是否响过铃 */
    private static boolean mHasRing = false;
    /** 是否接听过 */
    private static boolean mHasAccept = false;
    /**
     * Last call state the listener acted on. It starts at idle, so an idle callback arriving
     * before any other state is ignored.
     */
    private static int mState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Wall-clock time in ms of the latest off-hook. The idle branch subtracts it from the hangup
     * time to get the duration.
     */
    private static long mAcceptTime;
    /**
     * Last non-empty caller number taken from a broadcast extra. It is used whenever the
     * listener's own number argument is empty.
     */
    private static String mPhoneNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            Log.d(TAG, "action = " + action);
            // Boot, launch and outgoing-call broadcasts are only logged. None of them fetches the
            // window or registers the listener.
            if (TextUtils.equals(Intent.ACTION_BOOT_COMPLETED, action)) { // 开机启动，不处理
            } else if (TextUtils.equals(ACTION_LAUNCH_RECEIVER, action)) { // 不处理
            } else if (TextUtils.equals(Intent.ACTION_NEW_OUTGOING_CALL, action)) { // 拨号，不处理
            } else if (TextUtils.equals(ACTION_CALL_IN, action)) { // 来电
                // Sets one of the two flags the idle branch needs before it shows a summary, even
                // before the listener reports ringing.
                mHasRing = true;
                if (mCallFloatWindow == null) {
                    mCallFloatWindow = CallFloatWindow.getInstance(context);
                }
                // The listener is registered only once. After the first broadcast the manager is
                // non-null, so later broadcasts never add it again.
                if (mTelePhonyManager == null) {
                    mTelePhonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    mTelePhonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            } else { // 其他广播，读取来电号码
                String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                Log.d(TAG, "number = " + number);
                // An empty or missing extra keeps the previously stored number instead of clearing
                // it.
                if (!TextUtils.isEmpty(number)) {
                    mPhoneNumber = number;
                }
                if (mCallFloatWindow == null) {
                    mCallFloatWindow = CallFloatWindow.getInstance(context);
                }
                if (mTelePhonyManager == null) {
                    mTelePhonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    mTelePhonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        }
    }

    private static PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int _state, String phoneNumber) {
            super.onCallStateChanged(_state, phoneNumber);
            // Spaces are stripped, so "138 0000 0000" becomes "13800000000".
            if (!TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = phoneNumber.replace(" ", "");
            }

            // While CallManager holds a call, the listener does nothing at all, not even updating
            // mState.
            if (CallManager.getInstance().getFirstCall() != null) {
                return;
            }

            // The state is re-read from the manager rather than taken from the callback argument.
            int state = mTelePhonyManager.getCallState();
            Log.d(TAG, "state = " + state + ", phone = " + phoneNumber);

            // Repeated reports of the same state are dropped, so two RINGING callbacks in a row
            // show the window only once.
            if (mState == state) {
                return;
            }

            // mState is updated before the idle branch's early return, so a hangup that is skipped
            // there still counts as the last state seen.
            mState = state;
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: {  // 空闲
                    Log.d(TAG, "挂断");
                    // STATE_DISCONNECTED 是 CallService.onCallRemoved 中设置的状态
                    if (CallManager.getInstance().getCallState() != Call.STATE_DISCONNECTED) {
                        return;
                    }
                    // The window is hidden on every hangup. The summary appears only if the call
                    // both rang and was answered. Example: accepted at 1000 ms and hung up at
                    // 91000 ms gives 90000 ms. Both flags reset on every hangup, so a missed call
                    // does not count as having rung for the next one.
                    mCallFloatWindow.hide();
                    if (mHasRing && mHasAccept) {  // 响过铃，并接听
                        mCallFloatWindow.showIdle(TextUtils.isEmpty(phoneNumber) ? mPhoneNumber : phoneNumber, System.currentTimeMillis() - mAcceptTime);
                    }
                    mHasRing = false;
                    mHasAccept = false;
                    break;
                }

                case TelephonyManager.CALL_STATE_RINGING: { // 响铃
                    Log.d(TAG, "响铃");
                    mHasRing = true;
                    mCallFloatWindow.show(TextUtils.isEmpty(phoneNumber) ? mPhoneNumber : phoneNumber);
                    // A per-contact theme is looked up first, and the globally set theme is read
                    // only when the contact has none.
                    if (ThemeDataUtil.getSingleContactTheme(TextUtils.isEmpty(phoneNumber) ? mPhoneNumber : phoneNumber) == null) {
                        ThemeDataUtil.getCurrentSettingTheme();
                    }
                    break;
                }

                case TelephonyManager.CALL_STATE_OFFHOOK: { // 接听或拨打
                    Log.d(TAG, "接听或拨打");
                    mHasAccept = true;
                    // Recorded on every off-hook. The idle branch later subtracts it from the
                    // hangup time.
                    mAcceptTime = System.currentTimeMillis();
                    mCallFloatWindow.hide();
                    break;
                }

                default:
                    break;
            }
        }
    };
}
