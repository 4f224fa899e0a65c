package com.game.idiomhero.util;

import java.math.BigDecimal;

/**
 * Formats an amount kept in fen (1/100 yuan) as yuan, with at most two decimals and no trailing
 * zeros: 18800 gives "188", 150 gives "1.5".
 */
public class CoinNumFormatter {

    public static String format(double fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2, BigDecimal.ROUND_DOWN)
                .stripTrailingZeros().toPlainString();
    }

    public static String format(int fen) {
        return format((double) fen);
    }

    /** A coin (fen) amount as yuan, as {@link #format(int)}. */
    public static String formatCoinAmount(int fen) {
        return format(fen);
    }

    /** An amount already in whole yuan, as it is written: 900 gives "900". */
    public static String formatAmount(int yuan) {
        return String.valueOf(yuan);
    }

    /** A count as it is written: 1200 gives "1200". */
    public static String formatNumber(int number) {
        return String.valueOf(number);
    }
    /** The cash amount (fen) as yuan, the same text as format. */
    public static String formatCash(int fen) {
        return format(fen);
    }

    /** A coin (fen) amount as yuan, as {@link #format(double)}. */
    public static String formatCoin(double fen) {
        return format(fen);
    }
}
