package com.vellenia.tank.fragment;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

/**
 * Callback for volume item 6. Both the returned value and the completion signal are ignored here.
 */
class StatusFragment$13$1 implements AnalyticDataInterface.ReturnDataInterface
{
    final StatusFragment$13 task;

    StatusFragment$13$1(final StatusFragment$13 task) {
        this.task = task;
    }

    @Override
    public void receiveComplete() {
    }

    @Override
    public void returnValue(final Object o) {
    }
}
