/*
 * Serializable record of one past withdrawal, with JSON keys mapped by Gson annotations; amount is
 * a long and status an int code.
 */
package com.tool.supertalent.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WithdrawHistoryCell implements Serializable {
    @SerializedName("withdraw_type")
    public String type;

    @SerializedName("time")
    public String time;

    @SerializedName("amount")
    public long amount;

    @SerializedName("status")
    public int status;

    /**
     * Prints every field, quoting the two strings.
     */
    @Override
    public String toString() {
        return "WithdrawHistoryCell{" +
                "type='" + type + '\'' +
                ", time='" + time + '\'' +
                ", amount=" + amount +
                ", status=" + status +
                '}';
    }
}
