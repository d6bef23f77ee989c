/*
 * Hosts the dialing and in-call screens, and keeps an ongoing call visible after the activity
 * leaves the foreground. The launch intent's extra key picks the fragment: "state" also starts a
 * one-second call timer, and "select" also opens a phone account picker. onNewIntent re-runs the
 * same choice. EventBus messages drive the call: what 8 updates the number and the ringing/dialing
 * text, and what 3 ends the call, hands its length to CallManager and may open the call-ended
 * screen. While the call is live and the activity is stopped, an overlay window and a notification
 * with id 1001 are shown; resume, hang-up and finish remove them. A proximity sensor toggles a
 * screen-off wake lock.
 */
package com.quavafen.wallpaper.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telecom.Call;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.ui.BaseSimplePresenter;
import com.quavafen.base.utils.StatusBarUtil;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.adapter.PhoneSelectAdapter;
import com.quavafen.wallpaper.autopermission.permissionfix.PermissionHelper;
import com.quavafen.wallpaper.call.CallFloatWindow;
import com.quavafen.wallpaper.call.CallManager;
import com.quavafen.wallpaper.fragment.DialFragment;
import com.quavafen.wallpaper.fragment.InCallFragment;
import com.quavafen.wallpaper.model.bean.CallEndedData;
import com.quavafen.wallpaper.widgets.InCallFloatView;
import com.quavafen.wallpaper.widgets.InCallNotifyViewAgent;
import com.obraren.sceneadsdk.base.common.MessageEvent;
import com.obraren.xmoss.utils.RomUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 来电和拨号页面
 */
public class CallActivity extends WallpaperBaseActivity implements SensorEventListener {

    /**
     * Also used as the wake lock tag.
     */
    private final String TAG = getClass().getSimpleName();
    private SensorManager mSensorManager;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;
    private Sensor mSensor;
    /**
     * Seconds counted since the timer started, one per tick; given to CallManager as seconds and
     * to CallEndedData as milliseconds.
     */
    private int time;
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    /**
     * Last "mm:ss" text, shared by the notification and the overlay.
     */
    private String timeTips;
    private InCallNotifyViewAgent mNotifyView;
    private InCallFloatView mFloatView;
    /**
     * Set when the hang-up event arrives, so onStop no longer shows the overlay and notification.
     */
    private boolean isHandUp;
    /**
     * Created on the main thread with the activity and carries the timer ticks; onDestroy clears
     * its callbacks and nulls it.
     */
    private Handler mHandler = new Handler();
    /**
     * Set by finish and cleared in onResume; it is one of the guards in onStop.
     */
    private boolean isFinish;

