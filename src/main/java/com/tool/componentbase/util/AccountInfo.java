package com.tool.componentbase.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date and time texts of the account pages (dates as yyyy-MM-dd).
 */
public class AccountInfo {
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /** A countdown text: 3725 -> "01:02:05", 65 -> "00:01:05". */
    public static String formatSeconds(int seconds) {
        int s = Math.max(0, seconds);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** Whole days from the second date to the first; 0 when either is not a date. */
    public static int daysBetween(String later, String earlier) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
        try {
            Date a = format.parse(later);
            Date b = format.parse(earlier);
            return (int) TimeUnit.MILLISECONDS.toDays(a.getTime() - b.getTime());
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String currentDate() {
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date());
    }
}
