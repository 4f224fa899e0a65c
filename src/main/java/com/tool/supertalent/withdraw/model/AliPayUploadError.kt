/*
 * Turns any error from the account-upload request into onFail with code 1002 and the throwable's
 * text.
 */
package com.tool.supertalent.withdraw.model

import com.daltedex.dialer.base.baseutil.net.IResponse
import rx.functions.Action1

internal class AliPayUploadError(private val callback: IResponse<SetAccountResult>) : Action1<Throwable> {

    override fun call(throwable: Throwable) {
        callback.onFail(1002, throwable.toString())
    }
}
