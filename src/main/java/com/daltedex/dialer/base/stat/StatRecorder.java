/*
 * Formats each statistic as one info log line: the path, a space, then the map's own toString or a
 * single {key=value} pair.
 */
package com.daltedex.dialer.base.stat;

import com.daltedex.base.tplog.TLog;

import java.util.Map;

/**
 * Usage statistics. No statistics service is part of this build: each record goes to the log
 * under the tag "StatRecorder", path first.
 */
public class StatRecorder {

    private static final String TAG = "StatRecorder";

    public static void record(String path, Map<String, ?> values) {
        TLog.i(TAG, path + " " + values);
    }

    public static void record(String path, String key, Object value) {
        TLog.i(TAG, path + " {" + key + "=" + value + "}");
    }

    /**
     * An event is a single pair under the key event; for example, recordEvent("p", "open") logs "p
     * {event=open}".
     */
    public static void recordEvent(String path, String event) {
        record(path, "event", event);
    }
}
