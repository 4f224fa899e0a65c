/*
 * Carries out the four withdrawal network calls for the presenter. Each method builds a
 * WithdrawService through NetHandler, passes the current auth token and runs the request on the
 * scheduler from BackgroundExecutor.postui(). Results switch to the Android main thread, and the
 * subscription is registered with addSubscribe from BaseModel. Small success and error actions
 * turn the server response into an onSuccess or onFail call on the given IResponse.
 */
package com.tool.supertalent.withdraw.model

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.dialer.base.baseutil.net.NetHandler
import com.daltedex.dialer.base.baseutil.net.model.BooleanResult
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor
import com.daltedex.matrixbase.mvp.model.BaseModel
import com.tool.account.UserInfo2
import com.tool.supertalent.withdraw.contract.WithdrawContract.WithdrawModel
import com.tool.supertalent.withdraw.service.WithdrawService
import rx.android.schedulers.AndroidSchedulers

class WithdrawModelImpl : BaseModel(), WithdrawModel {
    /**
     * Only the auth token is sent; there is no other request parameter.
     */
    override fun fetchWithdrawStatus(withDrawResponse: IResponse<WithdrawStatusModel>) {
        addSubscribe(NetHandler.createService(WithdrawService::class.java)
                .getWithdrawStatus(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        WithdrawStatusSuccess(withDrawResponse),
                        WithdrawStatusError(withDrawResponse)
                )
        )
    }

    /**
     * The parameter object is sent as given. A rejected withdrawal arrives as a BooleanResult
     * through onSuccess, not through onFail. onFail is used only when the response or its result
     * is null, or the call itself errors.
     */
    override fun requestWithdraw(withdrawParam: WithdrawParam, withdrawResponse: IResponse<BooleanResult>) {
        addSubscribe(NetHandler.createService(WithdrawService::class.java)
                .reqWithdraw(AccountUtil.getAuthToken(), withdrawParam)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        WithdrawResultSuccess(withdrawResponse),
                        WithdrawResultError(withdrawResponse)
                )
        )
    }

    override fun fetchWeixinInfo(code: String, bindResponse: IResponse<UserInfo2>) {
        // Wraps the WeChat authorization code into the request parameter before the call is made.
        val authParam = WeixinAuthParam.create(code)
        addSubscribe(NetHandler.createService(WithdrawService::class.java)
                .fetchWeiXinInfo(AccountUtil.getAuthToken(), authParam)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        WeixinInfoSuccess(bindResponse),
                        WeixinInfoError(bindResponse)
                )
        )
    }

    override fun uploadAliPayInfo2(aliPayInfo: AliPayInfo, bindResponse: IResponse<SetAccountResult>) {
        // Fixed version number passed along with the account upload.
        val apiVersion = 1
        addSubscribe(NetHandler.createService(WithdrawService::class.java)
                .uploadAliPayInfo(AccountUtil.getAuthToken(), apiVersion, aliPayInfo)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        AliPayUploadSuccess(bindResponse),
                        AliPayUploadError(bindResponse)
                )
        )
    }
}
