/*
 * Splits the challenge screen into three roles that share four steps. For each step, the Model's
 * method takes an IResponse of the step's type, the View's show method takes that type, and the
 * Presenter's method of the same name takes nothing. ChallengeActivity is the View, and its
 * presenter is a ChallengePresenter.
 */
package com.tool.supertalent.challenge.contract

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.matrixbase.mvp.model.IBaseModel
import com.daltedex.matrixbase.mvp.presenter.IBasePresenter
import com.daltedex.matrixbase.mvp.view.IBaseView
import com.tool.supertalent.challenge.model.ChallengeInfo
import com.tool.supertalent.challenge.model.ChallengeStatus
import com.tool.supertalent.challenge.model.EnterResult
import com.tool.supertalent.challenge.model.WinningInfoResp

/**
 * The continuous-win challenge: its info, the user's status, entering, and the last result.
 */
interface ChallengeContract {
    interface Model : IBaseModel {
        fun loadChallengeInfo(response: IResponse<ChallengeInfo>)
        /**
         * ChallengeRemoteModel answers this from the winning-info request rather than a status
         * endpoint of its own.
         */
        fun loadChallengeStatus(response: IResponse<ChallengeStatus>)
        fun enterChallenge(response: IResponse<EnterResult>)
        fun loadWinningInfo(response: IResponse<WinningInfoResp>)
    }

    interface View : IBaseView<Presenter> {
        fun showChallengeInfo(info: ChallengeInfo)
        fun showChallengeStatus(status: ChallengeStatus)
        fun showEnterResult(result: EnterResult)
        fun showWinningInfo(info: WinningInfoResp)
    }

    interface Presenter : IBasePresenter<View, Model> {
        fun loadChallengeInfo()
        fun loadChallengeStatus()
        fun enterChallenge()
        fun loadWinningInfo()
    }
}
