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

    /** Both times (milliseconds) fall on the same calendar day. */
    public static boolean isSameDay(long time1, long time2) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return day.format(new Date(time1)).equals(day.format(new Date(time2)));
    }
}
