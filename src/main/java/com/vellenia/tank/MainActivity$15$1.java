package com.vellenia.tank;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

/**
 * Result listener with empty bodies. Returned values and completion are ignored.
 */
class MainActivity$15$1 implements AnalyticDataInterface.ReturnDataInterface {
    final MainActivity$15 this$1;


    MainActivity$15$1(MainActivity$15 mainActivity$15) {
        this.this$1 = mainActivity$15;
    }

    public void returnValue(Object object) {
    }

    public void receiveComplete() {
    }
}
