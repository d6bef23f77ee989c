/*
 * System in-call service that feeds the app's call screens. Binding registers the service with
 * CallManager, and unbinding clears it. Each added call is stored in CallManager along with its
 * state, and that state picks the screen. Ringing opens CallActivity, or on Oppo ROMs hands off to
 * CallReceiver. Dialing and account selection open CallActivity with different extras. Each
 * removed call marks CallManager as disconnected, posts an EventBus message and notifies
 * InCallActionReceiver.
 */
package com.quavafen.wallpaper.call;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.quavafen.wallpaper.activity.CallActivity;
import com.quavafen.wallpaper.utils.JumpUtil;
import com.quavafen.wallpaper.utils.SpUtil;
import com.obraren.sceneadsdk.base.common.BaseEvent;
import com.obraren.sceneadsdk.base.common.MessageEvent;
import com.obraren.xmoss.utils.RomUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统通话服务
 */
@RequiresApi(Build.VERSION_CODES.M)
public class CallService extends InCallService {
    private static final String TAG = CallService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        // Gives CallManager a reference to this service; onUnbind passes null to drop it.
        CallManager.getInstance().addInCallService(this);
        return super.onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        CallManager.getInstance().addInCallService(null);
        return super.onUnbind(intent);
    }

    @Override
    public void onBringToForeground(boolean showDialpad) {
        super.onBringToForeground(showDialpad);
    }

    // A call has been created for the specified Connection.
    // 每增加一个电话，调用一次方法
    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        // InCallActionReceiver hears about every new call with showlock false. The removal path
        // sends the same action with the stored lock-screen-ad setting instead.
        Intent intent = new Intent(this, InCallActionReceiver.class);
        intent.setAction("com.quavafen.intent.action.CALL_IN");
        intent.putExtra("showlock", false);
        sendBroadcast(intent);

        int state = call.getState();
        Log.d(TAG, "onCallAdded, state = " + state);
        CallManager.getInstance().addCall(call);
        // The call and its state are stored before any screen is started.
        CallManager.getInstance().setCallState(state);

        switch (state) {
            case Call.STATE_RINGING: // 响铃
                // On Oppo ROMs, ringing is handed to CallReceiver through its ACTION_CALL_IN
                // broadcast. Everywhere else, CallActivity is started with the ring extra.
                if (RomUtils.isOppo()) {
                    Intent in = new Intent(this, CallReceiver.class);
                    in.setAction(CallReceiver.ACTION_CALL_IN);
                    sendBroadcast(in);
                } else {
                    Intent in = new Intent(this, CallActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.putExtra("ring", true);
                    JumpUtil.startActivitySafely(this, in);
                }
                break;
            case Call.STATE_DIALING:  // 拨号
            case Call.STATE_CONNECTING:
                // Dialing and connecting share this branch, and CallActivity gets the dial extra
                // in both cases.
                Intent in = new Intent(this, CallActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("dial", true);
                JumpUtil.startActivitySafely(this, in);
                break;
            // A call that is added already disconnected opens no screen.
            case Call.STATE_DISCONNECTED: // 断开连接

                break;
            // The system needs the user to pick a phone account, such as which SIM, before the
            // call can proceed.
            case Call.STATE_SELECT_PHONE_ACCOUNT: // 选择账户
                Intent in1 = new Intent(this, CallActivity.class);
                in1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in1.putExtra("select", true);
                JumpUtil.startActivitySafely(this, in1);
                break;
        }
    }

    @Override
    public void onCallAudioStateChanged(CallAudioState audioState) {
        super.onCallAudioStateChanged(audioState);
    }

    // 每删除一个电话，调用一次方法
    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        Log.d(TAG, "onCallRemoved");
        CallManager.getInstance().removeCall(call);
        // CallReceiver's idle branch checks for this state before it shows its call summary.
        CallManager.getInstance().setCallState(Call.STATE_DISCONNECTED);
        BaseEvent<String> event = new MessageEvent();
        // Subscribers receive this as a MessageEvent with what set to 3.
        event.setWhat(3);
        EventBus.getDefault().post(event);

        Intent intent = new Intent(this, InCallActionReceiver.class);
        intent.setAction("com.quavafen.intent.action.CALL_IN");
        intent.putExtra("showlock", SpUtil.getKeyLockScreenAd());
        sendBroadcast(intent);
    }

    @Override
    public void onCanAddCallChanged(boolean canAddCall) {
        super.onCanAddCallChanged(canAddCall);
    }

    @Override
    public void onConnectionEvent(Call call, String event, Bundle extras) {
        super.onConnectionEvent(call, event, extras);
    }

    @Override
    public void onSilenceRinger() {
        super.onSilenceRinger();
    }


}
