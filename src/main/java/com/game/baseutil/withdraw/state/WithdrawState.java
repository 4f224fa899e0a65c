/*
 * Process-wide static values with no locking, read and written by whichever thread calls them.
 * Both start as false and 0 when the class loads, and keep the last value set until the process
 * ends.
 */
package com.game.baseutil.withdraw.state;

/**
 * Withdraw page state shared between screens: whether it must reload when shown, and the type of
 * withdraw the guide banner offered (1: the small first withdraw).
 */
public class WithdrawState {
    private static boolean sShouldRefresh;
    private static int sWithdrawType;

    public static void setShouldRefresh(boolean shouldRefresh) {
        sShouldRefresh = shouldRefresh;
    }

    public static boolean isShouldRefresh() {
        return sShouldRefresh;
    }

    public static void setWithdrawType(int type) {
        sWithdrawType = type;
    }

    public static int getWithdrawType() {
        return sWithdrawType;
    }
}
