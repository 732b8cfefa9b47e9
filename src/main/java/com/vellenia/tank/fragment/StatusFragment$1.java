package com.vellenia.tank.fragment;

/**
 * Requests height item 1 from the device. MTankDevice must be set first.
 */
class StatusFragment$1 implements Runnable
{
    final StatusFragment fragment;

    StatusFragment$1(final StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.mTankDevice.writeOrReadHeightForItem(1, null, new StatusFragment$1$1(this), null);
    }

}
