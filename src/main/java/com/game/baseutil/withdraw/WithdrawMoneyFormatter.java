/*
 * Both formatters shift the decimal point with BigDecimal, so there is no floating-point rounding,
 * and they strip trailing zeros before printing.
 */
package com.game.baseutil.withdraw;

import java.math.BigDecimal;

/** Money text of the withdraw pages: amounts shown as yuan without trailing zeros. */
public class WithdrawMoneyFormatter {

    /** Coins (10000 a yuan, as CoinNumFormatter reads them): 3000 -> "0.3", 10000 -> "1" */
    public static String formatAmount(int coins) {
        return BigDecimal.valueOf(coins).movePointLeft(4).stripTrailingZeros().toPlainString();
    }

    /** An amount in fen (the coupon center's coins / 100): 1200 -> "12". */
    public static String formatMoney(int fen) {
        return formatPrice(fen);
    }

    public static String formatPrice(Number fen) {
        // A null amount prints "0". toPlainString matters here: 1000 fen strips to 1E+1, which
        // prints as "10", and 5 fen gives "0.05".
        return fen == null ? "0" : new BigDecimal(fen.toString()).movePointLeft(2).stripTrailingZeros().toPlainString();
    }
}
