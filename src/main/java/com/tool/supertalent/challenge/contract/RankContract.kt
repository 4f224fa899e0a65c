/*
 * Ties the day's ranking together. RankRemoteModel loads a ChallengeRank into an IResponse, and
 * RankTodayFragment shows it. The fragment calls the argument-free loadRank once its view is
 * created.
 */
package com.tool.supertalent.challenge.contract

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.matrixbase.mvp.model.IBaseModel
import com.daltedex.matrixbase.mvp.presenter.IBasePresenter
import com.daltedex.matrixbase.mvp.view.IBaseView
import com.tool.supertalent.challenge.model.ChallengeRank

/**
 * The day's ranking of the challenge.
 */
interface RankContract {
    interface Model : IBaseModel {
        fun loadRank(response: IResponse<ChallengeRank>)
    }

    interface View : IBaseView<Presenter> {
        fun showRank(rank: ChallengeRank)
    }

    interface Presenter : IBasePresenter<View, Model> {
        fun loadRank()
    }
}
