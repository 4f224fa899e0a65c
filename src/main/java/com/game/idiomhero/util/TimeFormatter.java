/*
 * Turns millisecond times into text. Every method drops leftover milliseconds, and day strings use
 * the device's default time zone.
 */
package com.game.idiomhero.util;

import com.daltedex.smartdialer.utils.ServerTimeHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date text. */
public class TimeFormatter {

    /** @return the server's date, "yyyy-MM-dd" */
    public static String getDateString() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ServerTimeHelper.getServerTime()));
    }

    /** A clock reading, "mm:ss": 95000 ms gives "01:35". */
    public static String formatTime(long ms) {
        long seconds = ms / 1000;
        // Minutes are not wrapped into hours: 3725000 ms gives "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A duration in words: 90000 ms gives "1分30秒", 120000 ms "2分钟", 45000 ms "45秒". */
    public static String formatDuration(long ms) {
        long seconds = ms / 1000;
        // Time under a minute is cut, not rounded: 59999 ms gives "59秒".
        if (seconds < 60) {
            return seconds + "秒";
        }
        return seconds % 60 == 0 ? seconds / 60 + "分钟" : seconds / 60 + "分" + seconds % 60 + "秒";
    }

    /** Both times (milliseconds) fall on the same calendar day. */
    public static boolean isSameDay(long time1, long time2) {
        // Compares day strings, so two times seconds apart on either side of local midnight count
        // as different days.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return day.format(new Date(time1)).equals(day.format(new Date(time2)));
    }
}
