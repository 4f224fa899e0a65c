package com.game.idiomhero.utils;

import java.math.BigDecimal;

/** Money amounts: the server sends coins (10000 a yuan), as CoinNumFormatter reads them. */
public class MoneyUtil {

    /** Coins as yuan without trailing zeros: 15000 gives "1.5", 20000 gives "2". */
    public static String formatAmount(int coins) {
        // Uses the coins as unscaled digits at scale 4, so nothing is cut: 12345 gives "1.2345",
        // where CoinNumFormatter gives "1.23".
        return BigDecimal.valueOf(coins, 4).stripTrailingZeros().toPlainString();
    }
}
