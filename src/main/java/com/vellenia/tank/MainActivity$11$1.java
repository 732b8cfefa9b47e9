package com.vellenia.tank;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

/**
 * Result listener with empty bodies. Returned values and completion are ignored.
 */
class MainActivity$11$1 implements AnalyticDataInterface.ReturnDataInterface {
    final MainActivity$11 this$1;


    MainActivity$11$1(MainActivity$11 mainActivity$11) {
        this.this$1 = mainActivity$11;
    }

    public void returnValue(Object object) {
    }

    public void receiveComplete() {
    }
}
