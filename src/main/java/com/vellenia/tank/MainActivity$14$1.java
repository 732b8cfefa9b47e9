package com.vellenia.tank;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

/**
 * Result listener with empty bodies. Returned values and completion are ignored.
 */
class MainActivity$14$1 implements AnalyticDataInterface.ReturnDataInterface {
    final MainActivity$14 this$1;


    MainActivity$14$1(MainActivity$14 mainActivity$14) {
        this.this$1 = mainActivity$14;
    }

    public void returnValue(Object object) {
    }

    public void receiveComplete() {
    }
}
