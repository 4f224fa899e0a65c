/*
 * One static timestamp, shared by every caller, decides whether a tap came too soon after the one
 * before it.
 */
package com.daltedex.dialer.base;

import android.os.SystemClock;

/**
 * Drops a second tap that follows the previous one within MIN_INTERVAL ms.
 */
public class ClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static long sLastClickTime;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLastClickTime != 0 && now >= sLastClickTime && now - sLastClickTime < MIN_INTERVAL;
        // The time is set on every call, fast or not, so taps 400 ms apart keep being dropped
        // after the first one.
        sLastClickTime = now;
        return fast;
    }
}
