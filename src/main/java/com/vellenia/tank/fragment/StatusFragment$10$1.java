package com.vellenia.tank.fragment;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;

/**
 * Callback for volume item 3. Both the returned value and the completion signal are ignored here.
 */
class StatusFragment$10$1 implements AnalyticDataInterface.ReturnDataInterface
{
    final StatusFragment$10 task;

    StatusFragment$10$1(final StatusFragment$10 task) {
        this.task = task;
    }

    @Override
    public void receiveComplete() {
    }

    @Override
    public void returnValue(final Object o) {
    }
}
