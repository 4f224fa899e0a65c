/*
 * Uses the same three-role shape for past winners. RewardHistoryRemoteModel loads a RewardHistory,
 * whose items are RewardItem rows with cash in fen, into an IResponse; the view shows it, and
 * loadRewardHistory takes no arguments.
 */
package com.tool.supertalent.challenge.contract

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.matrixbase.mvp.model.IBaseModel
import com.daltedex.matrixbase.mvp.presenter.IBasePresenter
import com.daltedex.matrixbase.mvp.view.IBaseView
import com.tool.supertalent.challenge.model.RewardHistory

/**
 * The challenge's past winners.
 */
interface RewardHistoryContract {
    interface Model : IBaseModel {
        fun loadRewardHistory(response: IResponse<RewardHistory>)
    }

    interface View : IBaseView<Presenter> {
        fun showRewardHistory(history: RewardHistory)
    }

    interface Presenter : IBasePresenter<View, Model> {
        fun loadRewardHistory()
    }
}
