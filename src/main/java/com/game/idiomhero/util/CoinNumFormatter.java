/*
 * Converts coins to yuan text with BigDecimal, so no binary rounding shows in the text. The int,
 * cash and coin variants all end in format(double), so every caller gets the same text.
 */
package com.game.idiomhero.util;

import java.math.BigDecimal;

/**
 * Formats a coin amount (10000 coins a yuan, as RewardManager.formatCashShow reads them) as yuan,
 * with at most two decimals and no trailing zeros: 1880000 gives "188", 15000 gives "1.5".
 */
public class CoinNumFormatter {

    public static String format(double coins) {
        // Moves the point four places, cuts to two decimals without rounding up, then drops zeros.
        // 12345 gives 1.2345, then 1.23; 1880000 gives 188.00, then "188". Negative amounts are
        // cut toward zero.
        return BigDecimal.valueOf(coins).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN)
                .stripTrailingZeros().toPlainString();
    }

    public static String format(int coins) {
        return format((double) coins);
    }

    /** A coin amount as yuan, as {@link #format(int)}. */
    public static String formatCoinAmount(int coins) {
        return format(coins);
    }

    /** An amount already in whole yuan, as it is written: 900 gives "900". */
    public static String formatAmount(int yuan) {
        return String.valueOf(yuan);
    }

    /** A count as it is written: 1200 gives "1200". */
    public static String formatNumber(int number) {
        return String.valueOf(number);
    }
    /** The cash amount (coins) as yuan, the same text as format. */
    public static String formatCash(int coins) {
        return format(coins);
    }

    /** A coin amount as yuan, as {@link #format(double)}. */
    public static String formatCoin(double coins) {
        return format(coins);
    }
}
