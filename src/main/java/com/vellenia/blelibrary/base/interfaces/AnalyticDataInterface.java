package com.vellenia.blelibrary.base.interfaces;

/**
 * 解析数据: the parser of one command's reply. BaseDevice hands it each notification, as hex text,
 * that starts with getTopString() and came on notifiUuId().
 */
public interface AnalyticDataInterface<T> {

    T analyticData(String realValue);

    String notifiUuId();

    /**
     * Written in the same case as the hex text it is matched against.
     */
    String getTopString();

    /**
     * 返回数据: receives the parsed reply, then receiveComplete once the reply is handled.
     */
    interface ReturnDataInterface<T> {
        void returnValue(T t);

        /**
         * Comes after returnValue, once for each handled reply.
         */
        void receiveComplete();
    }

    /**
     * 实时数据: receives every notification, as hex text, while BaseDevice's real-time timer runs.
     */
    interface RealTimeDataInterface {
        void returnValue(String value);
    }
}
