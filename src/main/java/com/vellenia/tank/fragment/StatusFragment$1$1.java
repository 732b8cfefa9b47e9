package com.vellenia.tank.fragment;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

/**
 * Callback for height item 1. Both the returned value and the completion signal are ignored.
 */
class StatusFragment$1$1 implements AnalyticDataInterface.ReturnDataInterface
{
    final StatusFragment$1 task;

    StatusFragment$1$1(final StatusFragment$1 task) {
        this.task = task;
    }

    public void returnValue(final Object o) {
    }

    public void receiveComplete() {
    }

}
