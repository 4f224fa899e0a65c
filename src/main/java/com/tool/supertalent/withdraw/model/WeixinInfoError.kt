/*
 * Maps any error from the WeChat user-info request to onFail with code 1002 and the throwable's
 * string form.
 */
package com.tool.supertalent.withdraw.model

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.tool.account.UserInfo2
import rx.functions.Action1

internal class WeixinInfoError(private val callback: IResponse<UserInfo2>) : Action1<Throwable> {

    override fun call(throwable: Throwable) {
        callback.onFail(1002, throwable.toString())
    }
}
