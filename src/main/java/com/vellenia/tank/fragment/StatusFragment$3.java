package com.vellenia.tank.fragment;

/**
 * Requests height item 3 from the device. MTankDevice must be set first.
 */
class StatusFragment$3 implements Runnable
{

    final StatusFragment fragment;

    StatusFragment$3(final StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.mTankDevice.writeOrReadHeightForItem(3, null, new StatusFragment$3$1(this), null);
    }

}