    @Override
    public int getLayoutId() {
        return R.layout.activity_call;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        StatusBarUtil.setTranslate(this, false);

        // Custom notification layout; the agent writes the number, state and time into it.
        RemoteViews customerView = new RemoteViews(
            getPackageName(),
            R.layout.notification_layout);
        mNotifyView = new InCallNotifyViewAgent(customerView, this);

        // Hides the separate call float window while this screen is showing.
        CallFloatWindow.getInstance(this).hide();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window flags must be set before super.onCreate. On a vivo X9, show-when-locked is added
        // only when the permission check for type 32 returns 3; otherwise only turn-screen-on is
        // added.
        if (RomUtils.isVivo() && Build.MODEL.equals("vivo X9")) {
            if (PermissionHelper.checkPermissionByType(getApplicationContext(), 32, 4) != 3) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        handleIntent();

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (null != mSensorManager) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }

        mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (null != mPowerManager) {
            // A wake lock of this kind turns the screen off while it is held; onSensorChanged
            // acquires and releases it.
            mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                TAG);
        }
    }

    @Override
    public BaseSimplePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back and Home, so these keys do not close the call screen.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != mSensorManager) {
            // Removes the listener registered in onResume.
            mSensorManager.unregisterListener(this);
        }

        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        if (null != mHandler) {
            // Drops pending timer ticks so that none runs after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        mWakeLock = null;
        mPowerManager = null;
    }


    private void handleIntent() {
        Intent intent = getIntent();
        // The first matching extra wins. An intent with none of these keys leaves the fragment
        // container as it is. commitAllowingStateLoss lets the transaction run from onNewIntent
        // even after state was saved.
        if (intent.hasExtra("state")) {
            // A connected call: the timer starts here, and startTimeCount ignores any later call
            // once the runnable exists.
            startTimeCount();
            getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_call_container, new DialFragment(), "dial")
                .commitAllowingStateLoss();
        } else if (intent.hasExtra("select")) {
            getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_call_container, new DialFragment(), "dial")
                .commitAllowingStateLoss();
            showSelect();
        } else if (intent.hasExtra("ring")) {
            getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_call_container, new InCallFragment(), "incall")
                .commitAllowingStateLoss();
        } else if (intent.hasExtra("dial")) {
            getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_call_container, new DialFragment(), "dial")
                .commitAllowingStateLoss();
        }
    }

    /**
     * Main thread mode keeps the RemoteViews and overlay updates on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(MessageEvent event) {
        switch (event.getWhat()) {
            case 8:
                // For event 8, the event data is shown as the number, and the state text follows
                // CallManager's current call state.
                mNotifyView.setNumber(event.getData());
                mNotifyView.setState(
                    CallManager.getInstance().getCallState() == Call.STATE_RINGING ? "来电中" : "拨号中");
                if (mFloatView != null) {
                    mFloatView.updateTime(
                        CallManager.getInstance().getCallState() == Call.STATE_RINGING ? "来电中" : "拨号中");
                }
                break;
            case 3:
                // Hang-up. A call whose timer never started still has time 0, so no call-ended
                // screen opens. For example, 75 ticks give 75 s to CallManager and 75000 ms to
                // CallEndedData.
                isHandUp = true;
                CallManager.getInstance().setCallTime(time);
                if (time > 0) {
                    CallEndedActivity.start(Utils.getApp(),
                        new CallEndedData(CallManager.getInstance().getPhoneNumber(), time * 1000));
                }
                // Removes the notification and overlay before finishing. finish calls this again,
                // but by then both fields are null.
                closeNotifyAndFloatWindow();
                finish();
                CallFloatWindow.getInstance(getApplicationContext()).hide();
                break;
            default:
                break;
        }
    }

    /**
     * checkSelfPermission on Activity needs API 23, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void showSelect() {
        TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
        // Without READ_PHONE_STATE the method returns and no picker is shown.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
            != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        List<PhoneAccountHandle> phoneAccounts = telecomManager.getCallCapablePhoneAccounts();
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        // Not cancelable, so the user must pick an account or press cancel.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_phone_select, null);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        PhoneSelectAdapter phoneSelectAdapter = new PhoneSelectAdapter(phoneAccounts, this);
        phoneSelectAdapter.setOnItemClickListener(new PhoneSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same list that was given to the adapter. The chosen
                // account goes to the first call, and true asks to set it as the default.
                PhoneAccountHandle phoneAccountHandle = phoneAccounts.get(position);
                CallManager.getInstance().getFirstCall()
                    .phoneAccountSelected(phoneAccountHandle, true);
                dialog.dismiss();
            }
        });
        recyclerView.setAdapter(phoneSelectAdapter);
        final TextView cancel = dialogView.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Tracker.onClick(view);
                // Cancel hangs up the call and closes this screen as well as the dialog.
                CallManager.getInstance().hangupCall();
                CallActivity.this.finish();
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        dialog.setContentView(dialogView);
        dialog.show();
    }

    private void startTimeCount() {
        // timeCount is never reset to null, so the timer starts at most once per activity
        // instance.
        if (null != timeCount) {
            return;
        }
        time = 0;
        // Posts "00:00" with what 21 at once, so listeners show zero before the first tick.
        EventBus.getDefault().post(
            new MessageEvent(21, "00:00"));
        if (null == timeCount) {
            timeCount = new Runnable() {
                @Override
                public void run() {
                    time++;
                    // Splits the seconds into minutes and seconds, each padded to two digits. For
                    // 125 s, 125/60 = 2 gives "02" and 125%60 = 5 gives "05", so the text is
                    // "02:05". From 100 minutes on, the minutes take three digits.
                    int tmp = time % 60;
                    timeTips = (time / 60 > 9 ? time / 60 : "0" + time / 60) + ":"
                        + (tmp > 9 ? tmp : "0" + tmp);
                    EventBus.getDefault().post(
                        new MessageEvent(21, timeTips));

                    updateNotify();

                    if (mFloatView != null) {
                        mFloatView.updateTime(timeTips);
                    }


                    // Each tick schedules the next one a second later.
                    mHandler.postDelayed(this, 1000);
                }
            };
        }
        mHandler.postDelayed(timeCount, 1000);
    }

    private Runnable timeCount;

    private void updateNotify() {
        // Acts only while the notification is showing, that is after onStop. Re-notifying with id
        // 1001 replaces the existing notification.
        if (null != mNotificationManager && null != mNotification) {
            mNotifyView.updateTime(timeTips);
            mNotificationManager.notify(1001, mNotification);
        }
    }

    private void showNotify() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The channel id is the package name; the channel itself is created below on Android O and
        // later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getPackageName());
        Intent intent = new Intent(this, CallActivity.class);
        // CLEAR_TOP with SINGLE_TOP makes a tap return to the existing task entry instead of
        // stacking a new screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            0);
        // setOnlyAlertOnce stops the per-second re-notify from alerting again.
        builder.setContentTitle("正在通话").setContentText(timeTips).setContentIntent(pendingIntent)
            .setPriority(3).setChannelId(getPackageName())
            .setTicker("正在通话中")
            .setWhen(System.currentTimeMillis()).setDefaults(NotificationCompat.DEFAULT_ALL).setOnlyAlertOnce(true).setSmallIcon(R.mipmap.ic_launcher)
            .setCustomContentView(mNotifyView.getRemoteView());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same id has no effect, so this runs
            // safely on every call.
            NotificationChannel channel = new NotificationChannel(getPackageName(),
                getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }

        mNotification = builder.build();
        // Auto-cancel dismisses the notification when it is tapped.
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1001, mNotification);
    }

    @Override
    public void onSensorChanged(SensorEvent sensor) {
        if (mWakeLock == null || sensor.values == null
            || sensor.values.length == 0) {
            return;
        }
        // A reading of 0 means something is near the sensor. The lock is then taken with a
        // 10-minute timeout, and any other reading releases it. The isHeld checks keep acquire and
        // release from being repeated.
        if (sensor.values[0] == 0.0) {
            if (!mWakeLock.isHeld()) {
                mWakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
            }
        } else {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onResume() {
        super.onResume();
        isFinish = false;
        // Coming back to the front removes the overlay and notification that onStop added.
        closeNotifyAndFloatWindow();
        if (null != mSensor) {
            // Registered on every resume, but unregistered only in onDestroy.
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void closeNotifyAndFloatWindow() {
        if (null != mNotification) {
            // mNotificationManager is set whenever mNotification is, because showNotify sets both.
            mNotificationManager.cancel(1001);
            mNotification = null;
        }
        if (mFloatView != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(mFloatView);
            mFloatView = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The overlay and notification appear only when the screen is left with the call still
        // live: not hung up, not finished, not finishing or destroyed.
        if (!isHandUp && !isFinish && !isDestroyed() && !isFinishing()) {
            showFloatWindow();
            showNotify();
        }
    }

    private void showFloatWindow() {
        // At most one overlay exists at a time.
        if (mFloatView != null) {
            return;
        }
        mFloatView = new InCallFloatView(this);
        mFloatView.updateTime(
            CallManager.getInstance().getCallState() == Call.STATE_RINGING ? "来电中" : "拨号中");
        final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // O and later use the application overlay type; older versions use the system alert
            // type.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Not touch modal and not focusable, so touches outside the overlay and key input go to
        // whatever is behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.RGBA_8888;
        // Pinned to the top right corner.
        params.gravity = Gravity.END | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mFloatView.setOnClickListener(v -> {
            // A tap removes the overlay and reopens this activity. The intent carries none of the
            // extras, so handleIntent keeps the current fragment.
            if (!isFinishing() && !isDestroyed()) {
                wm.removeView(mFloatView);
                mFloatView = null;
                startActivity(new Intent(CallActivity.this, CallActivity.class));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        wm.addView(mFloatView, params);
    }

    @Override
    public void finish() {
        // isFinish stops onStop from re-adding the overlay and notification that
        // closeNotifyAndFloatWindow removes here.
        super.finish();
        isFinish = true;
        closeNotifyAndFloatWindow();
    }
}
