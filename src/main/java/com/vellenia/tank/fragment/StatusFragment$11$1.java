package com.vellenia.tank.fragment;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

/**
 * Callback for volume item 4. Both the returned value and the completion signal are ignored here.
 */
class StatusFragment$11$1 implements AnalyticDataInterface.ReturnDataInterface
{
    final StatusFragment$11 task;

    StatusFragment$11$1(final StatusFragment$11 task) {
        this.task = task;
    }

    @Override
    public void receiveComplete() {
    }

    @Override
    public void returnValue(final Object o) {
    }
}
