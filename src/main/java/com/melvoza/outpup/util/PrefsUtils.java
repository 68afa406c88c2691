/*
 * Reads and writes single typed values in one SharedPreferences file, opened in private mode under
 * the name in prefsName on every call. Each put commits and returns whether the write succeeded,
 * and each get without a default falls back to a fixed one: null for strings, -1 for ints and
 * longs, false for booleans.
 */
package com.melvoza.outpup.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtils {

    /**
     * Public and mutable: changing it sends all later reads and writes to another preferences
     * file, while values already written stay under the old name.
     */
    public static String prefsName = "Default";

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread and returns false if the write failed.
        return editor.commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt(Context context, String key) {
        // A missing key and a stored -1 both return -1, e.g. getInt(context, "count") on a fresh
        // install gives -1.
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getInt(key, defValue);
    }

    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, -1L);
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getLong(key, defValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, value);
    }
}
