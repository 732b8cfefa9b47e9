package com.vellenia.tank.fragment;

/**
 * Requests height item 2 from the device. MTankDevice must be set first.
 */
class StatusFragment$2 implements Runnable
{

    final StatusFragment fragment;

    StatusFragment$2(final StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.mTankDevice.writeOrReadHeightForItem(2, null, new StatusFragment$2$1(this), null);
    }

}
