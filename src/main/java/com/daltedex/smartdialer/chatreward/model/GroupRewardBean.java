/*
 * Gson fills each field from the response key named in its SerializedName. A key missing from the
 * JSON leaves its int at 0, which the screen treats as none left.
 */
package com.daltedex.smartdialer.chatreward.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The group red envelope's info (NetApiManager.getGroupRedPacketInfo): the envelopes left today, the
 * cash of one (as the balance counts it) and the withdraw coupons that come with it.
 */
public class GroupRewardBean implements Serializable {
    @SerializedName("left_times")
    public int leftTimes;
    @SerializedName("coins")
    public int coins;
    @SerializedName("coupon_num")
    public int couponNum;
}
