/*
 * Keeps one selected Bluetooth device in an eagerly created singleton shared by every getInstance
 * caller.
 */
package com.vellenia.tank.utils;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceManager {
    /** 当前蓝牙设备 */
    private BluetoothDevice mBluetoothDevice;

    private static BluetoothDeviceManager sBluetoothDeviceManager = new BluetoothDeviceManager();

    private BluetoothDeviceManager() {

    }

    public static BluetoothDeviceManager getInstance() {
        return sBluetoothDeviceManager;
    }

    /**
     * Returns null until setBluetoothDevice stores a device; passing null clears it again.
     */
    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.mBluetoothDevice = bluetoothDevice;
    }
}
