/*
 * Defines the MVP contract for claiming a reward: the presenter sends the request to the model and
 * hands the returned RewardResp to the view.
 */
package com.tool.supertalent.answer.contract

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.matrixbase.mvp.model.IBaseModel
import com.daltedex.matrixbase.mvp.presenter.IBasePresenter
import com.daltedex.matrixbase.mvp.view.IBaseView
import com.tool.supertalent.task.bean.GetRewardReqBean
import com.tool.supertalent.task.bean.RewardResp

interface RewardContract {

    interface Presenter : IBasePresenter<View2, Model> {
        fun requestReward(getRewardReqBean: GetRewardReqBean)
    }

    interface View2 : IBaseView<Presenter> {
        fun showReward(rewardResp: RewardResp)
    }

    interface Model : IBaseModel {
        /**
         * The result arrives through the response callback, not as a return value.
         */
        fun requestReward(getRewardReqBean: GetRewardReqBean, response: IResponse<RewardResp>)
    }

}
