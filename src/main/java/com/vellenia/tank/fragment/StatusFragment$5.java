package com.vellenia.tank.fragment;

/**
 * Requests height item 5 from the device. MTankDevice must be set first.
 */
class StatusFragment$5 implements Runnable
{

    final StatusFragment fragment;

    StatusFragment$5(final StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.mTankDevice.writeOrReadHeightForItem(5, null, new StatusFragment$5$1(this), null);
    }

}
