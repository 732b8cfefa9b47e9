package com.vellenia.tank.fragment;

/**
 * Requests volume item 1 from the device. MTankDevice must be set first.
 */
class StatusFragment$8 implements Runnable
{

    final StatusFragment fragment;

    StatusFragment$8(final StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.mTankDevice.writeOrReadVolumeForItem(1, null, new StatusFragment$8$1(this), null);
    }

}
