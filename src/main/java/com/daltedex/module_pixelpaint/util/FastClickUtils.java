/*
 * One shared instance keeps the time of the last call, and every call updates it, fast or not.
 */
package com.daltedex.module_pixelpaint.util;

import android.os.SystemClock;

/**
 * Tells a second tap within half a second of the last one, so a double tap acts once. A clock
 * that went back (a new process of a test host) starts afresh.
 */
public class FastClickUtils {

    private static final long MIN_INTERVAL = 500;
    private static final FastClickUtils sInstance = new FastClickUtils();

    private long mLastClickTime = -MIN_INTERVAL;

    public static FastClickUtils getInstance() {
        return sInstance;
    }

    public synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Starting at −500 makes the first call slow, since now − (−500) ≥ 500. Taps at 0, 300 and
        // 600 ms give slow, fast, fast, because each tap is measured from the one before.
        boolean fast = now >= mLastClickTime && now - mLastClickTime < MIN_INTERVAL;
        mLastClickTime = now;
        return fast;
    }
}
