/*
 * Event object that carries a connected TankDevice in a public field.
 */
package com.vellenia.tank.event;

import com.vellenia.tank.blemodel.TankDevice;

public class ConnectedEvent {

    public TankDevice mTankDevice;

    public ConnectedEvent(TankDevice tankDevice) {
        mTankDevice = tankDevice;
    }
}
