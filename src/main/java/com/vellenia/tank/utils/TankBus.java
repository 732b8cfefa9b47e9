/*
 * Eagerly created singleton sharing one mutable list of Bluetooth devices; getBluetoothDeviceList
 * returns the list itself, not a copy, so callers change it in place.
 */
package com.vellenia.tank.utils;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;

public class TankBus {
    private static TankBus sTankBus = new TankBus();
    /** 搜索到的蓝牙列表 */
    private ArrayList<BluetoothDevice> mBluetoothDeviceList = new ArrayList<>();


    private TankBus() {
    }

    public static TankBus getInstance() {
        return sTankBus;
    }

    public ArrayList<BluetoothDevice> getBluetoothDeviceList() {
        return this.mBluetoothDeviceList;
    }
}
