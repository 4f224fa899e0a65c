/*
 * Keeps an estimate of the server clock: setServerTime stores the server's timestamp with the
 * elapsed-realtime of that moment, and getServerTime adds the time elapsed since then. The
 * activation time is parsed and kept in UserPref, and getActivateDay counts whole days from it
 * against that server clock. getServerDate formats the same estimate as a day.
 */
package com.daltedex.smartdialer.utils;

import android.os.SystemClock;

import com.daltedex.dialer.base.pref.UserPref;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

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
        // Zero or negative times are ignored, so a missing timestamp never replaces a known one.
        if (time <= 0) {
            return;
        }
        // For example 1_600_000_000 is below the limit and becomes 1_600_000_000_000 ms, while a
        // value already in milliseconds passes unchanged.
        sServerTime = time < SECONDS_LIMIT ? time * 1000 : time;
        // elapsedRealtime does not follow changes to the device's wall clock, so the estimate
        // holds if the user resets that clock.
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

    private static final String KEY_ACTIVATE_TIME = "key_server_activate_time";
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /** @param activateTime when the account was activated, "yyyy-MM-dd HH:mm:ss" in server time */
    public static void setActivateTime(String activateTime) {
        try {
            long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(activateTime).getTime();
            UserPref.setKey(KEY_ACTIVATE_TIME, time);
        } catch (ParseException | NullPointerException e) {
            // an unreadable time leaves the activate day unknown
        }
    }

    /** @return whole days since the account was activated (0 on its first day), or -1 while unknown */
    public static long getActivateDay() {
        long activated = UserPref.getKeyLong(KEY_ACTIVATE_TIME, -1L);
        // Example: activated 30 hours before the current server time gives 30 h / 24 h = 1 day. A
        // stored time later than the server time is clamped to 0.
        return activated < 0 ? -1L : Math.max(0L, (getServerTime() - activated) / DAY_MILLIS);
    }

    /** The server's date, yyyy-MM-dd. */
    public static String getServerDate() {
        return DateAndTimeUtil.getDate(getServerTime());
    }
}
