package com.vellenia.tank;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

/**
 * Result listener with empty bodies. Returned values and completion are ignored.
 */
class MainActivity$5$1 implements AnalyticDataInterface.ReturnDataInterface {
    final MainActivity$5 this$1;


    MainActivity$5$1(MainActivity$5 mainActivity$5) {
        this.this$1 = mainActivity$5;
    }

    public void returnValue(Object object) {
    }

    public void receiveComplete() {
    }
}
