/*
 * Backs TaskGradeContract.Model with three network calls: requestReward posts a reward request,
 * loadProfile fetches user info, and loadTaskStatus fetches the task list. Each method passes the
 * caller's callback straight to its helper and registers the returned value through addSubscribe,
 * so results reach the caller only through that callback. The three methods share no state and may
 * be called in any order.
 */
package com.tool.supertalent.grade.model

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.matrixbase.mvp.model.BaseModel
import com.tool.supertalent.base.net.fetchTaskList
import com.tool.supertalent.base.net.fetchUserInfo
import com.tool.supertalent.base.net.postReward
import com.tool.supertalent.grade.contract.TaskGradeContract
import com.tool.supertalent.personal.model.UserInfo2
import com.tool.supertalent.task.bean.GetRewardReqBean
import com.tool.supertalent.task.bean.RewardResp
import com.tool.supertalent.task.bean.TaskListResp

class GradeRewardModel: BaseModel(), TaskGradeContract.Model {
    override fun requestReward(rewardReqBean: GetRewardReqBean, callback: IResponse<RewardResp>) {
        addSubscribe(postReward(rewardReqBean, callback))
    }

    override fun loadProfile(callback: IResponse<UserInfo2>) {
        addSubscribe(fetchUserInfo(callback))
    }

    override fun loadTaskStatus(callback: IResponse<TaskListResp>) {
        addSubscribe(fetchTaskList(callback))
    }
}
