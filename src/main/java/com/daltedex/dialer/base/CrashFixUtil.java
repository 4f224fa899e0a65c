/*
 * Makes a restored Bundle unparcel early, and wipes it if that fails.
 */
package com.daltedex.dialer.base;

import android.os.Bundle;

/**
 * Guards against restored state that holds Parcelables of a class loader the activity can't see.
 */
public class CrashFixUtil {

    /**
     * Sets the activity's class loader on the saved state and reads it once, so a bad Parcelable
     * is met here; the state is then cleared instead of crashing super.onCreate.
     */
    public static void fixBadParcelableException(Bundle savedInstanceState, ClassLoader classLoader) {
        if (savedInstanceState == null) {
            return;
        }
        try {
            savedInstanceState.setClassLoader(classLoader);
            // A Bundle unparcels lazily. Calling isEmpty and reading each value makes any
            // class-loading failure throw here, inside the try.
            savedInstanceState.isEmpty();
            for (String key : savedInstanceState.keySet()) {
                savedInstanceState.get(key);
            }
        } catch (RuntimeException e) {
            // All saved state is dropped, not just the bad key, so the activity starts as if it
            // were new.
            savedInstanceState.clear();
        }
    }
}
