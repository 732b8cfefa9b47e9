package com.vellenia.tank.activity;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

class AdvancedSettingActivity$11$1 implements AnalyticDataInterface.ReturnDataInterface {
    final AdvancedSettingActivity$11 outer;

    AdvancedSettingActivity$11$1(AdvancedSettingActivity$11 outer) {
        this.outer = outer;
    }
    
    @Override
    public void returnValue(Object o) {}
    
    @Override
    public void receiveComplete() {
        // Dismisses the dialog only when access$800 returns null or an empty string; otherwise the
        // dialog stays showing.
        if ((AdvancedSettingActivity.access$800(outer.this$0) == null) || (AdvancedSettingActivity.access$800(outer.this$0).equals(""))) {
            AdvancedSettingActivity.access$900(outer.this$0).dismiss();
        }
    }
}
