/*
 * Empty ReturnDataInterface implementation: both completion and any returned value are ignored.
 */
package com.vellenia.tank.activity.config;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

class NoOpReturnCallback implements AnalyticDataInterface.ReturnDataInterface {

    @Override
    public void receiveComplete() {

    }

    @Override
    public void returnValue(Object o) {

    }
}
