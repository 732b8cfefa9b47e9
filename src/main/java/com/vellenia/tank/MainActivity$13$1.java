package com.vellenia.tank;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

/**
 * Result listener with empty bodies. Returned values and completion are ignored.
 */
class MainActivity$13$1 implements AnalyticDataInterface.ReturnDataInterface {
    final MainActivity$13 this$1;


    MainActivity$13$1(MainActivity$13 mainActivity$13) {
        this.this$1 = mainActivity$13;
    }

    public void returnValue(Object object) {
    }

    public void receiveComplete() {
    }
}
