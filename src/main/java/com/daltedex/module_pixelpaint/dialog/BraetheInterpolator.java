/*
 * Maps 0 to 0, 0.5 to 0.5 and 1 to 1 along half a cosine wave; for example, 0.25 gives about
 * 0.146.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.animation.TimeInterpolator;

/** A breathing pace: slow at both ends of each cycle, fastest in the middle. */
public class BraetheInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) (0.5 - 0.5 * Math.cos(Math.PI * input));
    }
}
