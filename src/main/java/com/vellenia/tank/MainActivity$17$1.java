package com.vellenia.tank;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

/**
 * Result listener with empty bodies. Returned values and completion are ignored.
 */
class MainActivity$17$1 implements AnalyticDataInterface.ReturnDataInterface {
    final MainActivity$17 this$1;


    MainActivity$17$1(MainActivity$17 mainActivity$17) {
        this.this$1 = mainActivity$17;
    }

    public void returnValue(Object object) {
    }

    public void receiveComplete() {
    }
}
