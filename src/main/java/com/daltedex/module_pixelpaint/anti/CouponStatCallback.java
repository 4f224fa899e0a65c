/*
 * Owner-side hooks of OnStatTouchListener: only onSuc must be written, while by default preHandle
 * lets every tap through and onFailed reports the failure as unhandled.
 */
package com.daltedex.module_pixelpaint.anti;

import android.view.View;

/**
 * What a checked tap tells its owner (see OnStatTouchListener).
 */
public abstract class CouponStatCallback {

    /**
     * A tap passed: tag is the tap's stat, which the owner sends with its reward request.
     */
    public abstract void onSuc(View anchor, int tag);

    /** Asked first; false stops the tap here. */
    public boolean preHandle(View view) {
        return true;
    }

    /** The tap did not pass; true when the owner handled it. */
    public boolean onFailed() {
        return false;
    }
}
