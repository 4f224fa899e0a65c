/*
 * Gson-filled description of one coupon-center task and its nested daily progress. Each field is
 * read from the JSON key in its SerializedName. A key missing from the JSON leaves the Java
 * default: null for the strings and detail, false and 0 for the rest.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One coupon task of the coupon center. */
public class CouponCenterTaskInfoBean implements Serializable {
    @SerializedName("title")
    public String title;
    @SerializedName("sub_title")
    public String subTitle;
    @SerializedName("task_name")
    public String taskName;
    @SerializedName("is_coupon_max")
    public boolean isCouponMax;
    @SerializedName("coupon_num")
    public int couponNum;
    @SerializedName("detail")
    public TaskDetailBean detail;

    public static class TaskDetailBean implements Serializable {
        @SerializedName("daily_limit")
        public int dailyLimit;
        @SerializedName("already_num")
        public int alreadyNum;
    }
}
