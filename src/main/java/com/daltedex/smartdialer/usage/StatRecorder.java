/*
 * Each method maps onto the inherited record call. Custom events pass their map, and active events
 * pass path, key and value unchanged.
 */
package com.daltedex.smartdialer.usage;

import java.util.Map;

/**
 * The smartdialer name of the app's statistics recorder: the records of
 * com.daltedex.dialer.base.stat.StatRecorder, plus the custom, active and extra events.
 */
public class StatRecorder extends com.daltedex.dialer.base.stat.StatRecorder {

    public static void recordCustomEvent(String event, Map<String, ?> values) {
        record(event, values);
    }

    public static void recordActive(String path, String key, Object value) {
        record(path, key, value);
    }

    public static void recordExtraEvent(String path, String event, String key, String value) {
        // Event and key are joined with a dot into one key: event "open" and key "src" give
        // "open.src".
        record(path, event + "." + key, value);
    }

    /** Records are written as they come; nothing waits to be sent. */
    public static void realTimeSend() {
    }
}
