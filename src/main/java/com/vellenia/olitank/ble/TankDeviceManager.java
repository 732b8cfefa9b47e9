/*
 * Holds the one TankDevice the app treats as connected, in an eagerly created singleton; the
 * device list screen sets it on connect and clears it to null.
 */
package com.vellenia.olitank.ble;

/**
 * 管理连接的设备实体类
 */
public class TankDeviceManager {

    private static TankDeviceManager sTankDeviceManager = new TankDeviceManager();

    private TankDeviceManager(){

    }

    public static TankDeviceManager getInstance() {
        return sTankDeviceManager;
    }

    private TankDevice mTankDevice;

    public TankDevice getTankDevice() {
        return mTankDevice;
    }

    public void setTankDevice(TankDevice tankDevice) {
        this.mTankDevice = tankDevice;
    }
}
