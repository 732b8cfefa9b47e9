package com.vellenia.tank.fragment;

/**
 * Requests volume item 2 from the device. MTankDevice must be set first.
 */
class StatusFragment$9 implements Runnable
{

    final StatusFragment fragment;

    StatusFragment$9(final StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.mTankDevice.writeOrReadVolumeForItem(2, null, new StatusFragment$9$1(this), null);
    }

}
