/*
 * Shares one unseeded Random; getInt(3, 7) gives 3 to 6, and getInt(5, 5) returns 5 without
 * drawing.
 */
package com.daltedex.module_pixelpaint.util;

import java.util.Random;

public class RandomUtils {
    private static final Random RANDOM = new Random();

    /** A random int in [min, max); min when the range is empty. */
    public static int getInt(int min, int max) {
        return max <= min ? min : min + RANDOM.nextInt(max - min);
    }
}
