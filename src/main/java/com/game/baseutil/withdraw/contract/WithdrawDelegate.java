/*
 * Callbacks a withdraw page raises toward its handler: a built WithdrawParam, refresh requests, a
 * validity check per account type, task taps with a day count, and bean task info.
 */
package com.game.baseutil.withdraw.contract;

import com.daltedex.smartdialer.ledou.WithdrawBeanTaskInfo;
import com.game.baseutil.withdraw.WithdrawParam;
import com.game.baseutil.withdraw.model.TaskItem;

public interface WithdrawDelegate {

    void onWithdrawParam(WithdrawParam param);

    void onRefresh();

    boolean isAccountValid(String accountType);

    void onTaskClick(TaskItem taskItem, int dayCanDo);

    void onBeanTaskInfo(WithdrawBeanTaskInfo withdrawBeanInfo);
}
