package com.vellenia.tank;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

/**
 * Result listener with empty bodies. Returned values and completion are ignored.
 */
class MainActivity$16$1 implements AnalyticDataInterface.ReturnDataInterface {
    final MainActivity$16 this$1;


    MainActivity$16$1(MainActivity$16 mainActivity$16) {
        this.this$1 = mainActivity$16;
    }

    public void returnValue(Object object) {
    }

    public void receiveComplete() {
    }
}
