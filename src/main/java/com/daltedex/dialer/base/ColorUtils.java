/*
 * Rebuilds a colour's alpha byte. For example, toAlpha(0xFF336699, 128) gives 0x80336699.
 */
package com.daltedex.dialer.base;

/** Colour helpers. */
public class ColorUtils {

    /** The colour with its alpha replaced by {@code alpha} (0-255, clamped). */
    public static int toAlpha(int color, int alpha) {
        int a = Math.max(0, Math.min(255, alpha));
        return (color & 0x00FFFFFF) | (a << 24);
    }
}
