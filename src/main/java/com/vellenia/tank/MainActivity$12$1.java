package com.vellenia.tank;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

/**
 * Result listener with empty bodies. Returned values and completion are ignored.
 */
class MainActivity$12$1 implements AnalyticDataInterface.ReturnDataInterface {
    final MainActivity$12 this$1;


    MainActivity$12$1(MainActivity$12 mainActivity$12) {
        this.this$1 = mainActivity$12;
    }

    public void returnValue(Object object) {
    }

    public void receiveComplete() {
    }
}
