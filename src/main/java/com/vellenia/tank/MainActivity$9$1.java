package com.vellenia.tank;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

/**
 * Result listener with empty bodies. Returned values and completion are ignored.
 */
class MainActivity$9$1 implements AnalyticDataInterface.ReturnDataInterface {
    final MainActivity$9 this$1;


    MainActivity$9$1(MainActivity$9 mainActivity$9) {
        this.this$1 = mainActivity$9;
    }

    public void returnValue(Object object) {
    }

    public void receiveComplete() {
    }
}
