/*
 * Supplies an empty implementation of every BleCallbackInterface method, so a subclass or
 * anonymous class can override only the Bluetooth LE events it needs and inherit do-nothing
 * handlers for the rest. It holds no state and has no effects.
 */
package com.vellenia.blelibrary.server;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.List;

public class BleCallbackHelper implements BleCallbackInterface {

    @Override
    public void disConnectedCallBack(BluetoothGatt gatt) {

    }

    @Override
    public void writeSuccessCallBack(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

    }

    /**
     * This overload adds a status code. Both write overloads are empty here and neither calls the
     * other, so overriding one leaves the other silent.
     */
    @Override
    public void writeSuccessCallBack(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

    }

    @Override
    public void scanDeviceCallBack(BluetoothDevice device) {

    }

    @Override
    public void stopScanCallBack() {

    }

    /**
     * This is the list form of scanDeviceCallBack. Overriding only the single-device form leaves
     * this one doing nothing.
     */
    @Override
    public void scanDeviceCallBack(List<BluetoothDevice> bluetoothDeviceList) {

    }

    @Override
    public void readCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

    }

    @Override
    public void nofifyValueCallBack(String uuid, BluetoothGatt gatt, byte[] value) {

    }

    @Override
    public void onException() {

    }

    @Override
    public void onError(BluetoothGatt gatt) {

    }

    @Override
    public void connectedSuccessCallBack(BluetoothGatt gatt) {
    }
}
