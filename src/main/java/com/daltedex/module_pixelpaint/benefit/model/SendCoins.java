/*
 * Serializable Gson holder for a coin grant response, with each field bound explicitly to its JSON
 * key through @SerializedName.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SendCoins implements Serializable {
    @SerializedName("is_coupon_max")
    public boolean isCouponMax;

    @SerializedName("coins")
    public int coins;

    @SerializedName("withdraw_coupon")
    public boolean hasCoupon;

    @SerializedName("show_cash")
    public boolean showCash;

    @SerializedName("withdraw_coupon_cnt")
    public int couponNum;
}
