package com.vellenia.tank.fragment;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

/**
 * Callback for volume item 7. Both the returned value and the completion signal are ignored here.
 */
class StatusFragment$14$1 implements AnalyticDataInterface.ReturnDataInterface
{
    final StatusFragment$14 task;

    StatusFragment$14$1(final StatusFragment$14 task) {
        this.task = task;
    }

    @Override
    public void receiveComplete() {
    }

    @Override
    public void returnValue(final Object o) {
    }
}
