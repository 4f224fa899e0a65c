/*
 * Hands minute-second formatting to the app's DateAndTimeUtil, so the mvp screens and the app show
 * seconds alike.
 */
package com.daltedex.matrixbase.utils;

import com.daltedex.smartdialer.utils.DateAndTimeUtil;

/** Time texts of the mvp base; the same as the app's DateAndTimeUtil. */
public class TimeUtil {

    public static String second2MinuteSecond(int seconds) {
        return DateAndTimeUtil.second2MinuteSecond(seconds);
    }
}
