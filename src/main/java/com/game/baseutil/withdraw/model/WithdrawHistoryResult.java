/*
 * Gson model of the history list; each Record carries the amount, the payout channel, the server's
 * status text and its time string.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The user's withdrawal requests. */
public class WithdrawHistoryResult implements Serializable {
    @SerializedName("history")
    public List<Record> history;

    public static class Record implements Serializable {
        /** coins (10000 a yuan) */
        @SerializedName("amount")
        public int amount;
        /** "weipay" or "alipay" */
        @SerializedName("account_type")
        public String accountType;
        @SerializedName("status_desc")
        public String statusDesc;
        /**
         * Kept as the server's string; nothing here parses it.
         */
        @SerializedName("datetime")
        public String datetime;
    }
}
