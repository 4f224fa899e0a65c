/*
 * Gson model of one task day. The first six fields come from their JSON keys, while needEllipsis
 * and isNextHighlightTask have no SerializedName and are matched only by their Java names.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One day of the big-exchange withdraw task (cash in whole yuan, coupons needed, status 3 = done). */
public class TaskItem implements Serializable {
    @SerializedName("cash")
    public int cash;
    @SerializedName("day")
    public int day;
    @SerializedName("status")
    public int status;
    @SerializedName("need_coupon_cnt")
    public int needCouponCnt;
    @SerializedName("old_need_coupon_cnt")
    public int oldNeedCouponCnt;
    @SerializedName("hide")
    public boolean hide;
    public boolean needEllipsis;
    public boolean isNextHighlightTask;
}
