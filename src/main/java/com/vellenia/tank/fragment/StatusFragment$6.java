package com.vellenia.tank.fragment;

/**
 * Requests height item 6 from the device. MTankDevice must be set first.
 */
class StatusFragment$6 implements Runnable
{

    final StatusFragment fragment;

    StatusFragment$6(final StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.mTankDevice.writeOrReadHeightForItem(6, null, new StatusFragment$6$1(this), null);
    }

}
