/*
 * Keeps the passed-level count in preferences, adding one per finishLevel by reading and then
 * writing it, and formats coin amounts as yuan text.
 */
package com.daltedex.module_pixelpaint.util;

import com.daltedex.dialer.base.pref.PrefUtil;

import java.math.BigDecimal;

/** Counts the levels passed with a reward, and writes coin amounts as yuan (10000 coins a yuan). */
public class RewardManager {
    private static final String KEY_FINISHED_LEVELS = "game_finished_level_count";
    private static final RewardManager sInst = new RewardManager();

    public static RewardManager getInst() {
        return sInst;
    }

    public void finishLevel() {
        PrefUtil.setKey(KEY_FINISHED_LEVELS, getFinishedLevels() + 1);
    }

    public int getFinishedLevels() {
        return PrefUtil.getKeyInt(KEY_FINISHED_LEVELS, 0);
    }

    /** 12345 gives "1.23", 10000 gives "1". */
    public static String formatCashShow(int coins) {
        // Keeps two decimals rounded down, drops trailing zeros and prints plain digits: 100000
        // gives 10.00, which strips to 1E+1 and prints as "10".
        return BigDecimal.valueOf(coins).divide(BigDecimal.valueOf(10000), 2, BigDecimal.ROUND_DOWN)
                .stripTrailingZeros().toPlainString();
    }
}
