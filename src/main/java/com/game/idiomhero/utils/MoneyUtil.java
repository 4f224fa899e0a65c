package com.game.idiomhero.utils;

import java.math.BigDecimal;

/** Money amounts: the server sends cents. */
public class MoneyUtil {

    /** Cents as yuan without trailing zeros: 150 gives "1.5", 200 gives "2". */
    public static String formatAmount(int cents) {
        return BigDecimal.valueOf(cents, 2).stripTrailingZeros().toPlainString();
    }
}
