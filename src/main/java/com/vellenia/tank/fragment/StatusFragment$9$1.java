package com.vellenia.tank.fragment;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

/**
 * Callback for volume item 2. Both the returned value and the completion signal are ignored here.
 */
class StatusFragment$9$1 implements AnalyticDataInterface.ReturnDataInterface
{
    final StatusFragment$9 task;

    StatusFragment$9$1(final StatusFragment$9 task) {
        this.task = task;
    }

    @Override
    public void receiveComplete() {
    }

    @Override
    public void returnValue(final Object o) {
    }
}
