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
}
