package com.vellenia.tank.fragment;

/**
 * Requests volume item 7 from the device. MTankDevice must be set before this runs.
 */
class StatusFragment$14 implements Runnable
{

    final StatusFragment fragment;

    StatusFragment$14(final StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.mTankDevice.writeOrReadVolumeForItem(7, null, new StatusFragment$14$1(this), null);
    }

}
