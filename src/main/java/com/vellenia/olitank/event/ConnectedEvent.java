/*
 * Carries the TankDevice whose connection the device list screen confirmed, posted through
 * EventBus.
 */
package com.vellenia.olitank.event;

import com.vellenia.olitank.ble.TankDevice;

public class ConnectedEvent {
    public TankDevice mTankDevice;

    public ConnectedEvent(TankDevice tankDevice) {
        mTankDevice = tankDevice;
    }
}
