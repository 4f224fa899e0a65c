/*
 * Formats a millisecond timestamp as a calendar date in the device's default time zone; a new
 * SimpleDateFormat per call means no instance of that non-thread-safe class is shared.
 */
package com.daltedex.module_pixelpaint.benefit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date helpers of the benefit pages. */
public class BenefitUtil {

    /** @return the date of {@code timeMillis}, "yyyy-MM-dd" */
    public static String getDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeMillis));
    }
}
