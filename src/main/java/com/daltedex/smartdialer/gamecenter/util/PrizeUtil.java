/*
 * Returns the id itself, boxed as an Integer, so the stat records the raw number.
 */
package com.daltedex.smartdialer.gamecenter.util;

/** Prize ids as the prize dialogs report them. */
public class PrizeUtil {

    /** The stat value of a prize: its id (no prize names are known to the app). */
    public static Object exchangePrizeFromId(int prizeId) {
        return prizeId;
    }
}
