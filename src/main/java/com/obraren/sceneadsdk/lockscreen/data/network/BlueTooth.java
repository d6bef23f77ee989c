package com.obraren.sceneadsdk.lockscreen.data.network;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * The Bluetooth switch.
 */
public class BlueTooth {

    /**
     * A BluetoothAdapter state; STATE_OFF on a phone without Bluetooth.
     */
    public static int getState(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            return adapter == null ? BluetoothAdapter.STATE_OFF : adapter.getState();
        } catch (SecurityException e) {
            return BluetoothAdapter.STATE_OFF;
        }
    }
}
