package com.vellenia.tank.fragment;

/**
 * Requests height item 4 from the device. MTankDevice must be set first.
 */
class StatusFragment$4 implements Runnable
{

    final StatusFragment fragment;

    StatusFragment$4(final StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.mTankDevice.writeOrReadHeightForItem(4, null, new StatusFragment$4$1(this), null);
    }

}
