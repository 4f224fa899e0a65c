/*
 * Maps time through sin(π·t): 0 gives 0, 0.25 about 0.71, 0.5 gives 1 and 1 gives about 0.
 */
package com.game.idiomhero.util;

import android.animation.TimeInterpolator;

/** One pulse: up to full at the middle, back down at the end. */
public class PulseInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(Math.PI * input);
    }
}
