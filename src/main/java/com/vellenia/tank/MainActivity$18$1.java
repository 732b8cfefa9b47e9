package com.vellenia.tank;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

class MainActivity$18$1 implements AnalyticDataInterface.ReturnDataInterface {
    final MainActivity$18 this$1;


    MainActivity$18$1(MainActivity$18 mainActivity$18) {
        this.this$1 = mainActivity$18;
    }

    public void returnValue(Object object) {
    }

    /**
     * When a receive completes, it calls dismiss() on what access$300 returns for the outer
     * MainActivity. Returned values are ignored.
     */
    public void receiveComplete() {
        MainActivity.access$300(this.this$1.this$0).dismiss();
    }
}
