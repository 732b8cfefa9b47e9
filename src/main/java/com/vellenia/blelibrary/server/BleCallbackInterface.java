/*
 * Declares the Bluetooth LE events a listener receives: scan results and scan stop, connect and
 * disconnect, characteristic reads, writes and changes, descriptor writes, notified values, and
 * failures. A direct implementer must define all thirteen methods.
 */
package com.vellenia.blelibrary.server;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.List;

public interface BleCallbackInterface {
    /**
     * There are two writeSuccessCallBack overloads, one with a status code and one without. An
     * implementer has to handle both.
     */
    void writeSuccessCallBack(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    void writeSuccessCallBack(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    void scanDeviceCallBack(BluetoothDevice device);

    void stopScanCallBack();

    void scanDeviceCallBack(List<BluetoothDevice> bluetoothDeviceList);

    void readCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);

    /**
     * Unlike the other characteristic callbacks, this one passes the value as raw bytes, with a
     * UUID string in place of the characteristic object.
     */
    void nofifyValueCallBack(String uuid, BluetoothGatt gatt, byte[] value);

    void onException();

    void onError(BluetoothGatt gatt);

    void connectedSuccessCallBack(BluetoothGatt gatt);

    void disConnectedCallBack(BluetoothGatt gatt);
}
