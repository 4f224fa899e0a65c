/*
 * Gson fills count from the withdraw_coupon_cnt field; when the field is missing, count stays 0.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

/** Answer or body of a game-center path (GameCenterService): the coupons got. */
public class CouponInfo {
    @SerializedName("withdraw_coupon_cnt")
    public int count;
}
