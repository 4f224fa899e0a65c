package com.daltedex.smartdialer.thirdgame;

/**
 * What the floating buttons over a third-party game give rewards for; "" is no reward mode.
 */
public class GameFloatManager {

    private static String sRewardMode = "";

    public static void rewardMode(String mode) {
        sRewardMode = mode == null ? "" : mode;
    }
}
