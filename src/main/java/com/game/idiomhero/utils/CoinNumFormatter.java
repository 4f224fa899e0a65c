/*
 * Inherits every static method of the util formatter, so both package names give the same text;
 * formatDouble is format(double).
 */
package com.game.idiomhero.utils;

/**
 * The same formatter as com.game.idiomhero.util.CoinNumFormatter (coins shown as yuan), under the
 * package name some callers import.
 */
public class CoinNumFormatter extends com.game.idiomhero.util.CoinNumFormatter {

    public static String formatDouble(double coins) {
        return format(coins);
    }
}
