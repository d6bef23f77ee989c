/*
 * Detects when the device comes to rest after moving, using the accelerometer, and then calls the
 * subclass's autoFocus. enable registers the inner listener and disable unregisters it, each only
 * when an accelerometer exists and the listener is not already in that state. Each reading is
 * compared with the previous one kept in mX, mY and mZ to drive mStatus: a large change marks a
 * move, a small change after a move starts a rest timer, and a still reading after STATIC_DURATION
 * milliseconds fires focus.
 */
package com.quavafen.wallpaper.media.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public abstract class FocusEventListener {

	private final static String TAG = FocusEventListener.class.getSimpleName();

	private static final int STATUS_NONE = 1;
	
	private static final int STATUS_MOVE = 2;
	
	private static final int STATUS_STATIC = 3;
	
	private static final int STATIC_DURATION = 200;
	
	private SensorManager mSensorManager;
	private Sensor mSensor;
	private SensorEventListener mSensorEventListener;
	private boolean mEnable = false;

	private int mStatus;
	
	private long mLastStaticStamp;
	
	private float mX;
	private float mY;
	private float mZ;

	/**
	 * Set only when the device goes from moving to still, and cleared once autoFocus runs, so one
	 * movement gives at most one focus call.
	 */
	private boolean mEnableFocus;

	public class SensorEventListenerImp implements SensorEventListener {

		@Override
		public void onSensorChanged(SensorEvent event) {
			Sensor sensor = event.sensor;
			if (sensor != null && sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				float x = event.values[0];
				float y = event.values[1];
				float z = event.values[2];

				// The first reading after enable only sets a baseline and does not arm focusing,
				// so a device that is already still is not focused.
				if (mStatus == STATUS_NONE) {
					mStatus = STATUS_STATIC;
					mLastStaticStamp = System.currentTimeMillis();
				} else {
					float absX = Math.abs(mX - x);
					float absY = Math.abs(mY - y);
					float absZ = Math.abs(mZ - z);
					// Euclidean size of the change between two consecutive readings; a change of
					// (1, 0.5, 0.5) gives about 1.22, which counts as moving.
					double threshold = Math.sqrt(absX * absX + absY * absY + absZ * absZ);
					if (threshold > 1.2) {
						mStatus = STATUS_MOVE;
					} else {
						if (mStatus == STATUS_MOVE) {
							mStatus = STATUS_STATIC;
							mEnableFocus = true;
							mLastStaticStamp = System.currentTimeMillis();
						} else if (mStatus == STATUS_STATIC) {
							long current = System.currentTimeMillis();
							if (mEnableFocus && current - mLastStaticStamp > STATIC_DURATION) {
								autoFocus();
								mEnableFocus = false;
							}
						}
					}
				}

				mX = x;
				mY = y;
				mZ = z;
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}
		
	}
	
	public FocusEventListener(Context context) {
		mEnableFocus = false;
		mStatus = STATUS_NONE;
		mLastStaticStamp = 0;
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (mSensor != null) {
			mSensorEventListener = new SensorEventListenerImp();
		}
	}
	
	public abstract void autoFocus();
	
	private void resetParams() {
		mStatus = STATUS_NONE;
	}
	
	public void disable() {
		if (mSensor != null && mEnable) {
			mSensorManager.unregisterListener(mSensorEventListener);
			mEnable = false;
		}
	}
	
	public void enable() {
		if (mSensor != null && !mEnable) {
			mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
			mEnable = true;
			resetParams();
		}
		
	}
	
}
