/*
 * Sends debug messages to Android's Log.d under the tag the caller gives.
 */
package com.vellenia.blelibrary.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
