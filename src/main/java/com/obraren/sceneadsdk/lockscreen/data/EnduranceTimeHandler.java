/*
 * Keeps one lazily created instance that tracks radio, sync, GPS, battery and screen-area state
 * and turns it into a remaining-time estimate broadcast to listeners. The constructor first
 * snapshots the current state, then registers an inner receiver; each matching action refreshes
 * the running app/service count, updates one field, recomputes through CalculateEnduranceUtil and
 * broadcasts the figure with its change from the previous estimate. release unregisters the
 * receiver and clears the instance, so the next getInstance builds and registers a new one.
 */
package com.obraren.sceneadsdk.lockscreen.data;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.obraren.sceneadsdk.lockscreen.data.network.AirplaneMode;
import com.obraren.sceneadsdk.lockscreen.data.network.BlueTooth;
import com.obraren.sceneadsdk.lockscreen.data.network.Gps;
import com.obraren.sceneadsdk.lockscreen.data.network.MobileData;
import com.obraren.sceneadsdk.lockscreen.data.network.Wifi;
import com.obraren.sceneadsdk.lockscreen.data.setting.AutoSync;
import com.obraren.sceneadsdk.lockscreen.data.util.BatteryInfo;
import com.obraren.sceneadsdk.lockscreen.data.util.CalculateEnduranceUtil;
import com.obraren.sceneadsdk.lockscreen.data.util.Const;
import com.obraren.sceneadsdk.lockscreen.data.util.DeviceScreen;
import com.obraren.sceneadsdk.lockscreen.data.util.GlobalUtil;
import com.obraren.sceneadsdk.lockscreen.data.util.SingleInstanceBase;
import com.obraren.sceneadsdk.lockscreen.data.util.SwitchBroadcast;

import java.util.ArrayList;
import java.util.Map;

public class EnduranceTimeHandler extends SingleInstanceBase{
	
	private static EnduranceTimeHandler sInstance;

	private EnduranceTimeReceiver mReceiver;
	
	private int mEnduranceTime;
	private int mOldLevel = -1;

	/**
	 * Each Stats field is a 0/1 flag fed to the calculator; mPhoneStats is 1 when airplane mode is
	 * off.
	 */
	private int mProgramSize;
	private int mWifiStats;
	private int mGprsStats;
	private int mPhoneStats;
	private int mBluetoothStats;
	private int mAutoSyncStats;
	private int mGpsStats;
	private int mBatteryLevel;
	private int mScreenBrightness;
	private double mScreenArea;
	/**
	 * Zero here means no earlier estimate exists yet; mSaveTime holds the absolute change between
	 * the last two estimates.
	 */
	private int mLastUseTime = 0;
	private int mSaveTime = 0;
	public class EnduranceTimeReceiver extends BroadcastReceiver{

