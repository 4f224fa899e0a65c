package com.daltedex.smartdialer.nc.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A withdraw task that needs no coupon. */
public class WithdrawTaskBean implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("amount")
    public int amount;
}
