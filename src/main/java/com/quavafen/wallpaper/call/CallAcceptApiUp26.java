/*
 * Answers the ringing call through the telecom service, but only when that service exists and the
 * answer-phone-calls permission is granted; true means the request was made, not that the call
 * connected.
 */
package com.quavafen.wallpaper.call;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telecom.TelecomManager;

import androidx.annotation.RequiresApi;

public class CallAcceptApiUp26 implements ICallAccept {

	@Override
	@RequiresApi(api = Build.VERSION_CODES.O)
	public boolean acceptCall(Context ctx) {
		TelecomManager telecomManager = (TelecomManager) ctx.getSystemService(Context.TELECOM_SERVICE);
		if (telecomManager != null && ctx.checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
			telecomManager.acceptRingingCall();
			return true;
		}
		return false;
	}
}
