/*
 * Lets callers start, stop and query BaseDevice's periodic real-time timer, and hand it one
 * notification's bytes together with the characteristic UUID for parsing.
 */
package com.vellenia.blelibrary.base.interfaces;

import android.bluetooth.BluetoothGatt;

/**
 * 设备的公共方法, implemented by BaseDevice.
 */
public interface DeviceInterface {

    boolean isTimerRunning();

    void stopRealTime();

    void startRealTime(long period, AnalyticDataInterface.RealTimeDataInterface realTimeDataInterface);

    <T> void analysisData(String uuid, BluetoothGatt bluetoothGatt, byte[] value);
}
