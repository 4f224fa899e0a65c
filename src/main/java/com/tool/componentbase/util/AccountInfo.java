/*
 * Formats and reads yyyy-MM-dd dates and splits second counts into hh:mm:ss. Each call builds its
 * own SimpleDateFormat, because that class keeps state while parsing and can't be shared between
 * threads.
 */
package com.tool.componentbase.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date helpers of the account pages: today as yyyy-MM-dd, days between two such dates, and a
 * duration in seconds as text.
 */
public class AccountInfo {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    public static String currentDate() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date());
    }

    /** Whole days from {@code start} to {@code end} (yyyy-MM-dd, a longer date-time is cut); 0 when one can't be read. */
    public static int daysBetween(String end, String start) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
            Date e = format.parse(end.length() > 10 ? end.substring(0, 10) : end);
            Date s = format.parse(start.length() > 10 ? start.substring(0, 10) : start);
            // Both dates parse to midnight in the default time zone, and toDays truncates the
            // difference. An end three days after start gives 259200000 ms, which is 3; an end
            // before start gives a negative count.
            return (int) TimeUnit.MILLISECONDS.toDays(e.getTime() - s.getTime());
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Seconds as hh:mm:ss. */
    public static String formatSeconds(int seconds) {
        // 3725 gives 01:02:05. Hours have no cap, so 360000 gives 100:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
