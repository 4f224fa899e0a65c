/*
 * Loads the reward history through a remote model and hands the result to showRewardHistory. A
 * failure goes to showError instead, so exactly one view method runs per response. The request is
 * skipped when mModel is null, and the outcome is discarded if view is null by the time the
 * callback fires.
 */
package com.tool.supertalent.challenge.presenter

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.matrixbase.mvp.ErrorInfo
import com.daltedex.matrixbase.mvp.presenter.BasePresenter
import com.tool.supertalent.challenge.contract.RewardHistoryContract
import com.tool.supertalent.challenge.model.RewardHistory
import com.tool.supertalent.challenge.model.RewardHistoryRemoteModel

class RewardHistoryPresenter : BasePresenter<RewardHistoryContract.View, RewardHistoryContract.Model>(), RewardHistoryContract.Presenter {

    override fun createModel(): RewardHistoryContract.Model? = buildModel()

    override fun loadRewardHistory() {
        mModel?.loadRewardHistory(object : IResponse<RewardHistory> {

            override fun onSuccess(response: RewardHistory) {
                view?.showRewardHistory(response)
            }

            override fun onFail(code: Int, msg: String) {
                // Same fixed text as the other presenters, so the server code and msg are the only
                // distinguishing detail.
                view?.showError(ErrorInfo("网络异常", code, msg))
            }
        })
    }

    fun buildModel(): RewardHistoryContract.Model = RewardHistoryRemoteModel()
}
