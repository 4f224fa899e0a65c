/*
 * Requests a reward through a RewardModel and forwards the RewardResp to the view on success, or
 * an error on failure. Either outcome is delivered only if a view is attached when the callback
 * runs.
 */
package com.tool.supertalent.answer.presenter

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.matrixbase.mvp.ErrorInfo
import com.daltedex.matrixbase.mvp.model.IBaseModel
import com.daltedex.matrixbase.mvp.presenter.BasePresenter
import com.tool.supertalent.answer.contract.RewardContract
import com.tool.supertalent.answer.model.RewardModel
import com.tool.supertalent.task.bean.GetRewardReqBean
import com.tool.supertalent.task.bean.RewardResp

class RewardPresenter : BasePresenter<RewardContract.View2, RewardContract.Model>(), RewardContract.Presenter {

    override fun createModel(): RewardContract.Model? {
        return newRewardModel()
    }

    /**
     * Nothing is returned here; the outcome arrives later through the callback.
     */
    override fun requestReward(getRewardReqBean: GetRewardReqBean) {
        (mModel as RewardContract.Model?)?.requestReward(getRewardReqBean, object :
            IResponse<RewardResp> {
            override fun onSuccess(response: RewardResp) {
                onRewardLoaded(response)
            }

            private fun onRewardLoaded(response: RewardResp) {
                (view as RewardContract.View2?)?.showReward(response)
            }

            // Failures show a generic network-error title while keeping the server code and
            // message.
            override fun onFail(code: Int, msg: String) {
                (view as RewardContract.View2?)?.showError(ErrorInfo("网络异常", code, msg))
            }

        })
    }

    /**
     * Model factory behind createModel; it defaults to RewardModel.
     */
    open fun newRewardModel(): RewardContract.Model {
        return RewardModel()
    }
}
