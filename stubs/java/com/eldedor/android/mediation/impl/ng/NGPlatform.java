/*
 * Stand-in for the eldedor mediation SDK's NG platform: its tracker.
 */
package com.eldedor.android.mediation.impl.ng;

import com.eldedor.android.mediation.impl.AdTracker;

public class NGPlatform {

    /** Stand-in network id. */
    public static final int SSP_ID = 3;

    public static final AdTracker tracker = new AdTracker();
}
