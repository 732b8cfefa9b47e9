package com.vellenia.tank.fragment;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

/**
 * Callback for height item 2. Both the returned value and the completion signal are ignored here.
 */
class StatusFragment$2$1 implements AnalyticDataInterface.ReturnDataInterface
{
    final StatusFragment$2 task;

    StatusFragment$2$1(final StatusFragment$2 task) {
        this.task = task;
    }

    @Override
    public void returnValue(final Object o) {
    }

    @Override
    public void receiveComplete() {
    }
}
