/*
 * Sends a throwable's stack trace to TLog, at error level under the tag "TLog".
 */
package com.daltedex.dialer.base.baseutil;

import com.daltedex.base.tplog.TLog;

/**
 * Logs throwables that an observer chose to swallow.
 */
public class LazyLog {

    public static void print(Throwable throwable) {
        TLog.printStackTrace(throwable);
    }
}
