/*
 * Keeps a reference to the AddTankReturnCallback that sent the config write, but both callback
 * bodies are empty, so neither completion nor a returned value does anything.
 */
package com.vellenia.tank.activity.config;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

class WriteConfigReturnCallback implements AnalyticDataInterface.ReturnDataInterface {

    AddTankReturnCallback callback;

    WriteConfigReturnCallback(AddTankReturnCallback callback) {
        this.callback = callback;
    }

    @Override

    public void receiveComplete() {

    }

    @Override
    public void returnValue(Object o) {

    }
}
