package com.vellenia.tank;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

/**
 * Result listener with empty bodies. Returned values and completion are ignored.
 */
class MainActivity$8$1 implements AnalyticDataInterface.ReturnDataInterface {
    final MainActivity$8 this$1;


    MainActivity$8$1(MainActivity$8 mainActivity$8) {
        this.this$1 = mainActivity$8;
    }

    public void returnValue(Object object) {
    }

    public void receiveComplete() {
    }
}
