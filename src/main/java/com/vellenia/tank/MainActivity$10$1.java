package com.vellenia.tank;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

/**
 * Result listener with empty bodies. Returned values and completion are ignored.
 */
class MainActivity$10$1 implements AnalyticDataInterface.ReturnDataInterface {
    final MainActivity$10 this$1;


    MainActivity$10$1(MainActivity$10 mainActivity$10) {
        this.this$1 = mainActivity$10;
    }

    public void returnValue(Object object) {
    }

    public void receiveComplete() {
    }
}
