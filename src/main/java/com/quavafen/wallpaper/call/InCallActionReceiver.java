/*
 * Handles the app's in-call broadcasts in two modes: a CALL_IN broadcast sets the ad SDK's
 * lock-screen flag, and any other broadcast acts as a call control. As a call control it either
 * toggles the speaker and refreshes the in-call notification view, or hangs up, through the shared
 * CallManager.
 */
package com.quavafen.wallpaper.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quavafen.wallpaper.utils.SpUtil;
import com.quavafen.wallpaper.widgets.InCallNotifyViewAgent;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

public class InCallActionReceiver extends BroadcastReceiver {

    public static final String ACTION_CALL_IN = "com.quavafen.intent.action.CALL_IN";

    private static final String TAG = InCallActionReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        // This branch returns early, so a CALL_IN broadcast never toggles the speaker or hangs up;
        // a missing showlock extra falls back to the stored preference.
        if (TextUtils.equals(ACTION_CALL_IN, intent.getAction())) {
            boolean showAd = intent.getBooleanExtra("showlock", SpUtil.getKeyLockScreenAd());
            SceneAdSdk.setNeedLockerScreen(showAd);

            Log.d(TAG, "showlock = " + showAd);
            return;
        }

        // Below API 23, every broadcast other than CALL_IN is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String value = intent.getStringExtra("value");
            // Only the exact value voice toggles the speaker; any other value, including a missing
            // extra read as null, hangs up the call.
            if ("voice".equals(value)) {
                if (CallManager.getInstance().isSpeaker()) {
                    CallManager.getInstance().setSpeaker(false);
                } else {
                    CallManager.getInstance().setSpeaker(true);
                }

                // The null check lets the speaker toggle still apply when getInstance returns no
                // notification view to refresh.
                if (InCallNotifyViewAgent.getInstance() != null) {
                    InCallNotifyViewAgent.getInstance().updateVoiceState();
                }
            } else {
                CallManager.getInstance().hangupCall();
            }
        }

    }
}
