/*
 * Handles a successful WeChat user-info request. A null response or null result becomes
 * onFail(1001); otherwise the result goes to onSuccess. Unlike the account-upload handler,
 * resultCode is not checked.
 */
package com.tool.supertalent.withdraw.model

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse
import com.tool.account.UserInfo2
import org.jetbrains.annotations.Nullable
import rx.functions.Action1

internal class WeixinInfoSuccess(private val callback: IResponse<UserInfo2>) : Action1<BaseResponse<UserInfo2>> {

    override fun call(@Nullable response: BaseResponse<UserInfo2>?) {
        if (response == null || response.result == null) {
            callback.onFail(1001, "response is null")
        } else {
            callback.onSuccess(response.result)
        }
    }
}
