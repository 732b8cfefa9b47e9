/*
 * Static helpers that create and immediately show a toast with the given text, for the short or
 * long platform duration.
 */
package com.vellenia.tank.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Description: toast
 */

public class ToastUtils {
    public static void shortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void longToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
