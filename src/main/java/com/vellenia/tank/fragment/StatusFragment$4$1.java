package com.vellenia.tank.fragment;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

/**
 * Callback for height item 4. Both the returned value and the completion signal are ignored here.
 */
class StatusFragment$4$1 implements AnalyticDataInterface.ReturnDataInterface
{
    final StatusFragment$4 task;

    StatusFragment$4$1(final StatusFragment$4 task) {
        this.task = task;
    }

    @Override
    public void returnValue(final Object o) {
    }

    @Override
    public void receiveComplete() {
    }
}
