/*
 * Gson-mapped holder for an Alipay account's name and integer status.
 */
package com.tool.supertalent.withdraw.model;

import com.google.gson.annotations.SerializedName;

public class AliPayAccount {
    @SerializedName("account_name")
    public String accountName;

    @SerializedName("account_status")
    public int accountStatus;
}
