/*
 * Sends a task reward request. requestReward forwards the request bean and callback to
 * SuperApi.finishTask2 and registers the result with addSubscribe, with no checks of its own.
 */
package com.tool.supertalent.answer.model

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.matrixbase.mvp.model.BaseModel
import com.tool.supertalent.answer.contract.RewardContract
import com.tool.supertalent.base.SuperApi
import com.tool.supertalent.task.bean.GetRewardReqBean
import com.tool.supertalent.task.bean.RewardResp

class RewardModel : BaseModel(), RewardContract.Model {

    override fun requestReward(rewardReqBean: GetRewardReqBean, callback: IResponse<RewardResp>) {
        addSubscribe(SuperApi.instance.finishTask2(rewardReqBean, callback))
    }
}
