/*
 * Relays on/off changes of system switches to the app as its own broadcasts. Each broadcast
 * carries one of the GO_ACTION_* actions, with an int state under the STATUS extra. GPS and mobile
 * data are watched by ContentObserver subclasses, which re-query the switch when a setting
 * changes. Wi-Fi, Bluetooth, hotspot, screen, vibrate, ringer and airplane mode are picked up by
 * one BroadcastReceiver. These are inner classes, so each belongs to one SwitchBroadcast instance.
 * All of them funnel through notifyStatus into sendOwnBroadcast, which uses that instance's stored
 * Context.
 */
package com.obraren.sceneadsdk.lockscreen.data.util;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import com.obraren.sceneadsdk.lockscreen.data.network.Gps;
import com.obraren.sceneadsdk.lockscreen.data.network.MobileData;
import com.obraren.sceneadsdk.lockscreen.data.network.WifiHotSpot;
import com.obraren.sceneadsdk.lockscreen.data.setting.VolumeInfo;

/**
 * 将系统的开关的广播发出来(用于通知开关状态的改变)
 *
 */

public class SwitchBroadcast {
    /**
     * The action constants below concatenate this value once, when the class is initialized, so
     * reassigning it later does not change them.
     */
    public static String actionPrefix = "xmscenesdk";
    /*系统状态的改变:开,关*/
    public static final int ON = 1;
    public static final int OFF = 0;
    /*key*/
    public static final String STATUS = actionPrefix + ".system.STATUS";
    /*gps开关状态发生改变*/
    public static final String GO_ACTION_GPS_CHANGED = actionPrefix + ".system.GO_ACTION_GPS_CHANGED";
    /*wifi开关状态发生改变*/
    public static final String GO_ACTION_WIFI_CHANGED = actionPrefix + ".system.GO_ACTION_WIFI_CHANGED";
    /*流量开关状态发生改变*/
    public static final String GO_ACTION_GPRS_CHANGED = actionPrefix + ".system.GO_ACTION_GPRS_CHANGED";
    /*蓝牙开关状态发生改变*/
    public static final String GO_ACTION_BLUETOOTH_CHANGED = actionPrefix + ".system.GO_ACTION_BLUETOOTH_CHANGED";
    /*wifi热点开关状态发生改变*/
    public static final String GO_ACTION_WIFI_HOTSPOT_CHANGED = actionPrefix + ".system.GO_ACTION_WIFI_HOTSPOT_CHANGED";
    /*屏幕开关状态发生改变*/
    public static final String GO_ACTION_SCREEN_CHANGED = actionPrefix + ".system.GO_ACTION_SCREEN_CHANGED";
    /*亮度的值改变*/
    public static final String GO_ACTION_SCREEN_BRIGHTNESS_CHANGED = actionPrefix + ".system.GO_ACTION_SCREEN_BRIGHTNESS_CHANGED";
    /*震动开关状态发生改变*/
    public static final String GO_ACTION_VIBRATE_CHANGED = actionPrefix + ".system.GO_ACTION_VIBRATE_CHANGED";
    /*铃声开关状态发生改变*/
    public static final String GO_ACTION_RINGER_CHANGED = actionPrefix + ".system.GO_ACTION_RINGER_CHANGED";
    /*飞行模式开关状态发生改变*/
    public static final String GO_ACTION_AIRPLANE_CHANGED = actionPrefix + ".system.GO_ACTION_AIRPLANE_CHANGED";
    /*同步开关状态发生改变*/
    public static final String GO_ACTION_AUTOSYNC_CHANGED = actionPrefix + ".system.GO_ACTION_AUTOSYNC_CHANGED";

    /**
     * Used to send every broadcast, and handed to the state queries in the observers through
     * getContext.
     */
    private Context mContext;

    public SwitchBroadcast(Context context) {
        mContext = context;
    }

    /**
     * 通知系统的状态的改变
     *
     * @param action
     * @param status
     */
    public static void notifyStatus(SwitchBroadcast broadcast, String action, int status) {
        // Static entry used by the inner observers and the receiver; it passes the status through
        // unchanged.
        broadcast.sendOwnBroadcast(action, status);
    }

    /**
     * 发送自定义的广播
     *
     * @param action
     * @param status
     */
    private void sendOwnBroadcast(String action, int status) {
        // A null or empty action is dropped silently and nothing is sent.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Intent it = new Intent(action);
        it.putExtra(STATUS, status);
        mContext.sendBroadcast(it);
    }

