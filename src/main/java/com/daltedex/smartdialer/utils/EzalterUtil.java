/*
 * Reads experiment parameters from the EzalterClient singleton as strings and converts them to
 * booleans or ints. Whenever the client throws or the text does not parse, the caller's default is
 * used instead. Each named switch below fixes one key and its default, and triggerDiv hands a list
 * of diversion names straight to the client.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.ezalter.EzalterClient;

import java.util.ArrayList;

/**
 * The app's experiment switches, each read from the Ezalter client with its default.
 */
public class EzalterUtil {

    public static String getValue(String key, String defValue) {
        // Any exception from the client yields the default, so callers never see a failure from
        // here.
        try {
            return EzalterClient.getInstance().getParamValue(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static boolean getBoolValue(String key, boolean defValue) {
        // parseBoolean is true only for "true" in any case; other stored text such as "1" or "yes"
        // reads as false, even when the default is true.
        return Boolean.parseBoolean(getValue(key, String.valueOf(defValue)));
    }

    public static int getIntValue(String key, int defValue) {
        try {
            // A non-numeric value such as "abc" falls back to the default instead of throwing.
            return Integer.parseInt(getValue(key, String.valueOf(defValue)));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static void triggerDiv(ArrayList<String> divList) {
        EzalterClient.getInstance().triggerDiversion(divList);
    }

    /** The cash-lottery entrances on the home screen, the benefit tab and the coupon center. */
    public static boolean canShowVideoPrize() {
        return getBoolValue("video_prize_show", true);
    }

    public static boolean isTestVideoPrize() {
        return getBoolValue("video_prize_test", false);
    }

    /** The brand install ("laxin") block and its install check. */
    public static boolean isOperationLaxin() {
        return getBoolValue("operation_laxin", false);
    }

    public static boolean isTimeRewardTest() {
        return getBoolValue("time_reward_test", false);
    }

    public static boolean isCouponOptimizeTest() {
        return getBoolValue("coupon_optimize_test", false);
    }

    public static boolean testGameAddRewardCoupon01() {
        // Both tests read the same key; with the empty default neither "01" nor "02" matches, so
        // both are false when the key is absent or the client fails.
        return "01".equals(getValue("game_add_reward_coupon", ""));
    }

    public static boolean testGameAddRewardCoupon02() {
        return "02".equals(getValue("game_add_reward_coupon", ""));
    }

    /** Seconds away from a game after which the fix-coupon bubble is unlocked. */
    public static int fixCouponViewInterval() {
        return getIntValue("fix_coupon_view_interval", 60);
    }

    /** How many offline rewards a day can be claimed. */
    public static int getOfflineRewardLimit() {
        return getIntValue("offline_reward_limit", 3);
    }
}
