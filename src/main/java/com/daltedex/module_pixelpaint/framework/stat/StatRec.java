/*
 * Builds one fresh map per call, with the event name first, and hands it to StatRecorder under the
 * given path.
 */
package com.daltedex.module_pixelpaint.framework.stat;

import android.util.Pair;

import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * The game module's event record: the event name under "event", plus any extra pairs.
 */
public class StatRec {

    @SafeVarargs
    public static void record(String path, String event, Pair<String, ?>... extra) {
        Map<String, Object> values = new HashMap<>();
        values.put("event", event);
        // Pairs go in after the event name and in order, so a later key overwrites an earlier one:
        // an extra pair keyed event replaces the event name.
        for (Pair<String, ?> pair : extra) {
            values.put(pair.first, pair.second);
        }
        StatRecorder.record(path, values);
    }
}
