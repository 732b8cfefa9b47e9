package com.vellenia.tank.activity;

import android.util.Log;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

class AdvancedSettingActivity$15$1 implements AnalyticDataInterface.ReturnDataInterface {
    final AdvancedSettingActivity$15 outer;

    AdvancedSettingActivity$15$1(AdvancedSettingActivity$15 outer) {
        this.outer = outer;
    }
    
    @Override
    public void returnValue(Object o) {}
    
    /**
     * Dismisses the progress dialog once the name write completes, and logs the completion first.
     */
    @Override
    public void receiveComplete() {
        Log.d("名字1：", "改好了");
        
        AdvancedSettingActivity.access$900(outer.this$0).dismiss();
    }
}
