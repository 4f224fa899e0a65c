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
}
