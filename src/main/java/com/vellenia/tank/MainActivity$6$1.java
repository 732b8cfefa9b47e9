package com.vellenia.tank;

import android.util.Log;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

class MainActivity$6$1 implements AnalyticDataInterface.ReturnDataInterface {
    final MainActivity$6 this$1;


    MainActivity$6$1(MainActivity$6 mainActivity$6) {
        this.this$1 = mainActivity$6;
    }

    public void returnValue(Object object) {
    }

    /**
     * Only logs that the receive completed. Returned values are ignored, and nothing else happens
     * on completion.
     */
    public void receiveComplete() {
        Log.d("TANK油箱::::", "密码接收完成<<<<<<<<<<<<<");
    }
}
