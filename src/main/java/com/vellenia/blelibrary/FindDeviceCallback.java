package com.vellenia.blelibrary;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * 搜索到设备的回调, ScanCallback_5_0 reports every named device it lets through here.
 */
public interface FindDeviceCallback {

    /**
     * BleManager posts both forms to every registered callback on the main thread.
     */
    void findDevices(List<BluetoothDevice> bluetoothDeviceList);

    void findDevice(BluetoothDevice bluetoothDevice);
}
