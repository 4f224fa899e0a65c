/*
 * Handles a successful account upload. A null response, or any resultCode other than 2000, becomes
 * onFail with code 1001; otherwise the response's result is handed to the callback.
 */
package com.tool.supertalent.withdraw.model

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse
import rx.functions.Action1

internal class AliPayUploadSuccess(private val callback: IResponse<SetAccountResult>)
    : Action1<BaseResponse<SetAccountResult>> {

    override fun call(response: BaseResponse<SetAccountResult>?) {
        if (response == null || response.resultCode != 2000) {
            callback.onFail(1001, "response is null")
        } else {
            callback.onSuccess(response.result)
        }
    }
}
