package com.vellenia.tank.fragment;

/**
 * Requests volume item 5 from the device. MTankDevice must be set before this runs.
 */
class StatusFragment$12 implements Runnable
{

    final StatusFragment fragment;

    StatusFragment$12(final StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.mTankDevice.writeOrReadVolumeForItem(5, null, new StatusFragment$12$1(this), null);
    }

}
