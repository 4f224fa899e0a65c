/*
 * Formats times with a new SimpleDateFormat on every call, in the device's time zone, so no
 * formatter is shared between threads. Locale.US keeps the digits ASCII.
 */
package com.daltedex.module_pixelpaint.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date helpers. */
public class DateUtils {

    /** Today on this device, as yyyyMMdd. */
    public static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** The day of the time, as yyyy-MM-dd. */
    public static String getDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }

    /** Whether both times fall on the same day on this device. */
    public static boolean isSameDay(long timeMillis1, long timeMillis2) {
        // Compares the yyyy-MM-dd text of both times.
        return getDate(timeMillis1).equals(getDate(timeMillis2));
    }
}
