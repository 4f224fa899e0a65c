// Stand-in for MobTools' NLog (outside code): a tagged logger over android.util.Log.
package com.mob.tools.log;

import android.util.Log;

public class NLog {
    private final String tag;

    private NLog(String tag) {
        this.tag = tag;
    }

    public static NLog getInstance(String tag) {
        return new NLog(tag);
    }

    public void d(String msg, Object... args) {
        Log.d(tag, text(msg, args));
    }

    public void d(Throwable t) {
        Log.d(tag, "", t);
    }

    public void d(Throwable t, String msg, Object... args) {
        Log.d(tag, text(msg, args), t);
    }

    public void i(String msg, Object... args) {
        Log.i(tag, text(msg, args));
    }

    public void w(Throwable t) {
        Log.w(tag, t);
    }

    public void w(Throwable t, String msg, Object... args) {
        Log.w(tag, text(msg, args), t);
    }

    private static String text(String msg, Object... args) {
        String s = msg;
        try {
            return args == null || args.length == 0 ? s : String.format(s, args);
        } catch (Throwable t) {
            return s;
        }
    }
}
