/*
 * Stand-in for the eldedor mediation SDK's Baidu platform: its tracker.
 */
package com.eldedor.android.mediation.impl.bd;

import com.eldedor.android.mediation.impl.AdTracker;

public class BDPlatform {

    /** Stand-in network id. */
    public static final int SSP_ID = 2;

    public static final AdTracker tracker = new AdTracker();
}
