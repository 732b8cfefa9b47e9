package com.vellenia.tank;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

class MainActivity$19$1 implements AnalyticDataInterface.ReturnDataInterface {
    final MainActivity$19 this$1;


    MainActivity$19$1(MainActivity$19 mainActivity$19) {
        this.this$1 = mainActivity$19;
    }

    public void returnValue(Object object) {
    }

    /**
     * Calls dismiss() on what access$300 returns, then posts the outer runnable on its handler.
     * The delay comes from access$000.
     */
    public void receiveComplete() {
        MainActivity.access$300(this.this$1.this$0).dismiss();
        this.this$1.this$0.handler.postDelayed(this.this$1.this$0.runnable, MainActivity.access$000(this.this$1.this$0));
    }
}
