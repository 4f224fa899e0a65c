/*
 * Serializable value object for one listed game; its fields are public and set directly, and its
 * only logic is two display helpers.
 */
package com.daltedex.smartdialer.gamecenter.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * One game as the server lists it: what the home grid, the delivery rows and the game start read.
 */
public class GameBodyCell implements Serializable {

    public String code;
    public String packageName;
    public String apkTitle;
    public String tag;
    public String gameIcon;
    public String gameFullIcon;
    public String coverUrl;
    /** The red-packet amount on the cell, in coins (10000 a yuan), as text. */
    public String showCash = "0";
    public int nexCoins;
    public int rewardNums;
    public String rewardUnit;
    public boolean isOpenRewardToday;
    public boolean isUnlockBean;
    public boolean isWithdrawCoupon;
    public float gameScore;
    public List<String> allCategory;
    /** -1 downloading, 0 paused, other values: not downloading. */
    public int deliveryStatus = 1;
    public int downloadProgress;

    /** The name a list of games (the debug panel's spinner) shows. */
    @Override
    public String toString() {
        return apkTitle;
    }

    /**
     * Joins the categories with single spaces, e.g. ["Puzzle", "Casual"] gives "Puzzle Casual"; a
     * null or empty list gives an empty string.
     */
    public String getAllCategoryStr() {
        return allCategory == null ? "" : TextUtils.join(" ", allCategory);
    }
}
