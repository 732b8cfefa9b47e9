package com.vellenia.tank;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

/**
 * Result listener with empty bodies. Returned values and completion are ignored.
 */
class MainActivity$3$1 implements AnalyticDataInterface.ReturnDataInterface {
    final MainActivity$3 this$1;


    MainActivity$3$1(MainActivity$3 mainActivity$3) {
        this.this$1 = mainActivity$3;
    }

    public void returnValue(Object object) {
    }

    public void receiveComplete() {
    }
}
