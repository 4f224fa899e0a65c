/*
 * Gson model of the reward rule; both values are 0 when absent, and needCash 500 would mean 5.00
 * yuan; toString prints both for logs.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The withdraw tasks' reward: coupons given once the earned cash passes needCash (fen). */
public class TaskListInfo implements Serializable {
    @SerializedName("reward_coupon_cnt")
    public int rewardCouponCnt;
    @SerializedName("need_cash")
    public int needCash;

    @Override
    public String toString() {
        return "TaskListInfo{rewardCouponCnt=" + rewardCouponCnt + ", needCash=" + needCash + '}';
    }
}
