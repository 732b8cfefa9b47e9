package com.vellenia.tank;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

/**
 * Result listener with empty bodies. Returned values and completion are ignored.
 */
class MainActivity$7$1 implements AnalyticDataInterface.ReturnDataInterface {
    final MainActivity$7 this$1;


    MainActivity$7$1(MainActivity$7 mainActivity$7) {
        this.this$1 = mainActivity$7;
    }

    public void returnValue(Object object) {
    }

    public void receiveComplete() {
    }
}
