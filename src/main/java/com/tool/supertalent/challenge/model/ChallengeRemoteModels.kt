/*
 * Turns ChallengeService calls into the challenge contracts' models. Each model gets a fresh
 * service from challengeService, passes the account token, and ends the Observable with deliver,
 * which subscribes and reports on the main thread. Every Subscription goes to BaseModel's
 * addSubscribe. Only loadChallengeStatus reshapes its reply, building a ChallengeStatus from the
 * winning info.
 */
package com.tool.supertalent.challenge.model

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.dialer.base.baseutil.net.NetHandler
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor
import com.daltedex.matrixbase.mvp.model.BaseModel
import com.tool.supertalent.challenge.contract.ChallengeContract
import com.tool.supertalent.challenge.contract.RankContract
import com.tool.supertalent.challenge.contract.RewardHistoryContract
import com.tool.supertalent.challenge.service.ChallengeService
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/** Subscribes a ChallengeService call: its result on the main thread, or the failure's code. */
internal fun <T> Observable<BaseResponse<T>>.deliver(callback: IResponse<T>): Subscription =
    subscribeOn(BackgroundExecutor.postui())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ response ->
            val result = response?.result
            // Only resultCode 2000 with a non-null result counts as success. A success code with a
            // null result also fails, so even the empty EnterResult must arrive as an object.
            if (response == null || response.resultCode != 2000 || result == null) {
                // 1001 marks a bad or empty reply; the 1002 below marks a thrown error, such as an
                // I/O failure.
                callback.onFail(1001, response?.errMsg ?: "response is null")
            } else {
                callback.onSuccess(result)
            }
        }, { throwable -> callback.onFail(1002, throwable.toString()) })

/**
 * Calls NetHandler.createService on every request instead of keeping one instance.
 */
internal fun challengeService(): ChallengeService = NetHandler.createService(ChallengeService::class.java)

class ChallengeRemoteModel : BaseModel(), ChallengeContract.Model {
    override fun loadChallengeInfo(response: IResponse<ChallengeInfo>) =
        addSubscribe(challengeService().getChallengeInfo(AccountUtil.getAuthToken()).deliver(response))

    /** The user's standing is the day's ranking. */
    override fun loadChallengeStatus(response: IResponse<ChallengeStatus>) {
        addSubscribe(challengeService().getWinningInfo(AccountUtil.getAuthToken() ?: "")
            .map { r -> BaseResponse<ChallengeStatus>().also { s -> s.resultCode = r.resultCode; s.errMsg = r.errMsg
                s.result = r.result?.let { ChallengeStatus(it.last_join_status == 1, it.ranking_offset) } } }
            .deliver(response))
    }

    override fun enterChallenge(response: IResponse<EnterResult>) =
        addSubscribe(challengeService().enterChallenge(AccountUtil.getAuthToken()).deliver(response))

    override fun loadWinningInfo(response: IResponse<WinningInfoResp>) =
        addSubscribe(challengeService().getWinningInfo(AccountUtil.getAuthToken() ?: "").deliver(response))
}

class RankRemoteModel : BaseModel(), RankContract.Model {
    override fun loadRank(response: IResponse<ChallengeRank>) =
        addSubscribe(challengeService().getChallengeRank(AccountUtil.getAuthToken()).deliver(response))
}

class RewardHistoryRemoteModel : BaseModel(), RewardHistoryContract.Model {
    override fun loadRewardHistory(response: IResponse<RewardHistory>) =
        addSubscribe(challengeService().getRewardHistory(AccountUtil.getAuthToken()).deliver(response))
}
