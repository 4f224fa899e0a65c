/*
 * Reports any error from the withdrawal request as onFail with code 1002 and the throwable's text.
 * The presenter shows this as a network error.
 */
package com.tool.supertalent.withdraw.model

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.dialer.base.baseutil.net.model.BooleanResult
import rx.functions.Action1

internal class WithdrawResultError(private val callback: IResponse<BooleanResult>) : Action1<Throwable> {

    override fun call(throwable: Throwable) {
        callback.onFail(1002, throwable.toString())
    }
}
