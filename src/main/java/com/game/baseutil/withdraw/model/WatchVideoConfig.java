/*
 * Gson model of the video-for-coupons limits, with a factory for the state before any server
 * answer.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** How often and how many times a day a video may be watched for coupons on the withdraw page. */
public class WatchVideoConfig implements Serializable {
    @SerializedName("interval_sec")
    public int intervalInSec;
    @SerializedName("already_num")
    public int alreadyNum;
    @SerializedName("daily_limit")
    public int dailyLimit;
    @SerializedName("reach_coupon_limit")
    public boolean reachCouponLimit;

    /** Used until the server sends a config: nothing watched, no video allowed. */
    public static WatchVideoConfig defaultCreate() {
        // A bare instance leaves every int 0 and reachCouponLimit false, so alreadyNum 0 already
        // equals dailyLimit 0.
        return new WatchVideoConfig();
    }
}
