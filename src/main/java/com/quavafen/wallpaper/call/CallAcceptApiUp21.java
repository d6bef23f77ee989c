/*
 * Answers a ringing call by finding the telephony server's active media session and sending it one
 * headset-hook button press, the signal a wired headset's button gives. It returns true once the
 * press is sent, and false when no such session is active or any step throws.
 */
package com.quavafen.wallpaper.call;

import android.content.ComponentName;
import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.view.KeyEvent;

import androidx.annotation.RequiresApi;

import java.util.List;

public class CallAcceptApiUp21 implements ICallAccept {

	@Override
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public boolean acceptCall(Context ctx) {
		try {
			MediaSessionManager mediaSessionManager = (MediaSessionManager) ctx.getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
			// getActiveSessions checks the caller against this notification listener component, so
			// unless that listener is enabled the call throws and control ends in the catch below.
			List<MediaController> controllerList = mediaSessionManager.getActiveSessions(new ComponentName(ctx.getApplicationContext(), CallNotificationService.class));
			for (MediaController mediaController : controllerList) {
				if ("com.android.server.telecom".equals(mediaController.getPackageName())) {
					// A down event followed by an up event makes one complete press of the button.
					mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
					mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
