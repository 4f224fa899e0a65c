/*
 * Both overloads build a BigDecimal and end in plain().
 */
package com.tool.supertalent.util;

import java.math.BigDecimal;

/**
 * Number texts of the withdraw pages, without trailing zeros: cash in fen as yuan (30 -> "0.3",
 * 2000 -> "20") and a percentage as it is (45.5f -> "45.5").
 */
public class AmountFormatter {

    public static String format(int fen) {
        return plain(BigDecimal.valueOf(fen).movePointLeft(2));
    }

    public static String format(float value) {
        // Float.toString keeps the short decimal form, and ROUND_DOWN truncates: 12.345f gives
        // "12.34".
        return plain(new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_DOWN));
    }

    private static String plain(BigDecimal value) {
        BigDecimal stripped = value.stripTrailingZeros();
        // toPlainString avoids forms like 2E+1, which stripTrailingZeros yields for 20.00, and
        // every zero becomes "0".
        return stripped.signum() == 0 ? "0" : stripped.toPlainString();
    }
}
