/*
 * Request body for withdraw calls, with JSON names given through Gson's @SerializedName. Static
 * factories each fill only the fields that one kind of withdraw uses and leave the rest at Java
 * defaults (0, false, null). reserved1–3 and beanCount carry no annotation, so Gson serializes
 * them under their field names.
 */
package com.game.baseutil.withdraw;

import com.google.gson.annotations.SerializedName;

public class WithdrawParam {

    @SerializedName("account_type")
    public String accountType;
    @SerializedName("amount")
    public int amount;               // 提现值
    @SerializedName("id")
    public int id;                  // 兑换项id
    @SerializedName("task_id")
    public int taskId;              // 提现卡片id
    @SerializedName("withdraw_task_id")
    public int withdrawTaskId;
    public int reserved1;
    public int reserved2;
    public int reserved3;
    @SerializedName("next_day")
    public boolean nextDay = false;  // 是否是第二天
    @SerializedName("withdraw_type")
    public String withdrawType;
    @SerializedName("operation")
    public String operation;
    @SerializedName("phase")
    public int phase;
    @SerializedName("lucky_win")
    public int luckyWin;
    @SerializedName("bean")
    public int bean;
    @SerializedName("member_level")
    public int memberLevel;



    /**
     * Sets taskId only when it is positive, so 0 or a negative id leaves it at the default 0.
     */
    public static WithdrawParam newWithdraw(int amount, String withdrawType, int id, int taskId) {
        WithdrawParam p2 = new WithdrawParam();
        p2.amount = amount;
        p2.withdrawType = withdrawType;
        p2.id = id;
        if (taskId > 0) {
            p2.taskId = taskId;
        }
        return p2;
    }

    /**
     * Fills only the account type and withdrawTaskId; amount, id and withdrawType stay at their
     * defaults.
     */
    public static WithdrawParam newWithdrawTask(int withdrawTaskId, String accountType) {
        WithdrawParam p2 = new WithdrawParam();
        p2.accountType = accountType;
        p2.withdrawTaskId = withdrawTaskId;
        return p2;
    }

    public int beanCount = 0;

    /**
     * Fixes withdrawType to "bean"; beanCount goes out under its own field name.
     */
    public static WithdrawParam newBeanWithdraw(int amount, int id, int beanCount) {
        WithdrawParam p2 = new WithdrawParam();
        p2.amount = amount;
        p2.beanCount = beanCount;
        p2.id = id;
        p2.withdrawType = "bean";
        return p2;
    }

    /**
     * Always sets id 50000 and luckyWin 1 next to the given phase, regardless of the arguments.
     */
    public static WithdrawParam newPhaseWithdraw(int phase, String acountType) {
        WithdrawParam p2 = new WithdrawParam();
        p2.accountType = acountType;
        p2.phase = phase;

        p2.id = 50000;
        p2.luckyWin = 1;
        return p2;
    }

    /**
     * Prints only five fields, so phase, luckyWin, bean counts and nextDay never appear in logs.
     */
    @Override
    public String toString() {
        return "WithdrawParam{" +
                "type='" + accountType + '\'' +
                ", amount=" + amount +
                ", id=" + id +
                ", taskId=" + taskId +
                ", withdrawType=" + withdrawType +
                '}';
    }
}
