/*
 * Exposes one shared Requests instance. Its getWithdrawDetail sends the request through a
 * WithdrawService built by NetHandler and returns the Subscription, so the caller can add it to
 * its own set, as TaskRemoteModel does.
 */
package com.tool.supertalent.withdraw.service

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.dialer.base.baseutil.net.NetHandler
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor
import com.tool.supertalent.withdraw.model.WithdrawSettings
import com.tool.supertalent.withdraw.model.WithdrawTaskParam
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Callback-style requests over WithdrawService.
 */
object WithdrawServices {

    val service = Requests()

    class Requests {
        /** Reports a finished withdraw task (withdraw_finish_task); the answer is the withdraw settings. */
        fun getWithdrawDetail(param: WithdrawTaskParam, callback: IResponse<WithdrawSettings>): Subscription {
            // Reads the auth token at call time, subscribes on BackgroundExecutor.postui() and
            // calls back on the main thread.
            return NetHandler.createService(WithdrawService::class.java)
                .finishUnlockProgressTask(AccountUtil.getAuthToken(), param)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val result = response?.result
                    // No response, a resultCode other than 2000 or a null result fail with 1001; a
                    // thrown error fails with 1002.
                    if (response == null || response.resultCode != 2000 || result == null) {
                        callback.onFail(1001, response?.errMsg ?: "response is null")
                    } else {
                        callback.onSuccess(result)
                    }
                }, { throwable -> callback.onFail(1002, throwable.toString()) })
        }
    }
}
