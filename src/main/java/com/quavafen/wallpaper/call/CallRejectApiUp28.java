/*
 * Ends the current call through TelecomManager on API 28 and above. It returns true once endCall
 * is invoked, whatever endCall reports, and returns false without calling it when the service is
 * missing or ANSWER_PHONE_CALLS is not granted.
 */
package com.quavafen.wallpaper.call;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telecom.TelecomManager;

import androidx.annotation.RequiresApi;

/**
 * Description ： 挂断电话api 28 及以上
 */
public class CallRejectApiUp28 implements ICallReject {

    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public boolean rejectCall(Context context) {
        TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (tm != null && context.checkSelfPermission(android.Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
            tm.endCall();
            return true;
        }
        return false;
    }
}
