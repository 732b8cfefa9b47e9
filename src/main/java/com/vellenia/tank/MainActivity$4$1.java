package com.vellenia.tank;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

/**
 * Result listener with empty bodies. Returned values and completion are ignored.
 */
class MainActivity$4$1 implements AnalyticDataInterface.ReturnDataInterface {
    final MainActivity$4 this$1;


    MainActivity$4$1(MainActivity$4 mainActivity$4) {
        this.this$1 = mainActivity$4;
    }

    public void returnValue(Object object) {
    }

    public void receiveComplete() {
    }
}
