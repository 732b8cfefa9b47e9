package com.vellenia.tank.fragment;

/**
 * Requests volume item 4 from the device. MTankDevice must be set before this runs.
 */
class StatusFragment$11 implements Runnable
{

    final StatusFragment fragment;

    StatusFragment$11(final StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.mTankDevice.writeOrReadVolumeForItem(4, null, new StatusFragment$11$1(this), null);
    }

}
