/*
 * Contract for a view that displays a WithdrawInfoModel and is handed a HundredDelegate to report
 * back through.
 */
package com.game.baseutil.withdraw.contract;

import com.daltedex.smartdialer.hundredyuan.delegate.HundredDelegate;
import com.game.baseutil.withdraw.model.WithdrawInfoModel;

public interface HundredWithdrawView {

    void bindData(WithdrawInfoModel model);

    void bindDelegate(HundredDelegate delegate);

}
