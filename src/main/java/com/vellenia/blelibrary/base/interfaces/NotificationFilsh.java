package com.vellenia.blelibrary.base.interfaces;

/**
 * 通知使能完成: called with the notify UUID once BaseDevice has enabled notifications on it.
 */
public interface NotificationFilsh {

    /**
     * The argument is the notify UUID, not received data.
     */
    void notificationFilsh(String notificationData);
}
