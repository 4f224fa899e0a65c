/*
 * Stand-in for the eldedor mediation SDK's Kuaishou platform: its tracker.
 */
package com.eldedor.android.mediation.impl.ks;

import com.eldedor.android.mediation.impl.AdTracker;

public class KSPlatform {

    /** Stand-in network id. */
    public static final int SSP_ID = 1;

    public static final KSPlatform companion = new KSPlatform();

    private final AdTracker mTracker = new AdTracker();

    public AdTracker getTracker() {
        return mTracker;
    }
}
