package com.vellenia.tank.activity;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

/**
 * Empty callback for the name write; both returnValue and receiveComplete ignore their events.
 */
class AdvancedSettingActivity$12$1 implements AnalyticDataInterface.ReturnDataInterface {
    final AdvancedSettingActivity$12 outer;

    AdvancedSettingActivity$12$1(AdvancedSettingActivity$12 outer) {
        this.outer = outer;
    }
    
    @Override
    public void returnValue(Object o) {}
    
    @Override
    public void receiveComplete() {}
}
