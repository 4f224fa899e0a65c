package com.daltedex.smartdialer.utils;

import android.os.SystemClock;

/**
 * The server's clock, from the timestamp of its last answer plus the time elapsed since.
 */
public class ServerTimeHelper {

    /** Values below this are seconds (until the year 5138); the server sends seconds. */
    private static final long SECONDS_LIMIT = 100_000_000_000L;

    private static long sServerTime;
    private static long sSetAt;

    /**
     * @param time the server time in seconds, as the server's timestamp is; milliseconds are taken too.
     */
    public static void setServerTime(long time) {
        if (time <= 0) {
            return;
        }
        sServerTime = time < SECONDS_LIMIT ? time * 1000 : time;
        sSetAt = SystemClock.elapsedRealtime();
    }

    /**
     * @return the server time in milliseconds; the device's clock until the server told its time.
     */
    public static long getServerTime() {
        if (sServerTime == 0) {
            return System.currentTimeMillis();
        }
        return sServerTime + SystemClock.elapsedRealtime() - sSetAt;
    }
}
