/*
 * Writes error-level log lines, when the static switch is on, tagged with the simple name of a
 * given class or of an object's class, e.g. a Logger instance gives the tag "Logger".
 */
package com.melvoza.outpup.util;

import android.util.Log;

public final class Logger {

    private static boolean enabled = true;

    public static void error(Object source, String message) {
        if (enabled) {
            Log.e(tagOf(source), message);
        }
    }

    private static String tagOf(Object source) {
        if (source instanceof Class) {
            return ((Class) source).getSimpleName();
        } else {
            return tagOf(source.getClass());
        }
    }
}
