/*
 * Gson target for the server's reply when a level ends in coupon mode; each flag is read from its
 * snake_case JSON key.
 */
package com.game.idiomhero.model;

import com.google.gson.annotations.SerializedName;

/** The server's answer to a coupon-mode level finish. */
public class CouponInfo2 {
    @SerializedName("is_success")
    public boolean success;
    /** The day's withdraw-coupon limit is reached: no coupon for this level. */
    @SerializedName("reach_withdraw_coupon_limit")
    public boolean limitReached;
}
