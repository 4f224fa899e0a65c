/*
 * Gson reads each field from the JSON key in its SerializedName; absent keys leave status at 0 and
 * the texts null.
 */
package com.tool.supertalent.withdraw.model;

import com.google.gson.annotations.SerializedName;

/**
 * Withdraw state of the user: 2 reviewing, 3 sold out today, 4 rejected (remark says why), plus the
 * names of the bound WeChat and Alipay accounts (empty when unbound).
 */
public class WithdrawStatusModel {
    @SerializedName("status")
    public int status;

    @SerializedName("remark")
    public String remark;

    @SerializedName("weipay_name")
    public String weipayName;

    @SerializedName("alipay_name")
    public String alipayName;
}
