/*
 * Gson-filled snapshot of the user's coin holdings; every field is a plain int, so a key absent
 * from the JSON reads as 0, and toString lists all four.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The user's coins: now, earned today, earned in all, and their cash value (redPackage, fen). */
public class PropertyInfoResult implements Serializable {
    @SerializedName("coin")
    public int coin;
    /**
     * Cash value in fen, so 150 stands for 1.50 yuan.
     */
    @SerializedName("red_package")
    public int redPackage;
    @SerializedName("daily_coins")
    public int dailyCoins;
    @SerializedName("all_coins")
    public int allCoins;

    @Override
    public String toString() {
        return "PropertyInfoResult{coin=" + coin + ", redPackage=" + redPackage
                + ", dailyCoins=" + dailyCoins + ", allCoins=" + allCoins + '}';
    }
}
