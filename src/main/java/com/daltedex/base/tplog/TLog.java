/*
 * Formats and writes log lines through android.util.Log: each level method runs its message
 * through format, then hands the tag and the text to the matching Log call.
 */
package com.daltedex.base.tplog;

import android.util.Log;

/**
 * The app's logger over android.util.Log. A message with arguments is a String.format pattern;
 * one without is logged as it is.
 */
public class TLog {

    /**
     * A null message is logged as the text "null" and is not formatted, whatever the arguments.
     */
    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        // With no arguments the message is not parsed, so "100%" logs as written. With arguments,
        // format("%d items", 3) gives "3 items".
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void i(Class<?> cls, String msg) {
        Log.i(cls.getSimpleName(), format(msg));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    /**
     * Logs at error level under the fixed tag "TLog", whichever class failed.
     */
    public static void printStackTrace(Throwable t) {
        Log.e("TLog", Log.getStackTraceString(t));
    }
}
