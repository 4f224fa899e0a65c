/*
 * One shared logger that writes every message at debug level under the tag "MCL".
 */
package com.mob.mcl.log;

import android.util.Log;

public class McLogger {
    private static final McLogger instance = new McLogger();

    public static McLogger getInstance() {
        return instance;
    }

    public void log(String msg) {
        Log.d("MCL", msg);
    }
}
