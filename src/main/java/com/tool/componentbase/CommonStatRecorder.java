/*
 * Builds a statistics map keyed by "event" plus any extra pairs, logs it through TLog, then passes
 * it to StatRecorder.record under the given path. The event type is logged as a warning and every
 * other entry as info.
 */
package com.tool.componentbase;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CommonStatRecorder {

    @SafeVarargs
    public static void recordEvent(String path, String eventType, @Nullable Pair<String, Object> ...extra) {
        Map<String, Object> stat = new HashMap<>();
        stat.put("event", eventType);
        if (extra != null) {
            for (final Pair<String, Object> item : extra) {
                // A null pair, key or value stops the loop, so the later pairs are dropped too:
                // (a,1), null, (b,2) records only a. An extra pair keyed "event" overwrites
                // eventType.
                if (null == item || null == item.first || null == item.second) {
                    break;
                }

                stat.put(item.first, item.second);
            }
        }

        dispatch(path, stat);
    }

    @Deprecated
    public static void recordEventMap(String path, String eventType, @Nullable Map<String, Object> extra) {
        // A non-null caller map is changed in place and handed on, so its "event" entry is
        // overwritten.
        Map<String, Object> stat = extra == null ? new HashMap<>() : extra;
        stat.put("event", eventType);
        dispatch(path, stat);
    }

    private static void dispatch(String path, @NotNull Map< String, Object> data) {
        // Logging happens before recording, so the log shows the event even if recording fails.
        logEvent(path, data);

        StatRecorder.record(path, data);
    }

    private static void logEvent(String path, @NotNull Map<String, Object> data) {
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            // The "event" entry is logged first, whatever its position in the HashMap's order.
            if (entry.getKey().equals("event")) {
                TLog.w("CommonStatRecorder", "path:" + path + ";\tevent_type:" + entry.getValue());
                break;
            }
        }

        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (!entry.getKey().equals("event")) {
                TLog.i("CommonStatRecorder", "path:" + path + ";\t" + entry.getKey() + "->" + entry.getValue());
            }
        }

    }
}
