/*
 * Single shared holder of in-call state that the telecom callbacks, the overlay and the in-call
 * screen read and change. Callers pass in each added or removed Call and the CallService; addCall
 * registers one shared Call.Callback that keeps callState current, re-parses details and opens
 * CallActivity when a call becomes active, while parseCallInfo publishes the SIM id and caller
 * number over EventBus. Accept and reject go to implementations chosen once by API level in the
 * constructor, and hold, mute, speaker and DTMF act on the first tracked call or on the in-call
 * service while caching their flags here.
 */
package com.quavafen.wallpaper.call;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.Utils;
import com.quavafen.wallpaper.activity.CallActivity;
import com.quavafen.wallpaper.utils.JumpUtil;
import com.obraren.sceneadsdk.base.common.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class CallManager {

    private static final String TAG = CallManager.class.getSimpleName();

    private static CallManager sInstance;
    private long mCallTime;
    private CallService mCallService;

    /**
     * Maps each tracked Call to the callback registered on it; below API 23 the stored value is
     * null.
     */
    private ArrayMap mCallMap = new ArrayMap();

    private String mPhoneNumber;
    private String mPhoneId;

    private Call.Callback mCallback;
    private ICallAccept mCallAccept;
    private ICallReject mCallReject;

    private boolean isMuted;  //是否被设定静音了
    private boolean isSpeaker;  //是否是外放
    private boolean isHoldCall;  //是否保持通话

    /**
     * Starts as no call (disconnected); CallService sets it when a call is added or removed, and
     * each state change of a call keeps it current.
     */
    private int callState = Call.STATE_DISCONNECTED;

    private CallManager() {
        // Accept uses TelecomManager from API 26, the media-session headset press from API 21 and
        // a no-op below; reject uses CallRejectApiUp28 from API 28 and CallRejectImp otherwise.
        // Both stay fixed for the singleton's life.
        int apiVersion = Build.VERSION.SDK_INT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mCallAccept = new CallAcceptApiUp26();
        } else if (apiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            mCallAccept = new CallAcceptApiUp21();
        } else {
            mCallAccept = new CallAcceptApiLow();
        }

        if (apiVersion >= Build.VERSION_CODES.P) {
            mCallReject = new CallRejectApiUp28();
        } else {
            mCallReject = new CallRejectImp();
        }

    }

    /**
     * Forwards to the private parseCallInfo of the given manager; the callback in addCall calls it
     * on every details change.
     */
    public static void handleCallDetails(CallManager callManager, Call.Details details) {
        callManager.parseCallInfo(details);
    }

    public static CallManager getInstance() {
        if (sInstance == null) {
            synchronized (CallManager.class) {
                if (sInstance == null) {
                    sInstance = new CallManager();
                }
            }
        }
        return sInstance;
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void parseCallInfo(Call.Details details) {
        // Sources are tried in order: call extras, intent extras with the SIM slot match, the call
        // handle, then the gateway's original address; the first non-empty number is posted and
        // ends the search.
        if (details == null) {
            return;
        }

        if (details.getExtras() != null) {
            // Concatenating with "" turns a missing key into the text "null", which is why both
            // "null" and the empty string are rejected. Code 7 carries the SIM id and code 8 the
            // number.
            mPhoneId = details.getExtras().get("phoneId") + "";
            if (!("null".equals(mPhoneId)) && !("".equals(mPhoneId))) {
                EventBus.getDefault().post(new MessageEvent(7, mPhoneId));
            }
            // If "oi" is absent, mPhoneNumber holds the text "null" until a later source replaces
            // it, and getPhoneNumber returns that text if none does.
            mPhoneNumber = details.getExtras().get("oi") + "";
            if (!("null".equals(mPhoneNumber)) && !("".equals(mPhoneNumber))) {
                EventBus.getDefault().post(new MessageEvent(8, mPhoneNumber));
                return;
            }
        }

        if(details.getIntentExtras() != null){
            SubscriptionManager subscriptionManager = SubscriptionManager.from(Utils.getApp());
            if(details.getAccountHandle() != null){
                if (Utils.getApp().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    // Slot 0 is chosen when its ICCID equals the account handle id; any other
                    // result, including an empty slot 0, gives "1". Without READ_PHONE_STATE this
                    // branch posts no SIM id.
                    if(subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0) != null && (subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0).getIccId()).equals(details.getAccountHandle().getId())){
                        mPhoneId = "0";
                    }else {
                        mPhoneId = "1";
                    }
                    EventBus.getDefault().post(new MessageEvent(7, mPhoneId));
                }
            }

            mPhoneNumber = details.getIntentExtras().get("numbermarkinfo_number") + "";
            if (!("null".equals(mPhoneNumber)) && !("".equals(mPhoneNumber))) {
                EventBus.getDefault().post(new MessageEvent(8, mPhoneNumber));
                return;
            }
        }

        // For a tel: handle such as tel:5551234 the scheme-specific part is 5551234, which is
        // posted as the number.
        if (details.getHandle() != null && details.getHandle().getSchemeSpecificPart() != null) {
            mPhoneNumber = details.getHandle().getSchemeSpecificPart();
            if (!TextUtils.isEmpty(mPhoneNumber)) {
                EventBus.getDefault().post(new MessageEvent(8, mPhoneNumber));
                return;
            }
        }

        // Last source; if it yields nothing, mPhoneNumber keeps whatever an earlier step assigned.
        if (details.getGatewayInfo() != null && details.getGatewayInfo().getOriginalAddress()
                != null && details.getGatewayInfo().getOriginalAddress().getSchemeSpecificPart() != null) {
            mPhoneNumber = details.getGatewayInfo().getOriginalAddress().getSchemeSpecificPart();
            if (!TextUtils.isEmpty(mPhoneNumber)) {
                EventBus.getDefault().post(new MessageEvent(8, mPhoneNumber));
            }
        }
    }

    /**
     * True means the chosen strategy sent the request, not that the call connected.
     */
    public boolean acceptCall(Context ctx) {
        if (mCallAccept != null) {
            return mCallAccept.acceptCall(ctx);
        }

        return false;
    }

    public void addCall(Call call) {
        // Below API 23 no details are read and no callback is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            parseCallInfo(call.getDetails());

            // One callback object is created lazily and shared by every call, so all their state
            // changes write the same callState.
            if (mCallback == null) {
                mCallback = new Call.Callback() {
                    @Override
                    public void onConnectionEvent(Call call, String event, Bundle extras) {
                        super.onConnectionEvent(call, event, extras);
                    }

                    @Override
                    public void onDetailsChanged(Call call, Call.Details details) {
                        super.onDetailsChanged(call, details);
                        CallManager.handleCallDetails(CallManager.this, details);
                    }

                    @Override
                    public void onStateChanged(Call call, int state) {
                        super.onStateChanged(call, state);
                        setCallState(state);

                        // Each transition into STATE_ACTIVE, for example after an unhold, starts
                        // CallActivity again in a new task with state set to true.
                        if (state == Call.STATE_ACTIVE) {
                            //通话接通时跳转到通话界面
                            Intent intent = new Intent(Utils.getApp(), CallActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("state", true);

                            JumpUtil.startActivitySafely(Utils.getApp(), intent);
                        }
                    }
                };
            }
            call.registerCallback(mCallback);
        }

        // A call already tracked keeps its entry; all entries share the same callback anyway.
        if (!mCallMap.containsKey(call)) {
            mCallMap.put(call, mCallback);
        }
    }

    public void addInCallService(CallService callService) {
        mCallService = callService;
    }

    public int getCallState() {
        return callState;
    }

    public long getCallTime() {
        return mCallTime;
    }

    @TargetApi(23)
    public Call getFirstCall() {
        // ArrayMap orders keys by hash code, not by insertion, so with several calls the first key
        // is not necessarily the oldest call.
        if (mCallMap == null || mCallMap.isEmpty()) {
            return null;
        }
        return (Call) mCallMap.keyAt(0);
    }

    public CallService getInCallService() {
        return mCallService;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    @TargetApi(23)
    public void hangupCall() {
        Log.d(TAG, "hangupCall");
        // Disconnects only the first tracked call; the cached audio flags reset even when no call
        // is tracked.
        Call call = getFirstCall();
        if (call != null) {
            call.disconnect();
        }

        //重置状态
        isSpeaker = false;
        isHoldCall = false;
        isMuted = false;
    }

    /**
     * 是否保持通话
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void holdCall(boolean isHold) {
        // Skips when no call is tracked or the request matches the cached flag; the flag records
        // the last request made here and is not read back from the call.
        if (getInstance().getFirstCall() == null) {
            return;
        }

        if (isHold == isHoldCall) {
            return;
        }

        if (isHold) {
            getInstance().getFirstCall().hold();
        } else {
            getInstance().getFirstCall().unhold();
        }

        isHoldCall = isHold;
    }

    public boolean isHoldCall() {
        return isHoldCall;
    }

    public boolean isMuted() {
        return isMuted;
    }

    /**
     * 判断当前是否处于扬声器状态
     */
    public boolean isSpeaker() {
        return isSpeaker;
    }

    @TargetApi(23)
    public void playDtmf(char c) {
        // Plays on the first tracked call until stopDtmf; does nothing when no call is tracked.
        Call call = getFirstCall();
        if (call != null) {
            call.playDtmfTone(c);
        }
    }

    public boolean rejectCall(Context ctx) {
        if (mCallReject != null) {
            return mCallReject.rejectCall(ctx);
        }

        return false;
    }

    public void removeCall(Call call) {
        if (mCallMap.containsKey(call)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Unregisters the callback stored for this call; once the last call is removed,
                // the cached mute, speaker and hold flags return to false.
                call.unregisterCallback((Call.Callback) mCallMap.get(call));
            }
            mCallMap.remove(call);
            if (mCallMap.isEmpty()) {
                //重置状态
                isSpeaker = false;
                isHoldCall = false;
                isMuted = false;
            }
        }
    }

    public void setCallState(int state) {
        callState = state;
    }

    public void setCallTime(long time) {
        mCallTime = time;
    }

    /**
     * 设置静音状态, 只针对安卓版本>=6.0以上的手机
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setMuted(boolean muted) {
        // Skips when no in-call service is attached or the cached flag already matches, and
        // updates the flag only after asking the service.
        if (getInCallService() == null) {
            return;
        }

        if (muted == isMuted) {
            return;
        }

        getInCallService().setMuted(muted);
        isMuted = muted;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setSpeaker(boolean speaker) {
        if (getInCallService() == null) {
            return;
        }

        if (speaker == isSpeaker) {
            return;
        }

        // Turning the speaker off routes audio to a wired headset or the earpiece; the flag is
        // updated before the route request is sent.
        int audioRoute = speaker ? CallAudioState.ROUTE_SPEAKER : CallAudioState.ROUTE_WIRED_OR_EARPIECE;
        isSpeaker = speaker;
        getInstance().getInCallService().setAudioRoute(audioRoute);
    }

    @TargetApi(23)
    public void stopDtmf() {
        Call call = getFirstCall();
        if (call != null) {
            call.stopDtmfTone();
        }
    }
}
