/*
 * Wraps one private SharedPreferences file named after the app's package, reached through
 * App.getContext(). It offers typed put and get pairs for String, boolean, int and long, plus
 * removal of a single key and clearing of the whole file. Each call looks the preferences up again
 * and stores them in the static field, so no setup call is needed, but the application context
 * must already exist. Writes use commit, which saves synchronously, blocks the calling thread and
 * returns whether the write succeeded. Reads return the given default when the key is absent.
 * Reading a key as a different type than it was stored with makes SharedPreferences throw
 * ClassCastException.
 */
package com.vellenia.olitank.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellenia.olitank.App;

/**
 * @Description: 缓存 工具类
 */
public class SPUtils {
    /**
     * Reassigned on every call, so it only holds the most recent lookup.
     */
    private static SharedPreferences SP;

    public static boolean clear(String key) {
        SP = App.getContext().getSharedPreferences(App.getContext().getPackageName(), Context.MODE_PRIVATE);
        return SP.edit().remove(key).commit();
    }


    /***************
     * String
     *****************/
    public static boolean put(String key, String value) {
        SP = App.getContext().getSharedPreferences(App.getContext().getPackageName(), Context.MODE_PRIVATE);
        return SP.edit().putString(key, value).commit();
    }

    public static String get(String key, String defaultValue) {
        SP = App.getContext().getSharedPreferences(App.getContext().getPackageName(), Context.MODE_PRIVATE);
        return SP.getString(key, defaultValue);
    }

    /***************
     * Boolean
     *****************/
    public static boolean put(String key, boolean value) {
        SP = App.getContext().getSharedPreferences(App.getContext().getPackageName(), Context.MODE_PRIVATE);
        return SP.edit().putBoolean(key, value).commit();
    }

    public static boolean get(String key, boolean defaultValue) {
        SP = App.getContext().getSharedPreferences(App.getContext().getPackageName(), Context.MODE_PRIVATE);
        return SP.getBoolean(key, defaultValue);
    }

    /***************
     * Int
     *****************/
    public static boolean put(String key, int value) {
        SP = App.getContext().getSharedPreferences(App.getContext().getPackageName(), Context.MODE_PRIVATE);
        return SP.edit().putInt(key, value).commit();
    }

    public static int get(String key, int defaultValue) {
        SP = App.getContext().getSharedPreferences(App.getContext().getPackageName(), Context.MODE_PRIVATE);
        return SP.getInt(key, defaultValue);
    }

    /************
     * long
     **********/
    public static boolean put(String key, long value) {
        // An int argument selects the int overload instead. A value stored as a long must be read
        // back with the long get.
        SP = App.getContext().getSharedPreferences(App.getContext().getPackageName(), Context.MODE_PRIVATE);
        return SP.edit().putLong(key, value).commit();
    }

    public static long get(String key, long defaultValue) {
        SP = App.getContext().getSharedPreferences(App.getContext().getPackageName(), Context.MODE_PRIVATE);
        return SP.getLong(key, defaultValue);
    }


    /**
     * 清空
     */
    public static void clear(Context context) {
        // Uses the given context but the package name from App, so it empties the same file the
        // other methods use. The result of commit is ignored.
        SharedPreferences sp = context.getSharedPreferences(App.getContext().getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }
}
