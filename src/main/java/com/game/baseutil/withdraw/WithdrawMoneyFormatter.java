package com.game.baseutil.withdraw;

import java.math.BigDecimal;

/** Money text of the withdraw pages: amounts in fen shown as yuan without trailing zeros. */
public class WithdrawMoneyFormatter {

    /** 30 fen -> "0.3", 100 fen -> "1" */
    public static String formatAmount(int fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    public static String formatMoney(int fen) {
        return formatAmount(fen);
    }

    public static String formatPrice(Number fen) {
        return fen == null ? "0" : new BigDecimal(fen.toString()).movePointLeft(2).stripTrailingZeros().toPlainString();
    }
}
