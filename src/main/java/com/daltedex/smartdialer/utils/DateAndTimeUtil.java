/*
 * Turns epoch milliseconds into a day string, and a count of seconds into a clock-style minute and
 * second string; today() passes the current device time through getDate.
 */
package com.daltedex.smartdialer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateAndTimeUtil {

    /** The day of the time, as yyyy-MM-dd in the device's time zone. */
    public static String getDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeMillis));
    }

    public static String today() {
        return getDate(System.currentTimeMillis());
    }

    /** Seconds as mm:ss: 75 gives "01:15". */
    public static String second2MinuteSecond(int seconds) {
        // Minutes are not capped at 59: 3725 seconds gives "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
