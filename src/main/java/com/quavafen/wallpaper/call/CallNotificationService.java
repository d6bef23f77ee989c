/*
 * Notification listener that adds no behaviour of its own and passes each posted notification to
 * the base class. CallAcceptApiUp21 names this component when asking for active media sessions,
 * which the system allows only for an enabled listener.
 */
package com.quavafen.wallpaper.call;

import android.annotation.SuppressLint;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.annotation.RequiresApi;

@SuppressLint("OverrideAbstract")
public class CallNotificationService  extends NotificationListenerService {
    @SuppressWarnings("unused")
    private static final String TAG = CallNotificationService.class.getSimpleName();

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
    }
}
