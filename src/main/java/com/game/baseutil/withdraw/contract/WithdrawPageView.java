/*
 * Contract the withdraw page implements: it receives the model and a WithdrawDelegate, clears a
 * selection on cancel, turns a button tap into a WithdrawParam, and exposes one TaskItem.
 */
package com.game.baseutil.withdraw.contract;

import com.game.baseutil.withdraw.WithdrawParam;
import com.game.baseutil.withdraw.model.TaskItem;
import com.game.baseutil.withdraw.model.WithdrawInfoModel;

public interface WithdrawPageView {

    void bindData(WithdrawInfoModel model);

    void bindDelegate(WithdrawDelegate delegate);

    void onSelectCancel();

    WithdrawParam onWithdrawBtnClick();

    TaskItem getBigCandoTask();
}