		private EnduranceTimeReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The count is refreshed before any branch, so every recomputation below uses a
			// current value.
			mProgramSize = GlobalUtil.getRunningAppServiceCount(sAppContext);
			if (action.equals(SwitchBroadcast.GO_ACTION_WIFI_CHANGED)) {
				int status = intent.getIntExtra(SwitchBroadcast.STATUS, WifiManager.WIFI_STATE_UNKNOWN);
				// A radio that is still enabling already counts as on.
				if(status == WifiManager.WIFI_STATE_ENABLED|| status == WifiManager.WIFI_STATE_ENABLING){
					mWifiStats = 1;
				}else{
					mWifiStats = 0;
				}
				mEnduranceTime = calcEnduranceTime(context);
				broadcastEnduranceTime(context,mEnduranceTime,-1);
			} else if (action.equals(SwitchBroadcast.GO_ACTION_GPRS_CHANGED)) {
				mGprsStats = intent.getIntExtra(SwitchBroadcast.STATUS,0);
				mEnduranceTime = calcEnduranceTime(context);
				broadcastEnduranceTime(context,mEnduranceTime,-1);
			} else if (action.equals(SwitchBroadcast.GO_ACTION_AIRPLANE_CHANGED)) {
				int status = intent.getIntExtra(SwitchBroadcast.STATUS,0);
				// Airplane status 1 turns the phone radio off, so the flag is inverted.
				if (status == 1) {
					mPhoneStats = 0;
				} else {
					mPhoneStats = 1;
				}
				mEnduranceTime = calcEnduranceTime(context);
				broadcastEnduranceTime(context,mEnduranceTime,-1);
			} else if (action.equals(SwitchBroadcast.GO_ACTION_SCREEN_BRIGHTNESS_CHANGED)) {
				// brightness changes do not update the estimate
			} else if (action.equals(SwitchBroadcast.GO_ACTION_BLUETOOTH_CHANGED)) {
				int status = intent.getIntExtra(SwitchBroadcast.STATUS,0);
				if(status == BluetoothAdapter.STATE_ON || status == BluetoothAdapter.STATE_TURNING_ON){
					mBluetoothStats = 1;
				}else{
					mBluetoothStats = 0;
				}
				mEnduranceTime = calcEnduranceTime(context);
				broadcastEnduranceTime(context,mEnduranceTime,-1);
			} else if (action.equals(SwitchBroadcast.GO_ACTION_AUTOSYNC_CHANGED)) {
				mAutoSyncStats = intent.getIntExtra(SwitchBroadcast.STATUS,0);
				mEnduranceTime = calcEnduranceTime(context);
				broadcastEnduranceTime(context,mEnduranceTime,-1);
			} else if (action.equals(SwitchBroadcast.GO_ACTION_GPS_CHANGED)) {
				mGpsStats = intent.getIntExtra(SwitchBroadcast.STATUS,0);
				mEnduranceTime = calcEnduranceTime(context);
				broadcastEnduranceTime(context,mEnduranceTime,-1);
			} else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
				// A zero level or zero scale drops the event; the scale check also prevents
				// division by zero. Example: level 45 with scale 50 gives 45 * 100 / 50 = 90
				// percent.
				int level = intent.getIntExtra("level", 0);
				if(level == 0){
					return;
				}
				int scale = intent.getIntExtra("scale", 0);
				if(scale == 0){
					return;
				}
				int value = level * 100 / scale;
				mBatteryLevel = value;
				mOldLevel = value;
				mEnduranceTime = calcEnduranceTime(context);
				broadcastEnduranceTime(context,mEnduranceTime,-1);
			} else if(action.equals(Const.ACTION_KILL_PROCESS_FINISH)){

				int killAppSize = intent.getIntExtra("kill_app_size",0);
				ArrayList<String> appNames = intent.getStringArrayListExtra("kill_apps_package_names");
				mEnduranceTime = calcEnduranceTime(context);
				// The same baseline bookkeeping as broadcastEnduranceTime is repeated here because
				// this branch sends its own intent carrying the kill count and package names.
				// Example: previous 300 and new 330 give add_time 30.
				if (mLastUseTime == 0) {
					mLastUseTime = mEnduranceTime;
				} else {
					mSaveTime = Math.abs(mEnduranceTime - mLastUseTime);
					mLastUseTime = mEnduranceTime;
				}

				Intent outIntent = new Intent("com.fafa.applocker.gowidget.powersave.constants.answer_available_time");
				outIntent.putExtra("endurance_time", mEnduranceTime);
				outIntent.putExtra("kill_app_size",killAppSize);
				outIntent.putExtra("add_time", mSaveTime);
				outIntent.putExtra("from_kill_util",true);
				outIntent.putStringArrayListExtra("kill_apps_package_names",appNames);
				context.sendBroadcast(outIntent);
			}
		}
	}
	
	/**
	 * State is initialised before the receiver is registered, so any callback that arrives at once
	 * already sees filled fields.
	 */
	private EnduranceTimeHandler() {
		initState();
		mReceiver = new EnduranceTimeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SwitchBroadcast.GO_ACTION_WIFI_CHANGED);
		filter.addAction(SwitchBroadcast.GO_ACTION_GPRS_CHANGED);
		filter.addAction(SwitchBroadcast.GO_ACTION_AIRPLANE_CHANGED);
		filter.addAction(SwitchBroadcast.GO_ACTION_SCREEN_BRIGHTNESS_CHANGED);
		filter.addAction(SwitchBroadcast.GO_ACTION_BLUETOOTH_CHANGED);
		filter.addAction(SwitchBroadcast.GO_ACTION_AUTOSYNC_CHANGED);
		filter.addAction(SwitchBroadcast.GO_ACTION_GPS_CHANGED);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);

		filter.addAction(Const.ACTION_KILL_PROCESS_FINISH);

		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the current battery intent is normally
		// delivered soon after registering, producing a first estimate.
		sAppContext.registerReceiver(mReceiver, filter);
	}
	
	/**
	 * Returns null while no application context is set, so callers must check the result.
	 */
	public static EnduranceTimeHandler getInstance(){
		
		if(sAppContext == null){
			return null;
		}
		
		if(sInstance == null){
			sInstance = new EnduranceTimeHandler();
		}
		return sInstance;
	}
	
	@Override
	public void release() {
		// A failed unregister is swallowed and leaves mReceiver set, but the instance is still
		// cleared below.
		if(mReceiver != null){
			try {
				sAppContext.unregisterReceiver(mReceiver);
				mReceiver= null;
			} catch (Exception e) {
			}
		}

		sInstance = null;
	}
	
	private void initState(){
		
		mProgramSize = GlobalUtil.getRunningAppServiceCount(sAppContext);
		mBatteryLevel = BatteryInfo.getLevelPercent(sAppContext);
		mWifiStats = 0;
		if(Wifi.isWifiEnabled(sAppContext) || Wifi.isWifiEnabling(sAppContext))mWifiStats = 1;
		mGprsStats = 0;
		if (MobileData.isOn(sAppContext)) {
			mGprsStats = 1;
		}
		mPhoneStats = 1;

		if (AirplaneMode.isInMode(sAppContext)) {
			mPhoneStats = 0;
		}
		
		mBluetoothStats = 0;
		int state = BlueTooth.getState(sAppContext);
		if(state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_TURNING_ON){
			mBluetoothStats = 1;
		}
		// Auto-sync is read on a separate thread, so estimates computed before it finishes treat
		// sync as off.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mAutoSyncStats = 0;
				if(AutoSync.isOn(sAppContext)){
					mAutoSyncStats = 1;
				}
			}
		}).start();
		
		mGpsStats = 0;
		if(Gps.isSwitchOpened(sAppContext)){
			mGpsStats = 1;
		}

		double area = DeviceScreen.getAreaSquareInchs(sAppContext);
		//检测设备尺寸
		mScreenArea = area;

		// An area of zero, below zero or above 10000 square inches is replaced by a default of 8.
		if(area > 10000 || area <= 0) {
			mScreenArea = 8;
		}

	}
	
	private int calcEnduranceTime(Context context){


		// A new empty list is passed on every call, so nothing carries over between calculations.
		ArrayList<Map<String, Double>> dataList = new ArrayList<>();

		return CalculateEnduranceUtil.calculateEnduranceTime(context,mBatteryLevel,mProgramSize,mWifiStats,
				mGprsStats,mPhoneStats,mBluetoothStats,
				mAutoSyncStats,mScreenBrightness,mScreenArea,mGpsStats,dataList);
	}
	
	private void broadcastEnduranceTime(Context context,int enduranceTime,int killAppsSize){
		// The first estimate only sets the baseline and leaves add_time at its previous value,
		// which starts at zero.
		if (mLastUseTime == 0) {
			mLastUseTime = enduranceTime;
		} else {
		    mSaveTime = Math.abs(enduranceTime - mLastUseTime);
		    mLastUseTime = enduranceTime;
		}

		Intent intent = new Intent("com.fafa.applocker.gowidget.powersave.constants.answer_available_time");
		intent.putExtra("endurance_time", enduranceTime);
		// Callers in this class pass -1 here, which separates these broadcasts from the
		// kill-finish broadcast that sends a real count.
		intent.putExtra("kill_app_size",killAppsSize);
		intent.putExtra("add_time",mSaveTime);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Forces a recomputation and broadcast from the stored state without waiting for any state
	 * change.
	 */
	public void onStartConmand() {
		mEnduranceTime = calcEnduranceTime(sAppContext);
		broadcastEnduranceTime(sAppContext,mEnduranceTime,-1);
	}
	
}
