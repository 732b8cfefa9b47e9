package com.vellenia.tank.fragment;

/**
 * Requests height item 7 from the device. MTankDevice must be set first.
 */
class StatusFragment$7 implements Runnable
{

    final StatusFragment fragment;

    StatusFragment$7(final StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.mTankDevice.writeOrReadHeightForItem(7, null, new StatusFragment$7$1(this), null);
    }

}
