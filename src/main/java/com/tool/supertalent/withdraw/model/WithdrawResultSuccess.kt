/*
 * Handles a successful withdrawal request. A null response or null result becomes onFail(1001);
 * otherwise the BooleanResult goes to onSuccess, where the presenter checks res to tell acceptance
 * from rejection.
 */
package com.tool.supertalent.withdraw.model

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse
import com.daltedex.dialer.base.baseutil.net.model.BooleanResult
import rx.functions.Action1

internal class WithdrawResultSuccess(private val callback: IResponse<BooleanResult>) : Action1<BaseResponse<BooleanResult>> {

    override fun call(response: BaseResponse<BooleanResult>?) {
        if (response == null || response.result == null) {
            callback.onFail(1001, "response is null")
        } else {
            callback.onSuccess(response.result!!)
        }
    }
}
