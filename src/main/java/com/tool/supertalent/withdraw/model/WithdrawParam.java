/*
 * Request body for a withdrawal: account type, amount and withdrawal type under JSON keys, plus an
 * unannotated account field.
 */
package com.tool.supertalent.withdraw.model;

import com.google.gson.annotations.SerializedName;

public class WithdrawParam {
    @SerializedName("account_type")
    public String payType;
    
    @SerializedName("amount")
    public int amount;
    
    @SerializedName("withdraw_type")
    public String withdrawType;

    public String account;

    /**
     * Only payType and amount are printed.
     */
    @Override
    public String toString() {
        return "WithdrawParam{" +
                "type='" + payType + '\'' +
                ", amount=" + amount +
                '}';
    }
}
