/*
 * Return-data callback with empty methods; received values and completion signals have no effect.
 */
package com.vellenia.tank.fragment;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

class ReturnDataCallback5 implements AnalyticDataInterface.ReturnDataInterface {

    @Override
    public void returnValue(Object data) {
    }

    @Override
    public void receiveComplete() {
    }
}
