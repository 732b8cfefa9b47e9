/*
 * Eagerly created singleton exposing a public mutable Bluetooth device field, null until some
 * caller assigns it.
 */
package com.vellenia.tank.utils;

import android.bluetooth.BluetoothDevice;

public class TankManager {

    /** 当前蓝牙设备 */
    public BluetoothDevice mBluetoothDevice;

    private static TankManager sTank = new TankManager();

    private TankManager() {

    }

    public static TankManager getInstance() {
        return sTank;
    }
}
