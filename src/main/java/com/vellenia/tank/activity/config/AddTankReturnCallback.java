/*
 * When the volume write that received this callback completes, it adds the runnable's height and
 * volume as a new row on the runnable's activity and refreshes its list. It then advances the
 * static slot counter that is shared with IrregularityActivity.
 */
package com.vellenia.tank.activity.config;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;
import com.vellenia.olitank.model.IrregularityTank;

class AddTankReturnCallback implements AnalyticDataInterface.ReturnDataInterface {

    WriteVolumeRunnable runnable;

    AddTankReturnCallback(WriteVolumeRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void receiveComplete() {
        // Both strings go through Integer.parseInt, so text like "12.5" throws
        // NumberFormatException here.
        runnable.activity.tankSizeList.add(new IrregularityTank(Integer.parseInt(runnable.height), Integer.parseInt(runnable.volume)));
        runnable.activity.tankSizeAdapter.notifyDataSetChanged();
        // Slot 6 also sends writeOrReadTankConfig_13 with value 1.
        if (IrregularityActivity.position ==6){
            runnable.activity.mTankDevice.writeOrReadTankConfig_13(1, new WriteConfigReturnCallback(this), null);
        }
        IrregularityActivity.position++;
    }

    @Override
    public void returnValue(Object o) {

    }
}
