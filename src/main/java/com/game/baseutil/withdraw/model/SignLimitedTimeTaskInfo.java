/*
 * Maps the strip's JSON detail_list; Detail declares no fields, so each entry carries no data
 * beyond its place in the list.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The coupon center's limited-time sign-in strip: one detail a day. */
public class SignLimitedTimeTaskInfo implements Serializable {
    @SerializedName("detail_list")
    public List<Detail> detailList;

    public static class Detail implements Serializable {
    }
}
