/*
 * Serializable Gson model of the hundred-yuan withdrawal entry: whether a withdrawal is pending
 * and which entry mode to show.
 */
package com.daltedex.smartdialer.hundredyuan.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HundredRedPacketModel implements Serializable {
    @SerializedName("pending")
    public boolean pending; //是否提现中
    @SerializedName("status")
    //0-不展示；1-红包提现，2-优惠券提现
    public int status;
}
