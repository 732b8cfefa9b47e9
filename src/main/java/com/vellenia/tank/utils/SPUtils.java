package com.vellenia.tank.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellenia.olitank.App;

/**
 * Description ： SharedPreferences 操作工具类 <p>
 */
public class SPUtils {

    /**
     * Re-fetched on every call, so the field only keeps the last instance and nothing depends on
     * its earlier state.
     */
    private static SharedPreferences SP;

    /**
     * 移除某个key值已经对应的值
     *
     * @param key key
     * @return 是否成功
     */
    public static boolean clear(String key) {
        // Every method uses one file named after the package, private to this app.
        SP = App.getContext().getSharedPreferences(
                App.getContext().getPackageName(),
                Context.MODE_PRIVATE);
        // commit() writes synchronously and returns false if the write fails. Avoid calling it on
        // the UI thread for large data.
        return SP.edit().remove(key).commit();
    }

    /**
     * String数据存储
     *
     * @param key   key
     * @param value 需要设置的值
     * @return 是否成功
     */
    public static boolean put(String key, String value) {
        SP = App.getContext().getSharedPreferences(
                App.getContext().getPackageName(),
                Context.MODE_PRIVATE);
        return SP.edit().putString(key, value).commit();
    }

    /**
     * String数据获取
     *
     * @param key          key
     * @param defaultValue 如果key值不存在，需要返回的默认值
     * @return value
     */
    public static String get(String key, String defaultValue) {
        SP = App.getContext().getSharedPreferences(
                App.getContext().getPackageName(),
                Context.MODE_PRIVATE);
        // Reading a key stored with a different type throws ClassCastException, so each key must
        // keep one type.
        return SP.getString(key, defaultValue);
    }

    /**
     * Boolean数据存储
     *
     * @param key   key
     * @param value 需要设置的值
     * @return 是否成功
     */
    public static boolean put(String key, boolean value) {
        SP = App.getContext().getSharedPreferences(
                App.getContext().getPackageName(),
                Context.MODE_PRIVATE);
        return SP.edit().putBoolean(key, value).commit();
    }

    /**
     * Boolean数据获取
     *
     * @param key          key
     * @param defaultValue 如果key值不存在，需要返回的默认值
     * @return value
     */
    public static boolean get(String key, boolean defaultValue) {
        SP = App.getContext().getSharedPreferences(
                App.getContext().getPackageName(),
                Context.MODE_PRIVATE);
        return SP.getBoolean(key, defaultValue);
    }

    /**
     * Int数据存储
     *
     * @param key   key
     * @param value 需要设置的值
     * @return 是否成功
     */
    public static boolean put(String key, int value) {
        SP = App.getContext().getSharedPreferences(
                App.getContext().getPackageName(),
                Context.MODE_PRIVATE);
        return SP.edit().putInt(key, value).commit();
    }

    /**
     * int数据获取
     *
     * @param key          key
     * @param defaultValue 如果key值不存在，需要返回的默认值
     * @return value
     */
    public static int get(String key, int defaultValue) {
        SP = App.getContext().getSharedPreferences(
                App.getContext().getPackageName(),
                Context.MODE_PRIVATE);
        return SP.getInt(key, defaultValue);
    }

    /**
     * long数据存储
     *
     * @param key   key
     * @param value 需要设置的值
     * @return 是否成功
     */
    public static boolean put(String key, long value) {
        SP = App.getContext().getSharedPreferences(
                App.getContext().getPackageName(),
                Context.MODE_PRIVATE);
        return SP.edit().putLong(key, value).commit();
    }

    /**
     * long数据获取
     *
     * @param key          key
     * @param defaultValue 如果key值不存在，需要返回的默认值
     * @return value
     */
    public static long get(String key, long defaultValue) {
        SP = App.getContext().getSharedPreferences(
                App.getContext().getPackageName(),
                Context.MODE_PRIVATE);
        return SP.getLong(key, defaultValue);
    }

    /**
     * 清空所有保持的数据
     *
     * @param context context
     */
    public static void clear(Context context) {
        // Uses the caller's context, but the file name still comes from App, so this empties the
        // same file as the other methods.
        SharedPreferences.Editor e = context.getSharedPreferences(
                App.getContext().getPackageName(),
                Context.MODE_PRIVATE).edit();
        e.clear();
        e.commit();
    }

}
