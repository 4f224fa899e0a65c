/*
 * Maps any error from the status request to onFail with code 1002 and the throwable's text.
 */
package com.tool.supertalent.withdraw.model

import com.daltedex.dialer.base.baseutil.net.IResponse
import rx.functions.Action1

internal class WithdrawStatusError (private val callback: IResponse<WithdrawStatusModel>) : Action1<Throwable> {

    override fun call(throwable: Throwable) {
        callback.onFail(1002, throwable.toString())
    }
}
