/*
 * Logs a page's leaving through StatRecorder as the single pair active_out=pageName under the path
 * eden_path_active.
 */
package com.daltedex.eden;

import com.daltedex.dialer.base.stat.StatRecorder;

/**
 * Active-time reporting: marks when a page stops being the one in front.
 */
public class EdenActive {

    public static void activeOut(String pageName) {
        StatRecorder.record("eden_path_active", "active_out", pageName);
    }
}
