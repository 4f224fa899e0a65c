/*
 * Gson maps the server's snake_case keys onto these public ints, and a missing key leaves 0.
 */
package com.daltedex.smartdialer.nc.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A withdraw task that needs no coupon (amount in coins, 10000 a yuan, as WithdrawInfo carries it), with this month's withdrawals
 * (coins) and the
 * month's cash limit (whole yuan) past which a withdrawal needs real-name verification.
 */
public class WithdrawTaskBean implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("amount")
    public int amount;
    @SerializedName("month_withdraw")
    public int monthWithdraw;
    /**
     * The units differ from monthWithdraw's: 150000 coins withdrawn this month are 15 yuan when
     * set against this limit.
     */
    @SerializedName("cash_limit")
    public int cashLimit;
}
