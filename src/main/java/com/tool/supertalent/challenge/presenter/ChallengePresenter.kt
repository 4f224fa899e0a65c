/*
 * Forwards four challenge requests from the view to a remote model and routes each result back. A
 * success goes to the matching view method. A failure goes to showError, with a fixed message
 * string plus the code and text the model reported. Each call passes its own callback to mModel,
 * and the Kotlin safe calls skip the request when mModel is null. A result that arrives while view
 * is null is dropped.
 */
package com.tool.supertalent.challenge.presenter

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.matrixbase.mvp.ErrorInfo
import com.daltedex.matrixbase.mvp.presenter.BasePresenter
import com.tool.supertalent.challenge.contract.ChallengeContract
import com.tool.supertalent.challenge.model.ChallengeInfo
import com.tool.supertalent.challenge.model.ChallengeStatus
import com.tool.supertalent.challenge.model.ChallengeRemoteModel
import com.tool.supertalent.challenge.model.EnterResult
import com.tool.supertalent.challenge.model.WinningInfoResp

class ChallengePresenter : BasePresenter<ChallengeContract.View, ChallengeContract.Model>(), ChallengeContract.Presenter {

    override fun createModel(): ChallengeContract.Model? = buildModel()

    override fun loadChallengeInfo() {
        mModel?.loadChallengeInfo(object : IResponse<ChallengeInfo> {

            override fun onSuccess(response: ChallengeInfo) {
                view?.showChallengeInfo(response)
            }

            override fun onFail(code: Int, msg: String) {
                // Every onFail in this class passes the same fixed text first, so only code and
                // msg tell these failures apart.
                view?.showError(ErrorInfo("网络异常", code, msg))
            }
        })
    }

    override fun loadChallengeStatus() {
        mModel?.loadChallengeStatus(object : IResponse<ChallengeStatus> {

            override fun onSuccess(response: ChallengeStatus) {
                view?.showChallengeStatus(response)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(ErrorInfo("网络异常", code, msg))
            }
        })
    }

    override fun enterChallenge() {
        mModel?.enterChallenge(object : IResponse<EnterResult> {

            override fun onSuccess(response: EnterResult) {
                view?.showEnterResult(response)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(ErrorInfo("网络异常", code, msg))
            }
        })
    }

    override fun loadWinningInfo() {
        mModel?.loadWinningInfo(object : IResponse<WinningInfoResp> {

            override fun onSuccess(response: WinningInfoResp) {
                view?.showWinningInfo(response)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(ErrorInfo("网络异常", code, msg))
            }
        })
    }

    /**
     * Creates a fresh ChallengeRemoteModel on every call and caches nothing. A caller invoking it
     * directly gets a model separate from mModel.
     */
    fun buildModel(): ChallengeContract.Model = ChallengeRemoteModel()
}
