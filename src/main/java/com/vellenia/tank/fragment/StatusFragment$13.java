package com.vellenia.tank.fragment;

/**
 * Requests volume item 6 from the device. MTankDevice must be set before this runs.
 */
class StatusFragment$13 implements Runnable
{

    final StatusFragment fragment;

    StatusFragment$13(final StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.mTankDevice.writeOrReadVolumeForItem(6, null, new StatusFragment$13$1(this), null);
    }

}
