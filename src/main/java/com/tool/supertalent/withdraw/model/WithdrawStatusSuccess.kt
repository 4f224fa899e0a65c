/*
 * Handles a successful status request. A null response or null result becomes onFail(1001);
 * otherwise the result is passed on. resultCode is not consulted.
 */
package com.tool.supertalent.withdraw.model

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse
import rx.functions.Action1

internal class WithdrawStatusSuccess(private val callback: IResponse<WithdrawStatusModel>) : Action1<BaseResponse<WithdrawStatusModel>> {

    override fun call(response: BaseResponse<WithdrawStatusModel>?) {
        if (response == null || response.result == null) {
            callback.onFail(1001, "response is null")
        } else {
            callback.onSuccess(response.result!!)
        }
    }
}
