package com.vellenia.tank.activity;

import android.util.Log;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

class AdvancedSettingActivity$16$1 implements AnalyticDataInterface.ReturnDataInterface {
    final AdvancedSettingActivity$16 outer;

    AdvancedSettingActivity$16$1(AdvancedSettingActivity$16 outer) {
        this.outer = outer;
    }
    
    @Override
    public void returnValue(Object o) {}
    
    /**
     * Dismisses the progress dialog once the name write completes, and logs the completion first.
     */
    @Override
    public void receiveComplete() {
        Log.d("名字2：", "改好了");
        
        AdvancedSettingActivity.access$900(outer.activity).dismiss();
    }
}
