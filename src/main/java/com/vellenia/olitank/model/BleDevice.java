/*
 * Holds a scanned sensor's name, its address and its connection state. The constructor flag sets
 * the state to connected or disconnected, and after that only setDeviceStatus changes it.
 * setDeviceStatus is also the only way the state can reach connecting.
 */
package com.vellenia.olitank.model;

/**
 * One scanned sensor in the device list, with its connection state.
 */
public class BleDevice {

    public enum DEVICE_STATUS {
        DEVICE_STATUS_DISCONNET,
        DEVICE_STATUS_CONNECTING,
        DEVICE_STATUS_CONNECTED
    }

    private String bleName;
    private String bleAddress;
    private DEVICE_STATUS deviceStatus;

    public BleDevice(String bleName, String bleAddress, boolean connected) {
        this.bleName = bleName;
        this.bleAddress = bleAddress;
        this.deviceStatus = connected ? DEVICE_STATUS.DEVICE_STATUS_CONNECTED : DEVICE_STATUS.DEVICE_STATUS_DISCONNET;
    }

    public String getBleName() {
        return bleName;
    }

    public String getBleAddress() {
        return bleAddress;
    }

    public DEVICE_STATUS getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(DEVICE_STATUS deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}
