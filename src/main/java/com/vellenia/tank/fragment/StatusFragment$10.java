package com.vellenia.tank.fragment;

/**
 * Requests volume item 3 from the device. MTankDevice must be set before this runs.
 */
class StatusFragment$10 implements Runnable
{

    final StatusFragment fragment;

    StatusFragment$10(final StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.mTankDevice.writeOrReadVolumeForItem(3, null, new StatusFragment$10$1(this), null);
    }

}
