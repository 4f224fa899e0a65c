/*
 * Loads the challenge ranking through a remote model and passes it to the view. A failure becomes
 * an ErrorInfo carrying a fixed message plus the reported code and text. Nothing happens when
 * mModel is null, and the result is dropped when view is null.
 */
package com.tool.supertalent.challenge.presenter

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.matrixbase.mvp.ErrorInfo
import com.daltedex.matrixbase.mvp.presenter.BasePresenter
import com.tool.supertalent.challenge.contract.RankContract
import com.tool.supertalent.challenge.model.ChallengeRank
import com.tool.supertalent.challenge.model.RankRemoteModel

class RankPresenter : BasePresenter<RankContract.View, RankContract.Model>(), RankContract.Presenter {

    override fun createModel(): RankContract.Model? = buildModel()

    override fun loadRank() {
        mModel?.loadRank(object : IResponse<ChallengeRank> {

            override fun onSuccess(response: ChallengeRank) {
                view?.showRank(response)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(ErrorInfo("网络异常", code, msg))
            }
        })
    }

    /**
     * Returns a new RankRemoteModel on each call, with no caching.
     */
    fun buildModel(): RankContract.Model = RankRemoteModel()
}