    /* GPS开关监听 */
    public class GPSObserver extends ContentObserver {
        /**
         * The handler given to ContentObserver decides which thread onChange runs on.
         */
        public GPSObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Which setting changed is ignored; the current GPS switch is re-read, so repeated
            // change calls send repeated broadcasts of the same state.
            if (Gps.isSwitchOpened(getContext(SwitchBroadcast.this))) {
                notifyStatus(SwitchBroadcast.this, GO_ACTION_GPS_CHANGED, SwitchBroadcast.ON);
            } else {
                notifyStatus(SwitchBroadcast.this, GO_ACTION_GPS_CHANGED, SwitchBroadcast.OFF);
            }
        }
    }

    /* 数据流量开关监听 */
    public class GPRSObserver extends ContentObserver {

        public GPRSObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Same pattern as GPS: the mobile data switch is re-queried on each change and
            // reported as ON or OFF.
            if (MobileData.isOn(getContext(SwitchBroadcast.this))) {
                notifyStatus(SwitchBroadcast.this, GO_ACTION_GPRS_CHANGED, SwitchBroadcast.ON);
            } else {
                notifyStatus(SwitchBroadcast.this, GO_ACTION_GPRS_CHANGED, SwitchBroadcast.OFF);
            }
        }
    }

    /**
     * Static accessor that lets the inner classes reach the outer instance's Context.
     */
    public static Context getContext(SwitchBroadcast broadcast){
        return broadcast.mContext;
    }

    public class Receiver extends BroadcastReceiver {

        /**
         * Private, so only SwitchBroadcast code can create a receiver bound to an instance.
         */
        private Receiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) { //WIFI开关
                // The raw WifiManager state code is forwarded, including the enabling and
                // disabling states, so listeners must compare it with WifiManager constants rather
                // than ON/OFF.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (-1 != state) {
                    notifyStatus(SwitchBroadcast.this, GO_ACTION_WIFI_CHANGED, state);
                }
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra yields -1, which is skipped; otherwise the raw BluetoothAdapter
                // state, such as STATE_TURNING_ON, is forwarded.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (-1 != state) {
                    notifyStatus(SwitchBroadcast.this, GO_ACTION_BLUETOOTH_CHANGED, state);
                }
            } else if (action.equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) { //WIFI热点开关
                // The hotspot action is matched by its literal string, and the state is taken from
                // WifiHotSpot.isOn instead of from the intent.
                if (WifiHotSpot.isOn(context)) {
                    notifyStatus(SwitchBroadcast.this, GO_ACTION_WIFI_HOTSPOT_CHANGED, SwitchBroadcast.ON);
                } else {
                    notifyStatus(SwitchBroadcast.this, GO_ACTION_WIFI_HOTSPOT_CHANGED, SwitchBroadcast.OFF);
                }
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) { //屏幕关闭
                // The screen state follows directly from which action arrived, with no query.
                notifyStatus(SwitchBroadcast.this, GO_ACTION_SCREEN_CHANGED, SwitchBroadcast.OFF);
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) { //屏幕打开
                notifyStatus(SwitchBroadcast.this, GO_ACTION_SCREEN_CHANGED, SwitchBroadcast.ON);
            } else if (action.equals(AudioManager.VIBRATE_SETTING_CHANGED_ACTION)) { //震动开关
                // The vibrate state is re-read through VolumeInfo instead of from the intent
                // extras.
                if (VolumeInfo.isVibrateOn(context)) {
                    notifyStatus(SwitchBroadcast.this, GO_ACTION_VIBRATE_CHANGED, SwitchBroadcast.ON);
                } else {
                    notifyStatus(SwitchBroadcast.this, GO_ACTION_VIBRATE_CHANGED, SwitchBroadcast.OFF);
                }
            } else if (action.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) { //铃声开关
                // The ringer state is likewise re-read through VolumeInfo when the ringer mode
                // changes.
                if (VolumeInfo.isRingerOn(context)) {
                    notifyStatus(SwitchBroadcast.this, GO_ACTION_RINGER_CHANGED, SwitchBroadcast.ON);
                } else {
                    notifyStatus(SwitchBroadcast.this, GO_ACTION_RINGER_CHANGED, SwitchBroadcast.OFF);
                }
            } else if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) { //飞行模式开关
                // A missing "state" extra defaults to false and is reported as OFF.
                if (intent.getBooleanExtra("state", false)) {
                    notifyStatus(SwitchBroadcast.this, GO_ACTION_AIRPLANE_CHANGED, SwitchBroadcast.ON);
                } else {
                    notifyStatus(SwitchBroadcast.this, GO_ACTION_AIRPLANE_CHANGED, SwitchBroadcast.OFF);
                }
            }
        }
    }
}
