/*
 * Holds the single coin balance sent under the JSON key coins; toString prints only that field,
 * for logs.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The coupon center's user card: the balance in coins (10000 a yuan). */
public class CouponCenterUserInfoBean implements Serializable {
    @SerializedName("coins")
    public int coins;

    @Override
    public String toString() {
        return "CouponCenterUserInfoBean{coins=" + coins + '}';
    }
}
