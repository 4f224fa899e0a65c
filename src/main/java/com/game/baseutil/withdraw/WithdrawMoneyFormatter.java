package com.game.baseutil.withdraw;

import java.math.BigDecimal;

/** Money text of the withdraw pages: amounts shown as yuan without trailing zeros. */
public class WithdrawMoneyFormatter {

    /** 30 fen -> "0.3", 100 fen -> "1" */
    public static String formatAmount(int fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    /** An amount already in whole yuan: 12 -> "12". */
    public static String formatMoney(int yuan) {
        return String.valueOf(yuan);
    }

    public static String formatPrice(Number fen) {
        return fen == null ? "0" : new BigDecimal(fen.toString()).movePointLeft(2).stripTrailingZeros().toPlainString();
    }
}
