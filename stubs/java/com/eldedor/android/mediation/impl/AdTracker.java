/*
 * Stand-in for the eldedor mediation SDK's per-network tracker: it counts exposures and clicks.
 */
package com.eldedor.android.mediation.impl;

public class AdTracker {

    private int mExposes;
    private int mClicks;

    public void trackAdExpose(Object sdkAd, Object ad) {
        mExposes++;
    }

    public void trackAdClick(Object ad) {
        mClicks++;
    }

    public int getExposes() {
        return mExposes;
    }

    public int getClicks() {
        return mClicks;
    }
}
