/*
 * Carries the activity plus the entered volume and height strings; when run, it writes the volume
 * for the activity's current slot.
 */
package com.vellenia.tank.activity.config;

class WriteVolumeRunnable implements Runnable {

    String volume;

    String height;

    IrregularityActivity activity;

    WriteVolumeRunnable(IrregularityActivity activity, String volume, String height) {
        this.activity = activity;
        this.volume = volume;
        this.height = height;
    }

    @Override
    public void run() {
        // The slot is read when run is called, not at construction. The volume is truncated, e.g.
        // "12.9" writes 12.
        activity.mTankDevice.writeOrReadVolumeForItem(IrregularityActivity.position, (int) Float.parseFloat(volume), new AddTankReturnCallback(this), null);
    }
}
